/*
 * Actions the comment screen asks of its host: message and error dialogs, a per-comment action
 * menu, the profile and authorization screens, permission dialogs and the keyboard.
 */
package ru.zentevia.zhurnal.mvvm.view

import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem

interface CommentsNavigator {

    fun showDialog(message: String)

    fun showErrorDialog(message: String?)

    /**
     * Stores the callbacks for menu choices. An implementation needs this call before
     * showCommentsActionsMenu can show anything.
     */
    fun initCommentsActionsMenu(
        topicId: Long,
        onAnswerItemClick: (topicId: Long, msg: String) -> Unit,
        onAgreeClick: (item: EntityCommentItem) -> Unit,
        onDeleteItemClick: (item: EntityCommentItem) -> Unit,
        onEditItemClick: (item: EntityCommentItem) -> Unit
    )

    fun showCommentsActionsMenu(commentsItem: EntityCommentItem)

    fun openProfileScreen(userId: Long, ownUser: Boolean)

    fun showNotAllowDialog()

    fun showReadOnlyDialog()

    fun showCommentsDisableDialog()

    fun showEmailNotConfirmedDialog()

    fun openAuthorizeScreen()

    fun showKeyboard()
}
