/*
 * Dark palette for the topic page: colors for the native views, drawable ids for the action icons,
 * and two HTML fragments for the page body, an inline style block and a stylesheet link.
 */
package ru.zentevia.zhurnal.service.theme.topic

import android.app.Application
import android.graphics.Color

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class DarkTopicPageTheme(app: Application):TopicPageThemeDelegate {
    override var actionsPanelBackgroundColor = app.color(R.color.app_floating_footer_color_dark)

    override var likeIconRes = R.drawable.like_button_empty_drawable_dark

    override var favouriteIconRes = R.drawable.ic_favorite_empty_dark

    override var commentsIconRes = R.drawable.ic_comment_dark

    /**
     * Inline CSS that sets a dark body background and white text and h2 headings; the raw string
     * keeps its surrounding whitespace as written.
     */
    override var bodyStyle = """
        		<style type="text/css">
			        body {
				        background: #333;
				        color: #fff;
			        }
                    h2 {
                        color: #fff;
                    }
                </style>
        """

    /**
     * The href is relative, so it resolves against the base URL that the HTML is loaded with.
     */
    override var bodyCssLink: String = "<link rel=\"stylesheet\" href=\"css/mobile/mobileapp.css\">"

    /**
     * Fixed platform white, not a resource color.
     */
    override var masterNameFontColor = Color.WHITE

    override var textFontColor = Color.WHITE

    override var backgroundColor = app.color(R.color.app_dkgray_background)

    override var dividerColor: Int = app.color(R.color.app_gray_background)
}
