/*
 * Holds one comment row's views, looked up once per holder, and sends taps on the whole row or on
 * the avatar to a listener supplied by the caller, along with the holder's current adapter
 * position.
 */
package ru.zentevia.zhurnal.activity.comments

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.views.CommentLayout

class ViewHolderCommentItem(convertView: View, listener: CommentItemClickListener) :
    RecyclerView.ViewHolder(convertView) {
    val txtMasterName: TextView = convertView.findViewById(R.id.item_comment_master_name)
    val txtTime: TextView = convertView.findViewById(R.id.item_comment_time)
    val txtAgreeCount: TextView = convertView.findViewById(R.id.item_comment_agree)
    val commentBlock: CommentLayout = convertView.findViewById(R.id.expandable_comment)
    val picture: ImageView = convertView.findViewById(R.id.item_comment_avatar)

    init {
        // One shared listener serves both clickable views and tells them apart by view id.
        val clickListener = View.OnClickListener { v ->
            when (v.id) {
                // A row tap reaches the listener only if the inflated root's id is item_comment.
                // adapterPosition may be RecyclerView.NO_POSITION (-1) while the holder is being
                // removed.
                R.id.item_comment -> listener.onItemClick(adapterPosition)
                R.id.item_comment_avatar -> listener.onAvatarClick(adapterPosition)
            }
        }
        convertView.setOnClickListener(clickListener)
        picture.setOnClickListener(clickListener)
    }

    /**
     * Positions passed here are adapter positions read at tap time, not when the view was bound.
     */
    interface CommentItemClickListener {
        fun onItemClick(position: Int)
        fun onAvatarClick(position: Int)
    }
}
