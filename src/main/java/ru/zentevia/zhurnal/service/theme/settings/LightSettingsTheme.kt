/*
 * Light counterpart of the dark settings palette, field for field; its colors are also resolved
 * from app resources once, at construction.
 */
package ru.zentevia.zhurnal.service.theme.settings

import android.app.Application

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class LightSettingsTheme(app: Application): SettingThemeDelegate {
    override var dividerDrawableId: Int = R.drawable.settings_divider
    override var backgroundColor = app.color(R.color.app_light_gray_background)
    override var titleFontColor = app.color(R.color.app_black_font)
    override var categoryBackgroundColor = app.color(R.color.app_white_background)
}
