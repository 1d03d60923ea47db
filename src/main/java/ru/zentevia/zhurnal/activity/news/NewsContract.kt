/*
 * Declares the three roles of the news feed screen. The View shows topic previews, their like and
 * favourite state, the loading state and the list or block layout. The Presenter receives
 * lifecycle, scroll and click events, and the Router handles navigation and dialogs. NewsFragment
 * implements both View and Router and hands itself to the presenter through attachView and
 * attachRouter.
 */
package ru.zentevia.zhurnal.activity.news

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic

interface NewsContract {

    interface View {
        fun showLoading()
        fun hideLoading()

        fun appendNewsPreviews(newsPreviews: List<EntityListTopic>)
        fun toggleNewsPreviewLikeStatus(newsId: Long)
        fun toggleNewsPreviewFavoriteStatus(newsId: Long)

        fun showNewsPreviewsAsList()
        fun showNewsPreviewsAsBlocks()
    }

    /**
     * Every click callback carries only the topic id.
     */
    interface Presenter {
        fun attachView(view: View)
        fun detachView()

        fun attachRouter(router: Router)
        fun detachRouter()

        fun onViewCreated()
        fun onResume()
        fun onBottomReached()

        fun onViewModeChanged()

        fun onNewsPreviewItemClick(newsId: Long)
        fun onNewsPreviewLikeButtonClick(newsId: Long)
        fun onNewsPreviewFavoriteButtonClick(newsId: Long)
        fun onNewsPreviewCommentButtonClick(newsId: Long)
    }

    interface Router {
        fun navigateToTopicsPage(newsId: Long, news: List<EntityListTopic>)
        fun navigateToAuthRegPage()
        fun navigateToCommentsPage(newsId: Long)
        fun openAuthDialog()
        fun openConfirmEmailDialog()
    }

}
