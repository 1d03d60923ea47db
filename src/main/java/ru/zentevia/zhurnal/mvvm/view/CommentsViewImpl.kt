/*
 * Binds BaseCommentsView to FragmentCommentsBinding, taking the list and the edit text from it. It
 * also publishes each single added or removed item on RxBus, wrapped with the topic id in
 * RxBusCommentsItems. Bulk addAll and updateComments publish nothing here.
 */
package ru.zentevia.zhurnal.mvvm.view

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import ru.zentevia.zhurnal.activity.comments.CommentsFragment
import ru.zentevia.zhurnal.activity.comments.RxBusCommentsItems
import ru.zentevia.zhurnal.databinding.FragmentCommentsBinding
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem
import ru.zentevia.zhurnal.utils.RxBus

open class CommentsViewImpl(
    val topicId: Long,
    private val binding: FragmentCommentsBinding,
    onAppend: () -> Unit,
    onRemove: () -> Unit,
    openKeyboard: () -> Unit
) : BaseCommentsView(topicId, onAppend, onRemove, openKeyboard) {

    /**
     * The getters read the binding on every access, and their non-null types narrow the nullable
     * abstract members.
     */
    override val recyclerView: RecyclerView
        get() = binding.commentsRecyclerView

    override val sendPanelEditText: AppCompatEditText
        get() = binding.commentsSendPanelEditText

    override fun addItem(item: EntityCommentItem) {
        // The adapter is changed before the event goes out, so the local list already holds the
        // item when it is published.
        super.addItem(item)
        RxBus.publish(CommentsFragment.APPEND_COMMENT, RxBusCommentsItems(topicId, item))
    }

    override fun removeItem(item: EntityCommentItem) {
        super.removeItem(item)
        RxBus.publish(CommentsFragment.REMOVE_COMMENT, RxBusCommentsItems(topicId, item))
    }
}
