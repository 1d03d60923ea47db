/*
 * Routes floating footer taps to the fragment: likes and favorites go through the footer handler
 * with the topic id, comment taps open the comment page, and reaching the bottom marks the topic
 * as viewed.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.zhurnal.activity.topic.page.floatingfooter.TopicFloatingFooterHandler

internal class FloatingFooterListener(private val owner: TopicPageFragment) : TopicFloatingFooterHandler.Listener {

    override fun onLikeClick(liked: Boolean) {
        owner.footerHandler?.appendLikeTopicWithUiUpdate(owner.topicId, liked)
    }

    override fun onCommentClick() {
        owner.moveOnCommentPage(owner.topicId)
    }

    override fun onFavoriteClick(favorite: Boolean) {
        owner.saveTopicFavoriteCountIfNeed(favorite)
        owner.footerHandler?.updateFavoriteTopicWithUiUpdate(owner.topicId, favorite)
    }

    override fun onBottomHasBeenReached() {
        owner.saveTopicHasBeenViewedCompletelyIfNeed()
    }
}
