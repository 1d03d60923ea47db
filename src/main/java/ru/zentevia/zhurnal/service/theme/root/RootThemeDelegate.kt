/*
 * Contract the dark and light root themes fill: drawable resource ids, colour ints and a Float
 * card elevation, all mutable so callers can reassign them.
 */
package ru.zentevia.zhurnal.service.theme.root

interface RootThemeDelegate {
    var authorNameFontColor: Int
    var filterArrowRes: Int
    var filterParentColor: Int
    var progressColor: Int

    var dividerColor: Int

    var cardActionCommentsResId: Int

    var cardActionFavouriteEmptyResId: Int

    var cardActionLikeEmptyResId: Int

    var cardBackgroundResId: Int

    var cardForegroundResId: Int

    var cardElevation: Float

    var titleFontColor: Int

    var backgroundColor: Int

    var cardViewBackgroundColor: Int
}
