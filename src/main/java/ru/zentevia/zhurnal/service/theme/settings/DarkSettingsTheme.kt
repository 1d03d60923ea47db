/*
 * Dark palette for the settings screen: a divider drawable id plus three colors, each resolved
 * from app resources once, when the object is built.
 */
package ru.zentevia.zhurnal.service.theme.settings

import android.app.Application

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class DarkSettingsTheme(app: Application): SettingThemeDelegate {
    override var dividerDrawableId: Int = R.drawable.settings_dark_divider
    override var backgroundColor = app.color(R.color.app_gray_background)
    override var titleFontColor = app.color(R.color.app_white_font)
    override var categoryBackgroundColor = app.color(R.color.app_dkgray_background)
}
