/*
 * Provides light values for the same RootThemeDelegate properties that DarkRootTheme sets, with
 * each colour read through app.color once at construction.
 */
package ru.zentevia.zhurnal.service.theme.root

import android.app.Application

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class LightRootTheme(app: Application) : RootThemeDelegate {

    override var authorNameFontColor: Int = app.color(R.color.dark_grey)
    /**
     * A chevron drawable here, whereas the dark theme uses a white check mark for the same filter
     * arrow slot.
     */
    override var filterArrowRes: Int = R.drawable.ic_chevron_right_black
    override var filterParentColor: Int = app.color(R.color.filter_parent_light)
    override var progressColor: Int = app.color(R.color.semi_white)
    override var dividerColor: Int = app.color(R.color.app_light_gray_background)
    override var cardActionCommentsResId: Int = R.drawable.ic_comment
    override var cardActionFavouriteEmptyResId: Int = R.drawable.ic_favorite_empty
    override var cardActionLikeEmptyResId: Int = R.drawable.like_button_empty_drawable
    override var cardBackgroundResId: Int = R.drawable.list_item_drawable_light
    override var cardForegroundResId: Int = R.drawable.cardview_selection_light
    override var cardElevation: Float = 3f
    override var titleFontColor: Int = app.color(R.color.app_black_font)
    override var backgroundColor: Int = app.color(R.color.app_light_gray_background)
    /**
     * Cards take plain white while backgroundColor stays light gray, so cards stand apart from the
     * screen behind them.
     */
    override var cardViewBackgroundColor: Int = app.color(R.color.white)
}
