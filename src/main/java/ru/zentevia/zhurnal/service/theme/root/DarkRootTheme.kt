/*
 * Provides dark values for the main screen theme: card drawables, divider, progress and font
 * colours, and card elevation, with colours read through the Application when the object is
 * constructed.
 */
package ru.zentevia.zhurnal.service.theme.root

import android.app.Application

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class DarkRootTheme(app: Application) : RootThemeDelegate {

    /**
     * Shares the filter_parent_dark colour with filterParentColor, so author names and filter
     * parents render in the same colour in dark mode.
     */
    override var authorNameFontColor: Int = app.color(R.color.filter_parent_dark)
    override var filterArrowRes: Int = R.drawable.ic_check_mark_white
    override var filterParentColor: Int = app.color(R.color.filter_parent_dark)
    override var progressColor: Int = app.color(R.color.semi_dark)
    override var dividerColor: Int = app.color(R.color.app_gray_background)
    override var cardActionCommentsResId: Int = R.drawable.ic_comment_dark
    override var cardActionFavouriteEmptyResId: Int = R.drawable.ic_favorite_empty_dark
    override var cardActionLikeEmptyResId: Int = R.drawable.like_button_empty_drawable_dark
    override var cardBackgroundResId: Int = R.drawable.list_item_drawable_dark
    override var cardForegroundResId: Int = R.drawable.cardview_selection_dark
    /**
     * Zero elevation here against 3f in LightRootTheme, so dark cards cast no shadow.
     */
    override var cardElevation: Float = 0f
    override var titleFontColor: Int = app.color(R.color.app_white_font)
    override var backgroundColor: Int = app.color(R.color.app_dkgray_background)
    override var cardViewBackgroundColor: Int = app.color(R.color.app_dkgray_background)
}
