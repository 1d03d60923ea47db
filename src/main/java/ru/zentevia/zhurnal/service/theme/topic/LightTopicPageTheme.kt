/*
 * Light palette for the topic page; it sets no inline style, so the page body gets only the linked
 * stylesheet.
 */
package ru.zentevia.zhurnal.service.theme.topic

import android.app.Application
import android.graphics.Color

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class LightTopicPageTheme(app: Application):TopicPageThemeDelegate {
    override var actionsPanelBackgroundColor = app.color(R.color.floating_footer_color)

    override var likeIconRes = R.drawable.like_button_empty_drawable

    override var favouriteIconRes = R.drawable.ic_favorite_empty

    override var commentsIconRes = R.drawable.ic_comment

    /**
     * Empty, unlike the dark palette's style block.
     */
    override var bodyStyle = ""

    override var bodyCssLink: String = "<link rel=\"stylesheet\" href=\"css/mobile/mobileapp.css\">"

    /**
     * Reuses the gray color resource that the dark palette uses as a background.
     */
    override var masterNameFontColor = app.color(R.color.app_gray_background)

    override var textFontColor = Color.BLACK

    override var backgroundColor = Color.WHITE

    override var dividerColor: Int = app.color(R.color.app_light_gray_background)
}
