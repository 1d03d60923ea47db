/*
 * Applies the results of footer handler requests to both the actions panel and the floating
 * footer, then refreshes counts and notifies the fragment.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.zhurnal.activity.search.footer.TopicFooterHandler

internal class FooterListener(private val owner: TopicPageFragment) : TopicFooterHandler.TopicFooterPageListener {

    override fun onLikeAppended() {
        // Both handlers must already exist here, because the !! operators throw when either is
        // null.
        owner.actionsUIHandler!!.putLike()
        owner.floatingFooterHandler!!.putLike()
        owner.updateLikes()
        owner.notifyLikeAppend()
    }

    override fun onLikeAppendError() {
        // On failure, both panels show the like as not set.
        owner.actionsUIHandler?.updateLiked(false)
        owner.floatingFooterHandler?.updateLiked(false)
        owner.updateLikes()
        owner.notifyLikeAppendError()
    }

    override fun onUpdateFavorite(favorite: Boolean) {
        owner.saveTopicFavoriteCountIfNeed(favorite)
        owner.actionsUIHandler?.updateFavorite(favorite)
        owner.floatingFooterHandler?.updateFavorite(favorite)
        owner.notifyUpdateFavorite(favorite)
        owner.updateFavorites()
    }
}
