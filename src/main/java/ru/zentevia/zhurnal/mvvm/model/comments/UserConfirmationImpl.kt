/*
 * Answers UserConfirmation by reading the persisted User store, and updateCommentPermissions
 * copies a comment entity's registration-date and community flags into that store.
 */
package ru.zentevia.zhurnal.mvvm.model.comments

import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.entities.comments.EntityComment

class UserConfirmationImpl : UserConfirmation {

    override fun isOwnUserId(userId: Long) = User.getUserId() == userId

    override fun updateCommentPermissions(entityComment: EntityComment) {
        User.saveUserRegLess3DaysStatus(entityComment.isAlertRegDateActive())
        User.saveChatAllowing(entityComment.isAllowCommunity())
    }

    override fun isUserRegLess3Days() = User.isUserRegLess3Days()

    override fun isAllowCommunity() = User.isAllowCommunity()

    override fun isEmailConfirmed() = User.isEmailConfirmed()

    override fun hasUserId() = User.hasUserId()
}
