/*
 * Routes taps on the topic page actions panel: likes and favorites go to the footer handler with
 * the topic id, and comment taps open the comment page.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.zhurnal.activity.topic.page.handler.TopicPageActionsUIHandler

class PageActionsListener(private val owner: TopicPageFragment) : TopicPageActionsUIHandler.TopicPageActionListener {

    override fun onLikeClick(liked: Boolean) {
        owner.footerHandler!!.appendLikeTopicWithUiUpdate(owner.topicId, liked)
    }

    override fun onCommentClick() {
        owner.moveOnCommentPage(owner.topicId)
    }

    override fun onFavoriteClick(favorite: Boolean) {
        // Unlike FloatingFooterListener, this path does not save the favorite count;
        // FooterListener.onUpdateFavorite does that once the update is reported.
        owner.footerHandler?.updateFavoriteTopicWithUiUpdate(owner.topicId, favorite)
    }
}
