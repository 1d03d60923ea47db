/*
 * Holds the active support palette; reading delegate before assignment throws.
 */
package ru.zentevia.zhurnal.service.theme.support

class SupportTheme {
    lateinit var delegate: SupportThemeDelegate
}
