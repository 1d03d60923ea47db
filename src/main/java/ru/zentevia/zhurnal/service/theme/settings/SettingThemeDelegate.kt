/*
 * Settings palette contract implemented by the light and dark variants.
 */
package ru.zentevia.zhurnal.service.theme.settings

interface SettingThemeDelegate {
    var dividerDrawableId: Int
    var backgroundColor: Int
    var titleFontColor: Int
    var categoryBackgroundColor: Int
}
