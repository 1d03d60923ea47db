/*
 * Contract between the comments logic and the screen. It covers list content changes, position
 * lookup and scrolling, append and remove notifications, the bottom progress row, and keyboard and
 * focus hooks.
 */
package ru.zentevia.zhurnal.mvvm.view

import ru.zentevia.zhurnal.server.entities.comments.EntityAppendComment
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem

interface CommentsView {

    fun updateComments(comments: List<EntityCommentItem>)

    fun notifyCommentAppended()

    fun notifyCommentRemoved()

    fun addAll(comments: List<EntityCommentItem>)

    fun notifyDataSetChanged()

    /**
     * The returned adapter position is what smoothScrollToPosition and editComment take.
     */
    fun getCommentListPosition(commentItem: EntityCommentItem): Int

    fun smoothScrollToPosition(position: Int)

    /**
     * BaseCommentsView compares totalFound with the span of visible positions, not with the item
     * count.
     */
    fun openKeyboardIfTotalItemLessVisibleCount(totalFound: Int)

    fun listIsEmpty(): Boolean

    fun removeItem(item: EntityCommentItem)

    fun editComment(editItem: EntityAppendComment, position: Int)

    fun addItem(item: EntityCommentItem)

    fun showBottomProgress(canShowProgress: Boolean)

    fun blockInputByCommentPermissionIfNeed(focusChanged: () -> Unit)
}
