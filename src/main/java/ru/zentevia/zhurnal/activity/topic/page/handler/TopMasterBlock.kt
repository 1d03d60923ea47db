/*
 * Extends the author block with a date line, formatted from the topic's dt by
 * TimeUtils.getDateForTopicPage. The page handler uses it for the top author block.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo
import ru.zentevia.zhurnal.utils.TimeUtils

class TopMasterBlock(avatar: ImageView,
                     masterName: TextView,
                     masterBlockContainer: View,
                     val date: TextView): MasterBlock(avatar, masterName, masterBlockContainer) {
    override fun setTopicInfo(topicInfo: EntityTopicInfo, clickListener: View.OnClickListener) {
        // The super call sets the avatar, name and click listener first. The date is then written
        // to the extra field.
        super.setTopicInfo(topicInfo, clickListener)
        date.text = TimeUtils.getDateForTopicPage(topicInfo.dt)
    }
}
