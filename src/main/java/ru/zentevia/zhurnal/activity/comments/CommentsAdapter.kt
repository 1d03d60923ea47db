/*
 * Backs a RecyclerView of comments. commentList holds the EntityCommentItem rows, and the adapter
 * always reports one extra position after them for a footer, which is a progress bar or an end
 * marker depending on canShowProgress. Comment holders report clicks by position through
 * holderListener, which maps them back to commentList entries and forwards them to the onItemClick
 * and onAvatarClick lambdas set by the caller. Each mutating method changes commentList first and
 * then issues the matching notify call, so the list and the RecyclerView stay in step.
 */
package ru.zentevia.zhurnal.activity.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.holders.ViewHolderBottomEnd
import ru.zentevia.zhurnal.holders.ViewHolderProgress
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem
import ru.zentevia.zhurnal.service.theme.comments.CommentsTheme

class CommentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on every comment bind, so it must be injected before the first onBindViewHolder;
     * reading an uninitialized lateinit property throws.
     */
    @Inject
    lateinit var commentsTheme: CommentsTheme

    companion object {
        /**
         * Distance in positions from the end of the list at which the scroll listener in
         * CommentsAdapterKt asks for more comments.
         */
        const val  UPDATE_POINT = 10

        private const val COMMENT_ITEM = 1
        private const val COMMENT_ITEM_PROGRESSBAR_ID = 0
        private const val COMMENT_ITEM_BOTTOM_END_ID = -1
    }


    /**
     * Chooses which footer is shown; it changes only through showBottomProgress.
     */
    private var canShowProgress: Boolean = false


    private val commentList: MutableList<EntityCommentItem> = mutableListOf()

    private val commentItemBuilder = CommentItemBuilder()

    /**
     * Exposes the live list, not a copy; changes made through it send no notify call.
     */
    val items: MutableList<EntityCommentItem>
        get() = commentList

    val listSize: Int
        get() = commentList.size

    var onItemClick: ((EntityCommentItem) -> Unit)? = null
    var onAvatarClick: ((EntityCommentItem) -> Unit)? = null

    /**
     * Positions arrive only from comment holders, and those only sit at positions below
     * commentList.size, so the index lookup stays in range.
     */
    private val holderListener = object :
        ViewHolderCommentItem.CommentItemClickListener {
        override fun onItemClick(position: Int) {
            this@CommentsAdapter.onItemClick?.invoke(commentList[position])
        }

        override fun onAvatarClick(position: Int) {
            this@CommentsAdapter.onAvatarClick?.invoke(commentList[position])
        }

    }



    /**
     * Notifies the whole data set because the footer's view type changes, and RecyclerView must
     * create the other holder for it.
     */
    fun showBottomProgress(canShowProgress: Boolean) {
        this.canShowProgress = canShowProgress
        notifyDataSetChanged()
    }

    // Positions past the comments hold the footer: a progress bar or the end marker
    override fun getItemViewType(position: Int): Int = when {
        // Example: with three comments, positions 0 to 2 are comments and position 3 is the
        // footer; with none, position 0 is the footer.
        position > commentList.size - 1 -> if (canShowProgress)
            COMMENT_ITEM_PROGRESSBAR_ID
        else
            COMMENT_ITEM_BOTTOM_END_ID
        else -> COMMENT_ITEM
    }

    /**
     * Returns the index of the first comment with this id, or -1; a negative id returns -1 without
     * scanning.
     */
    fun findCommentPosition(commentId: Long) : Int{
        if (commentId < 0){
            return -1
        }
        commentList.forEachIndexed {  index, entityCommentItem ->
            if (entityCommentItem.commentId == commentId){
                return index
            }
        }
        return -1
    }

    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(root.context)

        return when (viewType) {
            COMMENT_ITEM -> {
                val item = inflater.inflate(
                        R.layout.item_comment,
                        root,
                        false
                )
                ViewHolderCommentItem(item, holderListener)
            }
            COMMENT_ITEM_PROGRESSBAR_ID -> {
                val item = inflater.inflate(
                        R.layout.recyclerview_footer_progress,
                        root,
                        false
                )
                ViewHolderProgress(item)
            }
            else -> {
                val item = inflater.inflate(
                        R.layout.recyclerview_end_bottom_footer,
                        root,
                        false
                )
                ViewHolderBottomEnd(item)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders show static layouts and are not bound; the theme is reapplied on each
        // bind before the builder fills the holder.
        if (viewHolder is ViewHolderCommentItem) {
            commentItemBuilder.setTheme(commentsTheme)
            commentItemBuilder.buildCommentItem(
                    commentList[position],
                    viewHolder
            )
        }
    }

    /**
     * The extra 1 is the footer, so the count is never zero, even for an empty list.
     */
    override fun getItemCount(): Int = commentList.size + 1


    /**
     * Appends to the end, which the reversed layout set in initWithCommentsAdapter draws toward
     * the top.
     */
    fun addAll(comments: List<EntityCommentItem>) {
        commentList.addAll(comments)
        notifyDataSetChanged()
    }

    fun updateComments(comments: List<EntityCommentItem>){
        commentList.clear()
        commentList.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Inserts at index 0, which the reversed layout draws at the bottom.
     */
    fun addItem(sentComment: EntityCommentItem) {
        commentList.add(0,sentComment)
        notifyItemInserted(0)
    }

    fun removeItem(item: EntityCommentItem){
        val pos = commentList.indexOf(item)
        commentList.remove(item)
        notifyItemRemoved(pos)
    }

    fun getItemByPosition(position: Int) : EntityCommentItem{
        return commentList[position]
    }

    fun getItemPosition(item: EntityCommentItem): Int {
        return commentList.indexOf(item)
    }

    fun isEmpty(): Boolean {
        return commentList.isEmpty()
    }
}
