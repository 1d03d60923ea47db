/*
 * Fills one author block on the topic page with a circular avatar, the author's name and a click
 * listener on its container. The class is open so that a variant can add more fields.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo
import ru.zentevia.zhurnal.utils.PhotoUtils

open class MasterBlock(val avatar: ImageView, val masterName: TextView,
                       val masterBlockContainer: View) {
    /**
     * Overrides should call super so the avatar, name and listener are still set. The no_avatar
     * drawable is passed twice, once as the placeholder and once as the fallback.
     */
    open fun setTopicInfo(topicInfo: EntityTopicInfo, clickListener: View.OnClickListener) {
        PhotoUtils.displayCircleImage(avatar, R.dimen.master_block_avatar_size, R.drawable.no_avatar, R.drawable.no_avatar,
            topicInfo.userAvatar)
        masterName.text = topicInfo.userName
        masterBlockContainer.setOnClickListener(clickListener)
    }
}
