/*
 * Stable comments-area holder; reading delegate before assignment throws
 * UninitializedPropertyAccessException.
 */
package ru.zentevia.zhurnal.service.theme.comments

class CommentsTheme {
    lateinit var delegate: CommentsThemeDelegate
}
