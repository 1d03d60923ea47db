/*
 * Pages through a topic's comments from lmService and reports results through callbacks the view
 * registers beforehand. getComments fetches the next page of PER_PAGE items. updateComments resets
 * the paging counters, refetches from offset 0 and delivers to updateReceived instead of
 * commentsReceived. The counters pageRequest, totalLoaded and totalCount are shared mutable state,
 * advanced after each successful page. Posting, editing, rating and deleting comments go through
 * the same service and route failures to the error callback, while permission checks are delegated
 * to UserConfirmation.
 */
package ru.zentevia.zhurnal.mvvm.model.comments

import io.reactivex.Observable
import ru.zentevia.zhurnal.mvvm.model.Model
import ru.zentevia.zhurnal.persisted.Rating
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.server.entities.comments.EntityAppendComment
import ru.zentevia.zhurnal.server.entities.comments.EntityComment
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentData
import ru.zentevia.zhurnal.utils.ext.ErrorBundle
import ru.zentevia.zhurnal.utils.ext.Response
import ru.zentevia.zhurnal.utils.ext.consume
import server.ServerApiException

open class BaseCommentsModel(val topicId: Long, private val userConfirmation: UserConfirmation) : Model() {

    /**
     * Comment id sent by appendComment; it is 0 until updateCommentId sets it, and is reset to 0
     * after each successful append.
     */
    private var commentId = 0L
    private var pageRequest = 0
    private var totalLoaded = 0
    var totalCount = 0
        private set
    private var commentsReceived: ((EntityCommentData, Boolean, Boolean) -> Unit)? = null
    private var updateReceived: ((EntityCommentData, Boolean) -> Unit)? = null
    private var commentAppended: ((EntityAppendComment) -> Unit)? = null
    private var commentEdited: ((EntityAppendComment, Int) -> Unit)? = null
    private var error: ((CommentsErrorModel) -> Unit)? = null
    private var commentRemoved: (() -> Unit)? = null

    private fun isFirstRun() = pageRequest == 0

    /**
     * True when the last page was empty or everything the server counted has arrived; e.g.
     * totalCount 45 with pages of 20, 20 and 5 reaches totalLoaded 45 on the third page.
     */
    protected open fun limitIsReached(size: Int) = size == 0 || totalLoaded == totalCount

    fun commentsReceived(callback: (EntityCommentData, Boolean, Boolean) -> Unit) {
        commentsReceived = callback
    }

    fun updateReceived(callback: (EntityCommentData, Boolean) -> Unit) {
        updateReceived = callback
    }

    fun commentAppended(callback: (EntityAppendComment) -> Unit) {
        commentAppended = callback
    }

    fun commentEdited(callback: (EntityAppendComment, Int) -> Unit) {
        commentEdited = callback
    }

    fun error(callback: (CommentsErrorModel) -> Unit) {
        error = callback
    }

    fun commentRemoved(callback: () -> Unit) {
        commentRemoved = callback
    }

    fun getComments() = performUpdateRequest(false)

    private fun clearCounters() {
        pageRequest = 0
        totalLoaded = 0
        totalCount = 0
    }

    fun updateComments() {
        clearCounters()
        performUpdateRequest(true)
    }

    private fun performUpdateRequest(forUpdate: Boolean) {
        getObservable().consume({ commentData, _ ->
            val isFirstRun = isFirstRun()
            updateCounters(commentData)
            sendResponse(commentData, forUpdate, isFirstRun)
        }, { errorBundle -> if (isFirstRun()) handleError(errorBundle) })
    }

    /**
     * Offset is pageRequest * PER_PAGE, so successive pages request offsets 0, 20, 40; subclasses
     * may override this to use another source.
     */
    protected open fun getObservable(): Observable<Response<EntityCommentData?>> =
        lmService.getComments(topicId, pageRequest * PER_PAGE, PER_PAGE)

    private fun updateCounters(commentData: EntityCommentData) {
        pageRequest++
        totalLoaded += commentData.entityComment.comment.size
        totalCount = commentData.entityComment.totalCount
    }

    private fun sendResponse(commentData: EntityCommentData, forUpdate: Boolean, isFirstRun: Boolean) {
        if (forUpdate.not()) commentsReceived?.invoke(commentData, limitIsReached(commentData.entityComment.comment.size), isFirstRun)
        else updateReceived?.invoke(commentData, limitIsReached(commentData.entityComment.comment.size))
    }

    fun updateCommentId(commentId: Long) {
        this.commentId = commentId
    }

    fun appendComment(comment: String?, forEdit: Boolean, editPosition: Int) {
        // The edit flag is sent as 1 or 0; after a failure commentId stays set for the next call.
        lmService.appendComment(commentId, topicId, comment, if (forEdit) 1 else 0)({ data, _ ->
            commentId = 0L
            if (forEdit.not()) commentAppended?.invoke(data.entityAppendComment)
            else commentEdited?.invoke(data.entityAppendComment, editPosition)
        }, ::handleError)
    }

    private fun handleError(errorBundle: ErrorBundle?) {
        // A null bundle yields a null message and no dialog; the dialog flag is set only for
        // API_RESPONSE_EXCEPTION.
        error?.invoke(CommentsErrorModel(errorBundle?.message, errorBundle?.serverApiException == ServerApiException.API_RESPONSE_EXCEPTION))
    }

    override fun destroy() {
        // NOP
    }

    fun agreeComment(commentId: Long) {
        // The local agree flag is saved before the request, whatever its outcome.
        if (Rating.isUserAgreeComment().not()) Rating.saveUserAgreeComment()
        lmService.appendRateComment(topicId, commentId, AGREE_COMMENT)({ _, _ -> }, ::handleError)
    }

    fun deleteComment(commentId: Long) {
        lmService.deleteComment(commentId)({ _, _ -> }, ::handleError)
        // Runs right after the request is issued, without waiting for the server's reply.
        commentRemoved?.invoke()
    }

    val isUserRegLess3Days get() = userConfirmation.isUserRegLess3Days()

    val isAllowCommunity get() = userConfirmation.isAllowCommunity()

    val isEmailConfirmed get() = userConfirmation.isEmailConfirmed()

    fun hasUserId() = userConfirmation.hasUserId()

    fun isOwnUser(userId: Long) = userConfirmation.isOwnUserId(userId)

    fun updateUserPermissions(entityComment: EntityComment) {
        User.saveUserRegLess3DaysStatus(entityComment.isAlertRegDateActive())
        User.saveChatAllowing(entityComment.isAllowCommunity())
    }
}

private const val PER_PAGE = 20
private const val AGREE_COMMENT = 1
