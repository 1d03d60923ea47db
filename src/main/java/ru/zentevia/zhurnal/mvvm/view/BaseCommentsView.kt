/*
 * Abstract CommentsView that sends every list operation to the one CommentsAdapter it owns.
 * Subclasses only supply the RecyclerView and the send-panel EditText. On append or remove it runs
 * the matching constructor callback and then publishes the topic id on RxBus. It decides whether
 * to open the keyboard by checking the visible item range after posting to the main looper.
 */
package ru.zentevia.zhurnal.mvvm.view

import android.os.Handler
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zentevia.zhurnal.activity.comments.CommentsAdapter
import ru.zentevia.zhurnal.persisted.Rating
import ru.zentevia.zhurnal.server.entities.comments.EntityAppendComment
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem
import ru.zentevia.zhurnal.utils.RxBus

abstract class BaseCommentsView constructor(
    private val topicId: Long,
    private val onAppend: () -> Unit,
    private val onRemove: () -> Unit,
    private val openKeyboard: () -> Unit
) : CommentsView {

    abstract val recyclerView: RecyclerView?

    abstract val sendPanelEditText: EditText?

    val commentsAdapter = CommentsAdapter()

    override fun notifyDataSetChanged() {
        commentsAdapter.notifyDataSetChanged()
    }

    override fun getCommentListPosition(commentItem: EntityCommentItem) =
        commentsAdapter.getItemPosition(commentItem)

    override fun smoothScrollToPosition(position: Int) {
        recyclerView?.smoothScrollToPosition(position)
    }

    override fun notifyCommentAppended() {
        // The Rating flag is saved only when it is not set yet, so it is written once however many
        // comments follow.
        if (!Rating.isUserAppendComment()) {
            Rating.saveUserAppendComment()
        }

        // The local onAppend callback runs before the topic id is published under
        // "comment_appended".
        onAppend.invoke()
        RxBus.publish("comment_appended", topicId)
    }

    override fun notifyCommentRemoved() {
        onRemove.invoke()
        RxBus.publish("comment_removed", topicId)
    }

    override fun openKeyboardIfTotalItemLessVisibleCount(totalFound: Int) {
        tryOpenKeyboard(recyclerView, totalFound)
    }

    /**
     * Only a LinearLayoutManager can report visible positions here, so a null view or any other
     * manager leaves layoutManager null and the posted block returns without opening. The check
     * compares totalFound with the difference of the positions: first 0 and last 9 give 9, so the
     * keyboard opens only when totalFound is 9. For an empty list both positions are NO_POSITION
     * (-1), so totalFound 0 matches. Handler() binds to the calling thread's Looper, so this must
     * be called on a looper thread.
     */
    protected fun tryOpenKeyboard(recyclerView: RecyclerView?, totalFound: Int) {
        val layoutMan = recyclerView?.layoutManager

        val layoutManager = if (layoutMan is LinearLayoutManager) {
            layoutMan
        } else {
            null
        }

        // Posted so the visible range is read after the list has been laid out
        Handler().post {
            layoutManager ?: return@post
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            if (totalFound == lastVisibleItemPosition - firstVisibleItemPosition) {
                openKeyboard.invoke()
            }
        }
    }

    override fun listIsEmpty() = commentsAdapter.isEmpty()

    override fun addAll(comments: List<EntityCommentItem>) {
        commentsAdapter.addAll(comments)
    }

    override fun updateComments(comments: List<EntityCommentItem>) {
        commentsAdapter.updateComments(comments)
    }

    override fun removeItem(item: EntityCommentItem) {
        commentsAdapter.removeItem(item)
    }

    override fun addItem(item: EntityCommentItem) {
        commentsAdapter.addItem(item)
    }

    /**
     * The item's text is changed in place, and only that row is rebound. The position must be the
     * adapter position of the comment being edited.
     */
    override fun editComment(editItem: EntityAppendComment, position: Int) {
        commentsAdapter
            .getItemByPosition(position)
            .commentText = editItem.commentText

        commentsAdapter.notifyItemChanged(position)
    }

    override fun showBottomProgress(canShowProgress: Boolean) {
        commentsAdapter.showBottomProgress(canShowProgress)
    }

    /**
     * Setting the listener replaces any earlier focus listener on the edit text. focusChanged runs
     * only when focus is gained, and nothing happens while sendPanelEditText is null.
     */
    override fun blockInputByCommentPermissionIfNeed(focusChanged: () -> Unit) {
        sendPanelEditText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                focusChanged.invoke()
            }
        }
    }

    /**
     * Rebinds every row through a full data-set change, the same as notifyDataSetChanged.
     */
    fun updateTheme() {
        commentsAdapter.notifyDataSetChanged()
    }
}
