/*
 * Drives the comments screen by exposing bindable visibility, input and refresh flags and by
 * forwarding list changes to CommentsView and dialogs or navigation to CommentsNavigator. The init
 * block registers callbacks on the model, so results of loading, refreshing, appending, editing,
 * removing and errors all come back through them. User actions reach the model either directly
 * (appendComment, loadComments, scrolledUp) or through the four actions-menu callbacks. Permission
 * state is split between the model and the local readOnly flag, and the check methods show the
 * matching dialog and disable input as a side effect. An edit is a two-step sequence: the edit
 * callback records the position, and the next appendComment sends it and then resets it.
 */
package ru.zentevia.zhurnal.activity.comments

import androidx.databinding.Bindable
import ru.zentevia.zhurnal.BR
import ru.zentevia.zhurnal.mvvm.model.comments.BaseCommentsModel
import ru.zentevia.zhurnal.mvvm.view.CommentsNavigator
import ru.zentevia.zhurnal.mvvm.view.CommentsView
import ru.zentevia.zhurnal.mvvm.viewmodel.ViewModel
import ru.zentevia.zhurnal.server.entities.comments.EntityAppendComment
import ru.zentevia.zhurnal.server.entities.comments.EntityComment
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem

class CommentsViewModel(
    private val commentsView: CommentsView,
    private val commentsNavigator: CommentsNavigator,
    model: BaseCommentsModel
) : ViewModel<BaseCommentsModel>(model) {

    /**
     * Each setter below notifies the binding with its BR id on every assignment, even when the
     * value is unchanged; only inputText compares first.
     */
    @get:Bindable
    var progressOverlayVisibility = true
        set(progressOverlayVisibility) {
            field = progressOverlayVisibility
            notifyPropertyChanged(BR.progressOverlayVisibility)
        }

    @get:Bindable
    var commentsVisibility = true
        set(commentsVisibility) {
            field = commentsVisibility
            notifyPropertyChanged(BR.commentsVisibility)
        }

    @get:Bindable
    var inputEnabled = true
        set(inputEnabled) {
            field = inputEnabled
            notifyPropertyChanged(BR.inputEnabled)
        }

    @get:Bindable
    var buttonSendEnabled = false
        set(buttonSendEnabled) {
            field = buttonSendEnabled
            notifyPropertyChanged(BR.buttonSendEnabled)
        }

    @get:Bindable
    var bottomSwipeRefreshLayoutVisibility = false
        set(bottomSwipeRefreshLayoutVisibility) {
            field = bottomSwipeRefreshLayoutVisibility
            notifyPropertyChanged(BR.bottomSwipeRefreshLayoutVisibility)
        }

    @get:Bindable
    var commentsNotFoundLabelVisibility = false
        set(commentsNotFoundLabelVisibility) {
            field = commentsNotFoundLabelVisibility
            notifyPropertyChanged(BR.commentsNotFoundLabelVisibility)
        }

    @get:Bindable
    var commentsSendPanelVisibility = false
        set(commentsSendPanelVisibility) {
            field = commentsSendPanelVisibility
            notifyPropertyChanged(BR.commentsSendPanelVisibility)
        }

    @get:Bindable
    var isRefreshing = false
        set(isRefreshing) {
            field = isRefreshing
            // The BR id is refreshing rather than isRefreshing because data binding drops the "is"
            // prefix of a Boolean getter.
            notifyPropertyChanged(BR.refreshing)
        }

    @get:Bindable
    var inputSelection = 0
        set(inputSelection) {
            field = inputSelection
            notifyPropertyChanged(BR.inputSelection)
        }

    @get:Bindable
    var inputText = ""
        set(inputText) {
            // Skipping equal values avoids a redundant notification when inputTextChanged passes
            // back text the view already shows.
            if (inputText != field) {
                field = inputText
                notifyPropertyChanged(BR.inputText)
            }
        }

    private var readOnly: Boolean = false
    /**
     * This is true only after a load whose isCountNeedCheck was false; scrolledUp clears it, so
     * one scroll sends at most one page request until the next response arrives.
     */
    private var canUpdate: Boolean = false
    private var pressedForEditComment: Boolean = false
    /**
     * This is a one-shot flag: the next inputTextChanged or checkNeedDisableInputComment call
     * clears it and skips its normal work.
     */
    var isDisabled: Boolean = false

    /**
     * A value of -1 means no edit is pending; it is set together with pressedForEditComment and
     * cleared together with it.
     */
    private var editPosition = -1

    init {
        initCommentsActionsMenu()
        // Page load: the callback appends to the list. When isCountNeedCheck is true, this is
        // treated as no more pages, which hides the bottom progress and allows the empty label.
        model.commentsReceived ({ entityAppendComment, isCountNeedCheck, countNeedOpenKeyboard ->
            bottomSwipeRefreshLayoutVisibility = true
            updateCommentPermissions(entityAppendComment.entityComment)
            setLoadingPermissions(isCountNeedCheck)
            commentsView.addAll(entityAppendComment.entityComment.comment)
            showOrStopComments(isCountNeedCheck)
            if (countNeedOpenKeyboard) commentsView.openKeyboardIfTotalItemLessVisibleCount(
                entityAppendComment.entityComment.totalCount
            )
        })
        // Refresh: the callback replaces the whole list and scrolls to position 0 before the new
        // items are set.
        model.updateReceived ({ entityComment, isCountNeedCheck ->
            isRefreshing = false
            updateCommentPermissions(entityComment.entityComment)
            commentsView.smoothScrollToPosition(0)
            setLoadingPermissions(isCountNeedCheck)
            commentsView.updateComments(entityComment.entityComment.comment)
            showOrStopComments(isCountNeedCheck)
        })
        // The new item is built locally from the response and put at position 0. The moderation
        // dialog shows the server's validateErrorMessage.
        model.commentAppended({ entityAppendComment ->
            showComments()
            commentsView.addItem(createSentComment(entityAppendComment))
            commentsView.smoothScrollToPosition(0)
            commentsView.notifyCommentAppended()
            if (entityAppendComment.isOnModerate) commentsNavigator.showDialog(
                entityAppendComment.validateErrorMessage
            )
        })
        model.commentEdited({ entityAppendComment, index ->
            commentsView.editComment(entityAppendComment, index)
            if (entityAppendComment.isOnModerate) commentsNavigator.showDialog(
                entityAppendComment.validateErrorMessage
            )
        })
        model.error({ errorModel ->
            if (errorModel.showDialog) commentsNavigator.showErrorDialog(errorModel.message)
            stopProgressOnError()
            isRefreshing = false
        })
        model.commentRemoved ({ commentsView.notifyCommentRemoved() })
    }

    private fun initCommentsActionsMenu() {
        // There are four callbacks: answer, agree, delete and edit. Answer runs only when
        // checkNeedDisableInputComment finds no blocking permission.
        commentsNavigator.initCommentsActionsMenu(model.topicId, { commentId, userName ->
            if (!checkNeedDisableInputComment()) {
                model.updateCommentId(commentId)
                answerUser(userName)
            }
        }, { entityCommentItem ->
            model.agreeComment(entityCommentItem.commentId)
            // Agree updates the item locally without waiting for a response, so an agreeCount of 4
            // becomes 5 and the item is marked agreed.
            entityCommentItem.canAgree = 0
            entityCommentItem.agreed = 1
            entityCommentItem.agreeCount = entityCommentItem.agreeCount + 1
            commentsView.notifyDataSetChanged()
        }, { entityCommentItem ->
            model.deleteComment(entityCommentItem.commentId)
            commentsView.removeItem(entityCommentItem)
            // true forces the emptiness check, so deleting the last comment shows the not-found
            // label.
            showOrStopComments(true)
        }, { entityCommentItem ->
            insertCommentForEdit(entityCommentItem.commentText)
            model.updateCommentId(entityCommentItem.commentId)
            // The list position is recorded so that the next appendComment sends an edit instead
            // of a new comment.
            setupPressedForEditComment(commentsView.getCommentListPosition(entityCommentItem))
        })
    }

    private fun showOrStopComments(isCountNeedCheck: Boolean) {
        // If the list is empty and isCountNeedCheck is true, the label is shown. If the list is
        // empty and the flag is false, the comments stay visible because more pages may still
        // come.
        if (commentsView.listIsEmpty() && isCountNeedCheck) {
            showNotFoundMessages()
        } else {
            showComments()
        }
    }

    private fun showNotFoundMessages() {
        commentsVisibility = false
        progressOverlayVisibility = false
        commentsNotFoundLabelVisibility = true
        commentsSendPanelVisibility = true
    }

    private fun showComments() {
        commentsVisibility = true
        progressOverlayVisibility = false
        commentsSendPanelVisibility = true
        commentsNotFoundLabelVisibility = false
    }

    fun appendComment() {
        disableButton()
        // This must run before clearEditText and clearPressedForEditComment, since it reads
        // inputText and the edit state, which those calls reset.
        model.appendComment(inputText.trim(), pressedForEditComment, editPosition)
        clearEditText()
        clearPressedForEditComment()
    }

    fun inputTextChanged(text: String) {
        if (isDisabled) {
            isDisabled = false
            return
        }
        // A guest who types has the text wiped and is sent to the authorize screen.
        if (checkUnauthorizedUser()) {
            clearEditText()
            return
        }
        proceedTextChanged(text)
    }

    fun updateComments() {
        model.updateComments()
    }

    fun stopProgressOnError() {
        progressOverlayVisibility = false
    }

    fun loadComments() {
        model.getComments()
    }

    /**
     * The view calls this on scroll. The canUpdate gate keeps repeated scroll events from sending
     * duplicate page requests.
     */
    fun scrolledUp() {
        if (canUpdate) {
            canUpdate = false
            model.getComments()
        }
    }

    //adapter actions
    fun commentClick(entityCommentItem: EntityCommentItem) {
        commentsNavigator.showCommentsActionsMenu(entityCommentItem)
    }

    fun avatarClick(entityCommentItem: EntityCommentItem) {
        commentsNavigator.openProfileScreen(
            entityCommentItem.userId,
            model.isOwnUser(entityCommentItem.userId)
        )
    }

    private fun isErrorPermissionPresent(): Boolean {
        return (!model.isEmailConfirmed || !model.hasUserId() || readOnly || !model.isAllowCommunity
                || model.isUserRegLess3Days)
    }

    /**
     * This is the exact negation of isErrorPermissionPresent.
     */
    private val isCanOpenKeyboard: Boolean
        private get() = model.isEmailConfirmed && model.hasUserId() && !readOnly
                && model.isAllowCommunity && !model.isUserRegLess3Days

    fun disableOnRotationFocus(isDisabled: Boolean) {
        this.isDisabled = isDisabled
    }

    private fun setLoadingPermissions(checkMaxFlag: Boolean) {
        // true means the last page arrived, so paging stops; false keeps the bottom progress
        // visible and re-arms scrolledUp.
        if (checkMaxFlag) {
            canUpdate = false
            commentsView.showBottomProgress(false)
        } else {
            canUpdate = true
            commentsView.showBottomProgress(true)
        }
    }

    private fun proceedTextChanged(text: CharSequence) {
        inputText = text.toString()
        // Text made only of whitespace, such as "   ", keeps the send button disabled, which
        // matches the trim done in appendComment.
        if (text.toString().trim().isEmpty()) disableButton() else enableButton()
    }

    private fun clearPressedForEditComment() {
        pressedForEditComment = false
        editPosition = -1
    }

    private fun setupPressedForEditComment(editPosition: Int) {
        pressedForEditComment = true
        this.editPosition = editPosition
    }

    private fun disableButton() {
        buttonSendEnabled = false
    }

    private fun enableButton() {
        buttonSendEnabled = true
    }

    private fun blockInputByCommentPermissionIfNeed() {
        if (isErrorPermissionPresent())
            // The view gets the check as a lambda and decides itself when to run it.
            commentsView.blockInputByCommentPermissionIfNeed { checkNeedDisableInputComment() }
    }

    fun checkNeedDisableInputComment(): Boolean {
        if (isDisabled) {
            isDisabled = false
            return false
        }
        // The || short-circuits, so only the first failing check shows its dialog. An unauthorized
        // user opens the authorize screen but leaves inputEnabled unchanged, unlike the other
        // checks.
        return checkUnauthorizedUser() || checkEmailNotConfirmedPermission() || checkReadOnlyPermission() || checkNotAllowPermission() || checkCommentTwoDayDisable()
    }

    private fun checkCommentTwoDayDisable(): Boolean {
        if (model.isUserRegLess3Days) {
            commentsNavigator.showCommentsDisableDialog()
            inputEnabled = false
            return true
        }
        return false
    }

    private fun checkNotAllowPermission(): Boolean {
        if (!model.isAllowCommunity) {
            commentsNavigator.showNotAllowDialog()
            inputEnabled = false
            return true
        }
        return false
    }

    private fun checkReadOnlyPermission(): Boolean {
        if (readOnly) {
            commentsNavigator.showReadOnlyDialog()
            inputEnabled = false
            return true
        }
        return false
    }

    private fun checkEmailNotConfirmedPermission(): Boolean {
        if (!model.isEmailConfirmed) {
            commentsNavigator.showEmailNotConfirmedDialog()
            inputEnabled = false
            return true
        }
        return false
    }

    private fun checkUnauthorizedUser(): Boolean {
        if (!model.hasUserId()) {
            showAuthorizeDialog()
            return true
        }
        return false
    }

    fun clearEditText() {
        inputText = ""
    }

    fun openKeyboard() {
        if (isCanOpenKeyboard) {
            commentsNavigator.showKeyboard()
        }
    }

    fun answerUser(userName: String?) {
        // A userName of "abc" gives "abc, " with the cursor at 5. A null userName yields "null, ",
        // because Kotlin string templates render null that way.
        inputText = "$userName, "
        inputSelection = inputText.length
        openKeyboard()
    }

    private fun showAuthorizeDialog() {
        commentsNavigator.openAuthorizeScreen()
    }

    fun insertCommentForEdit(comment: String) {
        inputText = comment
        openKeyboard()
        inputSelection = inputText.length
    }

    fun updateCommentPermissions(entityComment: EntityComment) {
        // The model permissions must be updated before blockInputByCommentPermissionIfNeed runs,
        // because isErrorPermissionPresent reads them from the model.
        model.updateUserPermissions(entityComment)
        readOnly = entityComment.isReadOnly
        blockInputByCommentPermissionIfNeed()
    }

    private fun createSentComment(entityAppendComment: EntityAppendComment): EntityCommentItem {
        val entityCommentItem = EntityCommentItem()
        entityCommentItem.commentId = entityAppendComment.commentId
        entityCommentItem.agreeCount = entityAppendComment.agreeCount
        entityCommentItem.agreed = entityAppendComment.agreed
        entityCommentItem.userName = entityAppendComment.userName
        entityCommentItem.userAvatar = entityAppendComment.userAvatar
        entityCommentItem.commentText = entityAppendComment.commentText
        entityCommentItem.dt = entityAppendComment.dt
        // The id from the append response is converted to Long to fit the list item's field.
        entityCommentItem.toUserId = entityAppendComment.toUserId.toLong()
        entityCommentItem.userSex = entityAppendComment.userSex
        entityCommentItem.userId = entityAppendComment.userId
        entityCommentItem.toUserName = entityAppendComment.toUserName
        // Only the author's own new comment gets canDelete = 1.
        entityCommentItem.canDelete = if (model.isOwnUser(entityAppendComment.userId)) 1 else 0
        return entityCommentItem
    }
}
