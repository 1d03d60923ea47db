/*
 * Holds whichever navigation menu delegate is active; reading it before any assignment throws
 * UninitializedPropertyAccessException.
 */
package ru.zentevia.zhurnal.service.theme.navigationmenu

class NavigationMenuTheme {
    lateinit var delegate: NavigationMenuThemeDelegate
}
