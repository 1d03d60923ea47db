/*
 * Supplies the light counterpart to DarkNavigationMenuTheme, filling the same delegate properties
 * with non-dark drawables and layout.
 */
package ru.zentevia.zhurnal.service.theme.navigationmenu

import android.app.Application
import android.graphics.Color

import ru.zentevia.zhurnal.R

class LightNavigationMenuTheme(app: Application) : NavigationMenuThemeDelegate {

    override var registrationIconRes: Int = R.drawable.ic_registration_drawer
    override var loginIconRes: Int = R.drawable.ic_authorization_drawer
    /**
     * Uses the platform Color constants directly, so no resource lookup happens here, unlike the
     * dark variant's background.
     */
    override var backgroundColor: Int = Color.WHITE
    override var mainIconRes: Int = R.drawable.ic_search_drawer
    override var favouritesIconRes: Int = R.drawable.ic_favorite_drawer
    override var settingsIconRes: Int = R.drawable.ic_settings_drawer
    override var supportIconRes: Int = R.drawable.ic_support_drawer
    override var textFontColor: Int = Color.BLACK
    override var navigationViewLayoutRes: Int = R.layout.layout_navigation_view
}
