/*
 * Light palette for the support screen, matching the dark one field for field; only the hint color
 * resource is shared between the two.
 */
package ru.zentevia.zhurnal.service.theme.support

import android.app.Application

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class LightSupportTheme(app: Application): SupportThemeDelegate {
    override var backgroundColor = app.color(R.color.app_light_gray_background)
    override var titleFontColor = app.color(R.color.app_black_font)
    override var hintFontColor = app.color(R.color.app_hint_font)
    override var categoryBackgroundColor = app.color(R.color.app_white_background)
    /**
     * These are layout resource ids, not colors, so nothing is resolved for them here.
     */
    override var dropResource: Int = R.layout.item_spinner_dropdown
    override var dropItem: Int = R.layout.item_spinner
}
