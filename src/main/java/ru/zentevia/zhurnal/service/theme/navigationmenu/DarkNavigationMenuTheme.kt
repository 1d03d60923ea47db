/*
 * Supplies the dark variant of the navigation drawer's look: drawable and layout resource ids plus
 * two colour ints, all fixed when the object is built from the Application passed in.
 */
package ru.zentevia.zhurnal.service.theme.navigationmenu

import android.app.Application
import android.graphics.Color

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class DarkNavigationMenuTheme(app: Application) : NavigationMenuThemeDelegate {

    override var registrationIconRes: Int = R.drawable.ic_registration_drawer_dark
    override var loginIconRes: Int = R.drawable.ic_authorization_drawer_dark
    /**
     * Read once through app.color at construction, so the stored int does not follow later changes
     * unless the property is reassigned.
     */
    override var backgroundColor: Int = app.color(R.color.app_dkgray_background)
    override var mainIconRes: Int = R.drawable.ic_search_drawer_dark
    override var favouritesIconRes: Int = R.drawable.ic_favorite_drawer_dark
    override var settingsIconRes: Int = R.drawable.ic_settings_drawer_dark
    override var supportIconRes: Int = R.drawable.ic_support_drawer_dark
    override var textFontColor: Int = Color.WHITE
    override var navigationViewLayoutRes: Int = R.layout.layout_navigation_view_dark
}
