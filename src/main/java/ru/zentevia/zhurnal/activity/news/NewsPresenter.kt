/*
 * Drives the news list screen: it loads topics in pages of 40, caches every loaded topic, and
 * turns like, favorite, comment and item taps into view updates or router navigation. The host
 * attaches and detaches the view and router, and every call on them is null-safe, so callbacks
 * that arrive after detach do nothing. onViewCreated loads the first page and onBottomReached
 * loads later ones, with both loaders sharing pageLoading and the from offset.
 */
package ru.zentevia.zhurnal.activity.news

import android.os.Bundle

import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.LmServiceApi
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.utils.ext.put

class NewsPresenter(
    private val lmServiceApi: LmServiceApi,
    private val userIsAuthorized: () -> Boolean
) : NewsContract.Presenter {

    /**
     * Offset of the next page; it advances by perpage only after a successful response, giving 0,
     * then 40, then 80.
     */
    private var from = 0
    private var perpage = 40

    /**
     * True while a page request is in flight, so a bottom reach does not request it again.
     */
    private var pageLoading = false

    private var view: NewsContract.View? = null
    private var router: NewsContract.Router? = null

    /**
     * Starts false, so the first mode change switches to the list layout and the next one switches
     * back to blocks.
     */
    private var showingDataAsList = false

    /**
     * Holds every topic loaded so far in arrival order; an item tap passes the whole list to the
     * topics page.
     */
    private var cache = ArrayList<EntityListTopic>()

    override fun attachView(view: NewsContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun attachRouter(router: NewsContract.Router) {
        this.router = router
    }

    override fun detachRouter() {
        this.router = null
    }

    override fun onViewCreated() {
        loadFirstPage()
    }

    override fun onResume() {

    }

    override fun onViewModeChanged() {
        showingDataAsList = !showingDataAsList

        if (showingDataAsList) {
            view?.showNewsPreviewsAsList()
        } else {
            view?.showNewsPreviewsAsBlocks()
        }
    }

    override fun onBottomReached() {
        loadNextPage()
    }

    override fun onNewsPreviewItemClick(newsId: Long) {
        router?.navigateToTopicsPage(newsId, cache)
    }

    override fun onNewsPreviewLikeButtonClick(newsId: Long) {
        if(userIsAuthorized()) {
            appendLike(newsId)
        } else {
            router?.navigateToAuthRegPage()
        }
    }

    override fun onNewsPreviewFavoriteButtonClick(newsId: Long) {
        if(userIsAuthorized()) {
            appendFavorite(newsId)
        } else {
            router?.navigateToAuthRegPage()
        }
    }

    override fun onNewsPreviewCommentButtonClick(newsId: Long) {
        router?.navigateToCommentsPage(newsId)
    }

    /**
     * Extra checks for likes only: with no user id the auth dialog opens, and with an unconfirmed
     * email the confirm-email dialog opens; either case cancels the like.
     */
    private fun isAppendLikeValid(): Boolean {
        if (!User.hasUserId()) {
            router?.openAuthDialog()

            return false
        }

        if (!User.isEmailConfirmed()) {
            router?.openConfirmEmailDialog()

            return false
        }

        return true
    }

    private fun appendLike(newsId: Long) {
        if (!isAppendLikeValid()) return

        view?.toggleNewsPreviewLikeStatus(newsId)

        // On failure the optimistic toggle is reverted
        lmServiceApi.appendLike(newsId)(
            { _, _ -> },
            {
                view?.toggleNewsPreviewLikeStatus(newsId)
            }
        )

    }

    private fun appendFavorite(newsId: Long) {
        view?.toggleNewsPreviewFavoriteStatus(newsId)

        // On failure the optimistic toggle is reverted
        lmServiceApi.appendFavorite(newsId)(
            { _, _ -> },
            {
                view?.toggleNewsPreviewFavoriteStatus(newsId)
            }
        )
    }

    /**
     * Unlike loadNextPage, this does not check pageLoading and does show a loading indicator; it
     * still sets the flag so bottom reaches during the first request are ignored.
     */
    private fun loadFirstPage() {
        val bundle = Bundle()
                .apply {
                    put("type", "7")
                    put("perpage", perpage)
                    put("from", from)
                }

        view?.showLoading()

        pageLoading = true

        lmServiceApi.getTopics(bundle)(
            { result, _ ->
                from += perpage

                cache.addAll(result.data.topics)

                view?.appendNewsPreviews(result.data.topics)

                view?.hideLoading()

                pageLoading = false
            },
            {
                // On failure from stays unchanged, so the next bottom reach requests the same
                // offset again.
                view?.hideLoading()

                pageLoading = false
            }
        )
    }

    private fun loadNextPage() {
        if (pageLoading) return

        pageLoading = true

        val bundle = Bundle()
            .apply {
                put("type", "7")
                put("perpage", perpage)
                put("from", from)
            }

        lmServiceApi.getTopics(bundle)(
            { result, _ ->
                from += perpage

                cache.addAll(result.data.topics)

                view?.appendNewsPreviews(result.data.topics)

                pageLoading = false
            },
            { pageLoading = false }
        )
    }

}
