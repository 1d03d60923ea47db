/*
 * Contract both navigation menu themes fill: resource ids for drawer icons and layout, plus colour
 * ints, all mutable.
 */
package ru.zentevia.zhurnal.service.theme.navigationmenu

interface NavigationMenuThemeDelegate {
    var registrationIconRes: Int
    var loginIconRes: Int
    var backgroundColor: Int
    var mainIconRes: Int
    var favouritesIconRes: Int
    var settingsIconRes: Int
    var supportIconRes: Int
    var textFontColor: Int
    var navigationViewLayoutRes: Int
}
