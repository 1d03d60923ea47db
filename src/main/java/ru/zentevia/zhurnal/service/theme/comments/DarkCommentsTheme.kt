/*
 * Dark comments palette: three colors come from app.color with resource ids when constructed, and
 * text is plain white. Values stay fixed until a new instance is built.
 */
package ru.zentevia.zhurnal.service.theme.comments

import android.app.Application
import android.graphics.Color

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.ext.color

class DarkCommentsTheme(app: Application): CommentsThemeDelegate {
    override var progressColor: Int = app.color(R.color.semi_dark)
    override var dividerColor: Int = app.color(R.color.app_gray_background)
    override var textFontColor: Int = Color.WHITE
    override var backgroundColor: Int = app.color(R.color.app_dkgray_background)
}
