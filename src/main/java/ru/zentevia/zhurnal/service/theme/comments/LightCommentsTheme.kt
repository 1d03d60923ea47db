/*
 * Light comments palette: text and background are black and white constants, while progress and
 * divider colors come from app.color at construction.
 */
package ru.zentevia.zhurnal.service.theme.comments

import android.app.Application
import android.graphics.Color

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class LightCommentsTheme(app: Application): CommentsThemeDelegate {
    override var progressColor: Int = app.color(R.color.semi_white)
    override var dividerColor: Int = app.color(R.color.app_light_gray_background)
    override var textFontColor: Int = Color.BLACK
    override var backgroundColor: Int = Color.WHITE
}
