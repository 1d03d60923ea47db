/*
 * Dark palette for the support screen: four colors resolved from app resources at construction,
 * plus two layout resource ids, one for dropdown rows and one for the item view.
 */
package ru.zentevia.zhurnal.service.theme.support

import android.app.Application

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class DarkSupportTheme(app: Application): SupportThemeDelegate {
    override var backgroundColor = app.color(R.color.app_gray_background)
    override var titleFontColor = app.color(R.color.app_white_font)
    /**
     * Same hint color resource as the light palette.
     */
    override var hintFontColor = app.color(R.color.app_hint_font)
    override var categoryBackgroundColor = app.color(R.color.app_dkgray_background)
    override var dropResource: Int = R.layout.item_spinner_dropdown_dark
    override var dropItem: Int = R.layout.item_spinner_dark
}
