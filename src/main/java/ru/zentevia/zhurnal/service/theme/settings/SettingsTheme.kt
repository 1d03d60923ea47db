/*
 * Holds the active settings palette; reading delegate before assignment throws.
 */
package ru.zentevia.zhurnal.service.theme.settings

class SettingsTheme {
    lateinit var delegate: SettingThemeDelegate
}
