/*
 * Contract for the current user's identity and comment permission checks, so BaseCommentsModel
 * depends on it rather than on stored user state directly.
 */
package ru.zentevia.zhurnal.mvvm.model.comments

import ru.zentevia.zhurnal.server.entities.comments.EntityComment

interface UserConfirmation {
    fun isOwnUserId(userId: Long): Boolean
    fun updateCommentPermissions(entityComment: EntityComment)
    fun isUserRegLess3Days(): Boolean
    fun isAllowCommunity(): Boolean
    fun isEmailConfirmed(): Boolean
    fun hasUserId(): Boolean
}
