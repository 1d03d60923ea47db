/*
 * A view-pager page that shows a paged list of topics for one rubric, or, once asProfileBestTopics
 * or asProfileAllTopics has been called before the first initView, a user's best or all topics. On
 * first init it builds a PublicationsHandler that loads pages, a TopicsSettings object and a phone
 * or tablet list strategy. Handler callbacks push loaded data into the strategy and republish it
 * on RxBus under this page's toString() key. RxBus events for filters, likes, comments, favorites,
 * viewer requests and theme changes are forwarded to the strategy or the handler. onDestroy
 * disposes the subscriptions and interrupts the request thread.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.filter.utils.FilterParams
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.root.RootUiHandler
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerClosedMeta
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerUploadingMeta
import ru.zentevia.zhurnal.persisted.Settings
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.root.RootTheme
import ru.zentevia.zhurnal.utils.NetworkUtils
import ru.zentevia.zhurnal.utils.RxBus
import ru.zentevia.zhurnal.utils.RxBusSession
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage
import ru.zentevia.zhurnal.views.topics.TopicViewMode
import ru.zentevia.zhurnal.views.topics.TopicsSettings
import ru.zentevia.zhurnal.server.lmService

@FragmentLayout(R.layout.fragment_publications_by_rubric)
class PublicationsByRubricPage(
    private val mFragment: RichFragment,
    private var mSortingId: Int,
    private val mRubricId: Long,
    private var mRubricTitle: String?,
    private var mCreativityId: Long
) : ViewPagerPage() {

    /**
     * Only the first-load and error callbacks call it, and both clear it, so it fires at most once
     * per assignment.
     */
    private var completeCallback: ((Boolean) -> Unit)? = null

    val activity: Activity?
        get() = mFragment.activity

    /**
     * Falls back to true when there is no context, so such a page behaves as on a phone in
     * updateView and removeView.
     */
    private val mIsPhone: Boolean = mFragment.context?.resources?.getBoolean(R.bool.is_phone) ?: true

    /**
     * Set by the asProfile methods; if both flags are set, the when block in initView picks best
     * topics because it is checked first.
     */
    private var isProfileBestTopics = false
    private var isProfileAllTopics = false
    private var userId: Long = -1

    var publicationsHandler: PublicationsHandler? = null
    private var swipeRefreshLayoutHandler: SwipeRefreshLayoutHandler? = null
    private var mListPresentationStrategy: ListPresentationStrategy? = null
    private var appIndexingHandler: PublicationByRubricAppIndexingHandler? = null

    @Inject
    lateinit var rootTheme: RootTheme

    /**
     * rootTheme is filled only when the activity's application is App, and updateTheme reads it.
     */
    init {
        (mFragment.activity?.application as? App)?.appThemeComponent?.inject(this)
    }

    /**
     * Collects every subscription made in subscribeToRxBus so that onDestroy can dispose them
     * together.
     */
    private val rxBusSession = RxBusSession()

    override fun updateView() {
        if (!mIsPhone)
            mListPresentationStrategy?.refresh()
    }

    /**
     * Must run before the first initView, because the flags and callback are read only while the
     * page is not yet inited. Returns this so it can be chained onto the constructor.
     */
    fun asProfileBestTopics(userId: Long, complete: (Boolean) -> Unit): PublicationsByRubricPage {
        this.completeCallback = complete
        this.isProfileBestTopics = true
        this.userId = userId
        return this
    }

    fun asProfileAllTopics(userId: Long, complete: (Boolean) -> Unit): PublicationsByRubricPage {
        this.completeCallback = complete
        this.isProfileAllTopics = true
        this.userId = userId
        return this
    }

    override fun initView(rootView: View) {
        appIndexingHandler = PublicationByRubricAppIndexingHandler(activity, mCreativityId, mRubricTitle)
        // Recreated on every initView; pull-to-refresh reloads with update(true), the same call
        // onFilterApplied uses.
        swipeRefreshLayoutHandler = SwipeRefreshLayoutHandler(view) { publicationsHandler?.update(true)}

        // Everything in this branch, including the RxBus subscriptions, happens once; later
        // initView calls only refresh the existing strategy.
        if (!isInited) {
            subscribeToRxBus()

            // Offline state shows the banner at once, but the request below is still started.
            if(!NetworkUtils.isNetworkAvailable(context)) {
                RxBus.publish("publications_show_no_connection")
            }

            publicationsHandler = PublicationsHandler(
                mSortingId,
                mRubricId,
                mCreativityId,
                { data ->
                    swipeRefreshLayoutHandler?.disableRefreshing()
                    // Later pages go to updateList, unlike the first load, which goes to
                    // detectListStateAfterFirstLoading.
                    val publications = data.data.topics
                    mListPresentationStrategy?.updateList(data)
                    // The key is this page's toString(), the same key given to TopicViewerFragment
                    // in onItemClick and checked in uploadingRequest and viewerClosed.
                    RxBus.publish(TopicViewerFragment.UPLOADING_RECEIVED, ViewerUploadingMeta(toString(), publications))
                    RxBus.publish("publications_hide_no_connection")
                },
                { data, isUploading ->
                    mListPresentationStrategy?.detectListStateAfterFirstLoading(data, isUploading)
                    swipeRefreshLayoutHandler?.disableRefreshing()
                    RxBus.publish("publications_hide_no_connection")
                    // Reports whether the first load returned any topics: zero topics gives false.
                    completeCallback?.invoke(data.data.topics.size > 0)
                    completeCallback = null
                },
                { _, _ ->
                    swipeRefreshLayoutHandler?.disableRefreshing()
                    // On failure the banner is shown and the caller is told that nothing was
                    // loaded.
                    RxBus.publish("publications_show_no_connection")
                    completeCallback?.invoke(false)
                    completeCallback = null
                }
            )

            // Adverts are shown only in the plain rubric list, not in profile topic lists
            var showAdvert = false

            when {
                isProfileBestTopics -> {
                    // Request arguments are built from the paging offset and page size for each
                    // call, with the user id added.
                    publicationsHandler?.bundle = { from, perpage ->
                        Bundle().apply {
                            putLong("user_id", userId)
                            putInt("from", from)
                            putInt("perpage", perpage)
                        }
                    }
                    // Replaces the handler's data source; the else branch keeps the handler's own
                    // rubric source and enables adverts.
                    publicationsHandler?.consumeData = lmService::getBestPublicationDataAsTopicsList
                }

                isProfileAllTopics -> {
                    publicationsHandler?.bundle = { from, perpage ->
                        Bundle().apply {
                            putLong("user_id", userId)
                            putInt("from", from)
                            putInt("perpage", perpage)
                        }
                    }
                    publicationsHandler?.consumeData = lmService::getAllUserTopics
                }

                else -> {
                    showAdvert = true
                }
            }

            // The first request starts before mListPresentationStrategy is assigned below, so the
            // callbacks reach it only through safe calls.
            publicationsHandler?.update()

            // With no activity, the not-found text is an empty string.
            val builder = TopicsSettings.Builder()
                .notFoundText(activity?.getString(R.string.topics_not_found_label) ?: "")

            if(showAdvert) {
                builder.withAdvert()
                    .withNativeAds()
            }

            val settings = builder
                .viewMode(Settings.getTopicViewMode())
                .customListener(object : RootUiHandler.Listener {

                    // Scrolling to the end asks for the next page without a full reset.
                    override fun onNeedUploading() {
                        publicationsHandler?.update(false)
                    }

                    // The remaining listener methods do nothing, and the button handlers return
                    // false.
                    override fun onAllNewsClick() {
                    }

                    override fun onLatestNewsClick(latestNewsId: Long) {
                    }

                    override fun onWorkOfDayClick(webUrl: String) {
                    }

                    override fun onAppendLikeButtonClick(workId: Long): Boolean {
                        return false
                    }

                    override fun onAddToFavoritesButtonClick(objectId: Long): Boolean {
                        return false
                    }

                    override fun onDelFromFavoritesButtonClick(objectId: Long): Boolean {
                        return false
                    }

                    override fun onItemClick(position: Int, entityListTopic: EntityListTopic) {
                        val topicId = entityListTopic.topicId
                        // The viewer opens only when the strategy exists and the activity is a
                        // MainActivity; it receives the list with advert entries removed.
                        mListPresentationStrategy?.allWithoutAdvert?.let {
                            (activity as? MainActivity
                                ?: return).openFragmentForce(
                                TopicViewerFragment(
                                    topicId,
                                    this@PublicationsByRubricPage.toString(),
                                    it,
                                    false,
                                    true
                                )
                            )
                        }
                    }
                }).build()

            // Re-derives the phone flag from the activity, with the same default of true as
            // mIsPhone.
            mListPresentationStrategy = if (activity?.resources?.getBoolean(R.bool.is_phone) ?: true) {
                object : TopicsUIStrategy(
                    mFragment,
                    view,
                    settings,
                    false
                ) {
                    /**
                     * Returns the page's view at call time rather than the view captured when the
                     * strategy was created.
                     */
                    override fun getView(): View? {
                        return this@PublicationsByRubricPage.view
                    }
                }
            } else {
                object : RootUIStrategy(
                    mFragment,
                    view,
                    settings,
                    false
                ) {
                    override fun getView(): View? {
                        return this@PublicationsByRubricPage.view
                    }
                }
            }

        } else {
            mListPresentationStrategy?.refresh()
        }

        // Theme colors are reapplied on every initView, not only the first.
        updateTheme()
    }

    fun getFilterParams(): FilterParams {
        return FilterParams().apply {
            sortingId = mSortingId
            creativityId = mCreativityId
            isPublications = true
            // The page's toString() serves as the event id, so onFilterApplied can ignore filter
            // results meant for other pages.
            filterEventId = this@PublicationsByRubricPage.toString()
            rubricTitle = mRubricTitle
        }
    }

    fun onFilterApplied(params: FilterParams?) {
        params ?: return
        // Null params and events carrying another page's id are ignored.
        if (params.filterEventId != this.toString()) return

        mRubricTitle = params.title
        mSortingId = params.sortingId
        mCreativityId = params.creativityId

        appIndexingHandler?.performRubricCreativityIndexing(mCreativityId, mRubricTitle)

        // The handler gets the new parameters and the strategy re-sorts before the full reload.
        publicationsHandler?.changeRequestParams(mSortingId, mRubricId, mCreativityId)
        mListPresentationStrategy?.applySort()

        publicationsHandler?.update(true)
    }

    /**
     * A null topic id is passed on as 0.
     */
    fun appendComment(topicId: Long?) { mListPresentationStrategy?.userInteraction?.appendComment(topicId ?: 0) }
    fun removeComment(topicId: Long?) { mListPresentationStrategy?.userInteraction?.removeComment(topicId ?: 0) }

    fun appendLike(topicId: Long?) { mListPresentationStrategy?.userInteraction?.appendLike(topicId ?: 0) }
    fun removeLike(topicId: Long?) { mListPresentationStrategy?.userInteraction?.removeLike(topicId ?: 0) }

    fun appendFavorite(topicId: Long?) { mListPresentationStrategy?.userInteraction?.appendFavorite(topicId ?: 0) }
    fun removeFavorite(topicId: Long?) { mListPresentationStrategy?.userInteraction?.removeFavorite(topicId ?: 0) }

    fun updateTopicViewMode(mode: TopicViewMode?) {
        mListPresentationStrategy?.updateViewMode(mode)
    }

    fun uploadingRequest(key: String?) {
        // Only requests keyed to this page load the next page.
        if (key != toString()) return
        publicationsHandler?.update(false)
    }

    fun viewerClosed(data: ViewerClosedMeta?) {
        // A null event or another page's key is ignored; otherwise the list scrolls to the topic
        // the viewer last showed.
        if (data?.key != toString()) return
        mListPresentationStrategy?.scrollToTopic(data.topicId)
    }

    private fun subscribeToRxBus() {
        // Called only during the first initView, so each event has one listener per page.
        rxBusSession.listen("filter_event", this::onFilterApplied)
            .listen("comment_appended", this::appendComment)
            .listen("comment_removed", this::removeComment)
            .listen("append_like", this::appendLike)
            .listen("remove_like", this::removeLike)
            .listen("append_favorite", this::appendFavorite)
            .listen("remove_favorite", this::removeFavorite)
            .listen("topic_view_mode_switched", this::updateTopicViewMode)
            .listen(TopicViewerFragment.UPLOADING_REQUEST, this::uploadingRequest)
            .listen(TopicViewerFragment.VIEWER_CLOSED, this::viewerClosed)
            .listen(AppTheme.APP_THEME_CHANGED, this::updateTheme)
    }

    fun updateTheme() {
        // Without a view nothing is themed; the three views looked up below are used without null
        // checks.
        val view = view ?: return
        mListPresentationStrategy?.baseTopicsUIHandler?.updateTheme()
        view.setBackgroundColor(rootTheme.delegate.backgroundColor)
        view.findViewById<TextView>(R.id.tab_items_not_found).setTextColor(rootTheme.delegate.titleFontColor)
        view.findViewById<View>(R.id.progress_overlay).setBackgroundColor(rootTheme.delegate.backgroundColor)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.setBackgroundColor(rootTheme.delegate.backgroundColor)
        // Rebinding all items lets visible rows pick up the new theme colors.
        recycler.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the request thread is interrupted and the base class
        // is destroyed.
        rxBusSession.dispose()
        publicationsHandler?.interruptRequestThread()
        super.onDestroy()
    }

    override fun removeView() {
        mListPresentationStrategy?.saveState()
        // List state is always saved, but only phones let the base class remove the view; tablets
        // keep it.
        if (mIsPhone) super.removeView()
    }
}
