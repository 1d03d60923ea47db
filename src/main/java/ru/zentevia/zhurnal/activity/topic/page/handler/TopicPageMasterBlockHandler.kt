/*
 * Builds two author blocks from the page binding: a top one with a date and a second one without.
 * fillMasterBlock fills both from the same topic info and stores the author id. The handler is the
 * click listener for both containers, and a click passes that stored id to moveOnProfile.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler

import android.view.View
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo

class TopicPageMasterBlockHandler(binding: FragmentTopicPageBinding,
                                  private val moveOnProfile: (Long) -> Unit) : View.OnClickListener {
    private val topMasterBlock: TopMasterBlock
    private val secondMasterBlock: MasterBlock
    /**
     * Stays 0 until fillMasterBlock runs, so a click before that passes 0 to moveOnProfile.
     */
    private var userId: Long = 0

    init {
        topMasterBlock = TopMasterBlock(
            binding.userAvatarTopicPage,
            binding.masterNameTopicPage,
            binding.masterBlockTopicPage,
            binding.dateTopicPage
        )
        // The binding must contain the second author block, or construction throws a
        // NullPointerException.
        secondMasterBlock = MasterBlock(
            binding.secondMasterBlock!!.avatar,
            binding.secondMasterBlock!!.name,
            binding.secondMasterBlock!!.masterBlockContainer
        )
    }

    fun fillMasterBlock(topicInfo: EntityTopicInfo) {
        userId = topicInfo.userId
        listOf(topMasterBlock, secondMasterBlock).forEach {
            it.setTopicInfo(topicInfo, this)
        }
    }

    override fun onClick(v: View) {
        // Only the two container ids open the profile. Clicks from any other view are ignored.
        when (v.id) {
            R.id.master_block_container,
            R.id.master_block_topic_page -> moveOnProfile(userId)
            else -> {}
        }
    }
}
