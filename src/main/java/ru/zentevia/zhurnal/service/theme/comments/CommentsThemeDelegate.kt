/*
 * Comments-area colors as Android color ints, reassignable by any holder.
 */
package ru.zentevia.zhurnal.service.theme.comments

interface CommentsThemeDelegate {
    var backgroundColor: Int
    var progressColor: Int
    var dividerColor: Int
    var textFontColor: Int
}
