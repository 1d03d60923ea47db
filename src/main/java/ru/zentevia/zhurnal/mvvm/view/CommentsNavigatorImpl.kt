/*
 * Implements CommentsNavigator on top of one RichFragment and reads its activity and context at
 * the moment of each call. Dialogs go through ErrorDialog or DialogUtils. Screen changes and the
 * action menu need the host to be MainActivity: the mainActivity getter checks this and throws a
 * RuntimeException otherwise. initCommentsActionsMenu creates the menu handler, and
 * showCommentsActionsMenu keeps reusing it until init is called again.
 */
package ru.zentevia.zhurnal.mvvm.view

import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment
import ru.zentevia.zhurnal.activity.comments.CommentsMenuHandler
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment
import ru.zentevia.zhurnal.activity.profile.ProfileFragment
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem
import ru.zentevia.zhurnal.server.errors.ErrorDialog
import ru.zentevia.zhurnal.utils.DialogUtils

class CommentsNavigatorImpl constructor(val richFragment: RichFragment) : CommentsNavigator {

    /**
     * Null until initCommentsActionsMenu runs, so showCommentsActionsMenu does nothing before
     * then.
     */
    private var commentsMenuHandler: CommentsMenuHandler? = null

    override fun showDialog(message: String) {
        ErrorDialog.showDialog(richFragment.activity, message)
    }

    override fun showErrorDialog(message: String?) {
        ErrorDialog.showErrorDialog(richFragment.activity, message)
    }

    override fun initCommentsActionsMenu(
        topicId: Long,
        onAnswerItemClick: (topicId: Long, msg: String) -> Unit,
        onAgreeClick: (item: EntityCommentItem) -> Unit,
        onDeleteItemClick: (item: EntityCommentItem) -> Unit,
        onEditItemClick: (item: EntityCommentItem) -> Unit
    ) {
        // Building the handler reads mainActivity, so this throws if the fragment is detached or
        // hosted by another activity.
        commentsMenuHandler = CommentsMenuHandler(
            mainActivity,
            topicId,
            onAnswerItemClick,
            onAgreeClick,
            onDeleteItemClick,
            onEditItemClick
        )
    }

    override fun showCommentsActionsMenu(commentsItem: EntityCommentItem) {
        commentsMenuHandler?.build(commentsItem)
    }

    /**
     * The check runs on every read with no caching, so the result always follows the fragment's
     * current activity.
     */
    private val mainActivity: MainActivity
        get() {
            throwIfNotMainActivity()

            return richFragment.activity as MainActivity
        }

    /**
     * Opens OwnProfileFragment when ownUser is true and ProfileFragment otherwise, both built with
     * the same userId.
     */
    override fun openProfileScreen(userId: Long, ownUser: Boolean) {
        mainActivity.openFragmentForce(
            if (ownUser) {
                OwnProfileFragment(userId)
            } else {
                ProfileFragment(userId)
            }
        )
    }

    /**
     * This is the only dialog here that passes an explicit close-button caption.
     */
    override fun showNotAllowDialog() {
        DialogUtils.showMessage(
            richFragment.context,
            richFragment.getString(R.string.comment_not_allowed_community_error_alert),
            R.string.alert_dialog_close_button_caption
        )
    }

    override fun showReadOnlyDialog() {
        DialogUtils.showMessage(
            richFragment.context,
            richFragment.getString(R.string.comment_read_only_error_alert),
        )
    }

    override fun showCommentsDisableDialog() {
        DialogUtils.showMessage(
            richFragment.context,
            richFragment.getString(R.string.comment_disable_error_alert),
        )
    }

    override fun showEmailNotConfirmedDialog() {
        DialogUtils.showMessage(
            richFragment.context,
            richFragment.getString(R.string.comments_notification_confirm_email)
        )
    }

    override fun openAuthorizeScreen() {
        mainActivity.openFragmentForce(AuthRegFragment())
    }

    /**
     * A null activity, as on a detached fragment, also fails the type check and throws.
     */
    private fun throwIfNotMainActivity() {
        if (richFragment.activity !is MainActivity) {
            throw RuntimeException("Activity must be MainActivity instance!")
        }
    }

    /**
     * Does nothing unless the fragment implements KeyboardListener.
     */
    override fun showKeyboard() {
        if (richFragment is KeyboardListener) {
            richFragment.showKeyboard()
        }
    }
}
