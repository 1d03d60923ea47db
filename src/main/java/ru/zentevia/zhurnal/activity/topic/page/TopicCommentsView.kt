/*
 * Shows at most five comments on the topic page; comments pushed out by new ones go to the
 * fragment's removedCommentsItems and come back when a shown comment is removed, and the
 * all-comments button follows whether the list is full.
 */
package ru.zentevia.zhurnal.activity.topic.page

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import ru.zentevia.zhurnal.mvvm.view.BaseCommentsView
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem

class TopicCommentsView(
    private val owner: TopicPageFragment,
    topicId: Long,
    onAppend: () -> Unit,
    onRemove: () -> Unit,
    openKeyboardAction: () -> Unit
) : BaseCommentsView(topicId, onAppend, onRemove, openKeyboardAction) {

    override val recyclerView: RecyclerView?
        get() = owner.fBinding?.commentsLayout?.commentsRecyclerView

    override val sendPanelEditText: AppCompatEditText?
        get() = owner.fBinding?.commentsLayout?.commentsSendPanelEditText

    // Input is never blocked on the topic page
    override fun blockInputByCommentPermissionIfNeed(focusChanged: () -> Unit) {
        return
    }

    override fun addItem(item: EntityCommentItem) {
        // Visibility is computed from the size before this add, so the button appears once 5 are
        // already shown.
        owner.setAllCommentsButtonVisibility(commentsAdapter.listSize >= COMMENTS_MAX_SIZE)

        // Keep at most COMMENTS_MAX_SIZE comments shown; the pushed-out one is kept for later restoring
        if (commentsAdapter.listSize >= COMMENTS_MAX_SIZE) {
            // Example: with 5 shown, the last one moves to removedCommentsItems, leaving 4, and
            // super.addItem brings the count back to 5.
            owner.removedCommentsItems.add(commentsAdapter.items.removeAt(commentsAdapter.listSize - 1))
            notifyDataSetChanged()
        }

        super.addItem(item)
    }

    override fun removeItem(item: EntityCommentItem) {
        super.removeItem(item)

        if (owner.removedCommentsItems.size > 0) {
            // The most recently pushed-out item is appended at the end; deleting one of 5 shown
            // with one stored item leaves 5 shown.
            commentsAdapter.items.add(owner.removedCommentsItems.removeAt(owner.removedCommentsItems.size - 1))
            notifyDataSetChanged()
        }

        // The button stays only while the list is full and the body reports more than 5 comments
        // in total.
        owner.setAllCommentsButtonVisibility(commentsAdapter.listSize >= COMMENTS_MAX_SIZE && owner.bodyHandler!!.comments.totalCount > COMMENTS_MAX_SIZE)
    }

    override fun addAll(comments: List<EntityCommentItem>) {
        // A full reload drops stored items and shows only the first 5 given.
        owner.removedCommentsItems.clear()
        commentsAdapter.items.clear()
        super.addAll(comments.take(COMMENTS_MAX_SIZE))
    }

    private companion object {
        private const val COMMENTS_MAX_SIZE = 5
    }
}
