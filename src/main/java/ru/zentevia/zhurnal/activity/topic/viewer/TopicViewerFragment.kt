/*
 * Shows a swipeable list of topics, opening at a start position and, when a paging key is given,
 * asking elsewhere for more topics as the user nears the end. The first onActivityCreated builds
 * the toolbar, pager, offline-mode and page-request handlers. Later view re-creations keep those
 * handlers and only rebind them to the new view. Each page change requests that topic's page, and
 * request results are re-published on RxBus as topic body, similar items and recommended
 * publications. The handler fields stay null until the first onActivityCreated, and most callbacks
 * dereference them with !!.
 */
package ru.zentevia.zhurnal.activity.topic.viewer

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import javax.inject.Inject

import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.FragmentMenu
import ru.zentevia.fragment.wrapper.FragmentMeta
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.topic.page.handler.TopicPageAppIndexingHandler
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType
import ru.zentevia.zhurnal.activity.topic.viewer.handler.OfflineModeHandler
import ru.zentevia.zhurnal.activity.topic.viewer.handler.TopicPageRequestHandler
import ru.zentevia.zhurnal.activity.topic.viewer.handler.TopicViewerPresentationHandler
import ru.zentevia.zhurnal.activity.topic.viewer.handler.TopicViewerToolbarHandler
import ru.zentevia.zhurnal.activity.topic.viewer.handler.ViewPagerHandler
import ru.zentevia.zhurnal.activity.topic.viewer.meta.TopicBodyMeta
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerClosedMeta
import ru.zentevia.zhurnal.activity.topic.viewer.meta.ViewerUploadingMeta
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.server.entities.topics.promotion.EntityRecommendedPublicationsData
import ru.zentevia.zhurnal.server.entities.topics.promotion.EntitySimilarItemsData
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic
import ru.zentevia.zhurnal.service.MemoryType
import ru.zentevia.zhurnal.service.SaveTopicError
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme
import ru.zentevia.zhurnal.utils.NetworkUtils
import ru.zentevia.zhurnal.utils.RxBus
import ru.zentevia.zhurnal.utils.RxBusSession

import server.ResponseType

@FragmentMeta(name = R.string.topic_page_screen_name, analytic = R.string.topic_page_analytics_name)
@FragmentMenu(R.menu.menu_topic_viewer)
@FragmentLayout(R.layout.fragment_topic_viewer)
class TopicViewerFragment : RichFragment {
    private var offlineModeHandler: OfflineModeHandler? = null
    private var toolbarHandler: TopicViewerToolbarHandler? = null
    private var topics: List<EntityListTopic>? = null
    private var position = 0
    private var offline = false
    /**
     * Paging key sent with UPLOADING_REQUEST and matched against UPLOADING_RECEIVED replies;
     * UPLOADING_DISABLED switches paging off.
     */
    private var key: String? = null
    /**
     * True from publishing UPLOADING_REQUEST until a reply with the same key arrives, so at most
     * one request is outstanding.
     */
    private var waitUploading = false
    private var pagerHandler: ViewPagerHandler? = null
    private var requestHandler: TopicPageRequestHandler? = null

    private var rxBusSession = RxBusSession()

    private var mNoConnection: View? = null
    /**
     * Set by the first successful response; after that the no-connection overlay is never shown
     * again.
     */
    private var mIsHasData = false
    /**
     * Distinguishes the first onActivityCreated from later view re-creations, where the existing
     * handlers are refreshed instead of rebuilt.
     */
    private var mIsInited = false
    private var updateReadOffline = false
    /**
     * Captured in onDestroyView so the share dialog can be reopened once the view is recreated.
     */
    private var mShareShown = false

    @Inject
    lateinit var topicPageTheme: TopicPageTheme

    /**
     * The start position is the index of currentTopicId in topics, or 0 if the id is not in the
     * list.
     */
    constructor(currentTopicId: Long, key: String, topics: List<EntityListTopic>, offline: Boolean) {
        position = getPositionByTopicId(currentTopicId, topics)
        this.offline = offline
        this.key = key
        this.topics = topics
    }

    @JvmOverloads
    constructor(position: Int, topics: List<EntityListTopic>, updateReadOffline: Boolean = false) {
        this.position = position
        offline = false
        key = UPLOADING_DISABLED
        this.topics = topics
        this.updateReadOffline = updateReadOffline
    }

    constructor(currentTopicId: Long, key: String, topics: List<EntityListTopic>, offline: Boolean,
                updateReadOffline: Boolean
    ) : this(currentTopicId, key, topics, offline) {
        this.updateReadOffline = updateReadOffline
    }

    /**
     * Opens the first topic, online, with paging disabled.
     */
    constructor(topics: List<EntityListTopic>) {
        position = 0
        offline = false
        key = UPLOADING_DISABLED
        this.topics = topics
    }

    /**
     * Leaves topics null; onActivityCreated then rebuilds state from the saved Bundle.
     */
    constructor()

    override fun getFragmentTag(): String {
        return "$this"
    }

    /**
     * Injection must run before updateTheme reads topicPageTheme at the end of this method.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity?.application as? App)?.appThemeComponent?.inject(this)

        subscribeToRxBus()

        // Restored after process death: only the selected topic is kept
        if (savedInstanceState != null && topics == null) {
            position = 0
            key = savedInstanceState.getString(KEY_ARG)
            offline = savedInstanceState.getBoolean(OFFLINE_ARG)
            val isTopicSelected = savedInstanceState.containsKey(
                SELECTED_TOPIC
            )
            topics =
                if (isTopicSelected) ArrayList<EntityListTopic>().also {
                    it.add(
                        savedInstanceState.getSerializable(SELECTED_TOPIC) as EntityListTopic
                    )
                } else mutableListOf()
        }

        // position must index into topics; the pager and request handlers below both start from
        // this topic.
        val selectedTopic = topics!![position]

        mNoConnection = view!!.findViewById(R.id.no_connection_overlay)

        val networkAvailable = NetworkUtils.isNetworkAvailable(activity!!)
        // The overlay is suppressed in offline mode, where pages can be shown without a network.
        if (!networkAvailable && !offline) {
            showNoConnection()
        }

        if (!mIsInited) {
            toolbarHandler = TopicViewerToolbarHandler(
                this,
                selectedTopic.contentType, offline, networkAvailable
            )
            pagerHandler = ViewPagerHandler(
                this, view, position, topics,
                offline,
                fun(i: Int, topic: EntityListTopic) {
                    val typeByInt = TopicPageType.getTypeByInt(topic.contentType)
                    requestHandler!!.getTopicPage(topic.topicId, typeByInt)
                    toolbarHandler!!.updateTitleBeforeRequest(topic)
                    toolbarHandler!!.refreshOfflineModeIcon(topic.topicId)
                    checkForUpdate(i)
                },
                updateReadOffline
            )
            TopicViewerPresentationHandler.tryShowTopicHelp(
                activity as MainActivity?
            )

            offlineModeHandler = OfflineModeHandler(this)

            val typeByInt = TopicPageType.getTypeByInt(selectedTopic.contentType)
            // Created after pagerHandler, because the listener reads the pager's current topic
            // whenever a response arrives.
            requestHandler = TopicPageRequestHandler(
                this,
                selectedTopic.topicId, typeByInt, offline,
                object : TopicPageRequestHandler.TopicPageRequestListener {
                    override fun requestCurrentTopicId(): Long {
                        return pagerHandler!!.currentTopic.topicId
                    }

                    override fun onResponse(
                        data: EntityTopic,
                        type: ResponseType?,
                        memoryType: MemoryType?
                    ) {
                        // Drops responses that arrive after the fragment is no longer added, when
                        // activity and views may be gone.
                        if (!isAdded) return
                        val topicInfo = data.entityTopicInfo
                        // The toolbar is set up for the pager's current topic, not the id inside
                        // the response.
                        val topicId: Long = pagerHandler!!.currentTopic.topicId
                        toolbarHandler!!.setupToolbar(topicId, topicInfo)
                        offlineModeHandler!!.updateCurrentTopicInfo(data)

                        TopicPageAppIndexingHandler.performIndexing(
                            activity as Activity?, topicInfo.topicId, topicInfo.topicName
                        )

                        // Hands the page body and its memoryType to bus subscribers rather than to
                        // views held here.
                        RxBus.publish(
                            TOPIC_BODY_RECEIVED,
                            TopicBodyMeta(data, memoryType)
                        )

                        hideNoConnection()
                    }

                    override fun onSimilarItemsReceived(data: EntitySimilarItemsData) {
                        if (offlineModeHandler != null) {
                            offlineModeHandler!!.updateCurrentItems(data.entityPromotionalItems.items)
                        }

                        RxBus.publish(SIMILAR_ITEMS_RECEIVED, data)

                        hideNoConnection()
                    }

                    override fun onRecommendedPublicationsReceived(data: EntityRecommendedPublicationsData) {
                        if (offlineModeHandler != null) {
                            offlineModeHandler!!.updateCurrentPublications(data.entityPublicationRoot.topics)
                        }

                        RxBus.publish(RECOMMENDED_PUBLICATIONS_RECEIVED, data)

                        hideNoConnection()
                    }

                    // Shows the overlay only if no response has yet succeeded; see
                    // showNoConnection.
                    override fun onError() {
                        showNoConnection()
                    }
                })
        } else {
            // View re-creation path: handlers survive, so they are pointed at the new view and
            // current topics.
            pagerHandler!!.refresh(view, topics, offline)
            offlineModeHandler!!.showProgressIfNeeded()

            if (toolbarHandler != null) {
                toolbarHandler!!.refresh()

                // Restores the share dialog that was open when the previous view was destroyed.
                if (mShareShown) toolbarHandler!!.shareGridHandler.showDialog()
            }
        }

        updateTheme()

        mIsInited = true
    }

    private fun showNoConnection() {
        if (!mIsHasData) {
            mNoConnection!!.visibility = View.VISIBLE
        }
    }

    private fun hideNoConnection() {
        mIsHasData = true
        mNoConnection!!.visibility = View.GONE
    }

    /**
     * Fetches more topics once the remaining count falls to UPDATE_POINT. With 25 topics, position
     * 15 leaves 10 and publishes a request, while position 14 leaves 11 and does not.
     */
    private fun checkForUpdate(position: Int) {
        if (pagerHandler!!.size() - position <= UPDATE_POINT && !waitUploading && key != UPLOADING_DISABLED) {
            RxBus.publish(UPLOADING_REQUEST, key!!)
            waitUploading = true
        }
    }

    /**
     * Subscriptions are registered again on each onActivityCreated and disposed in onDestroyView
     * and onDestroy.
     */
    private fun subscribeToRxBus() {
        rxBusSession
            .listen(UPLOADING_RECEIVED, ::uploading)
            .listen(TOPIC_SAVED, ::topicSaved)
            .listen(TOPIC_SAVE_ERROR, ::topicSaveError)
            .listen(REFRESH_OFFLINE_MODE_ICON, ::refreshOfflineModeIcon)
            .listen(INTERRUPT_TOPIC_REQUESTS, ::interruptTopicRequest)
            .listen("network_state_changed", ::onNetworkStateChanged)
            .listen(AppTheme.APP_THEME_CHANGED, ::updateTheme)
    }

    /**
     * Also called on APP_THEME_CHANGED; does nothing while there is no view.
     */
    fun updateTheme() {
        val view = getView()

        if (view != null) {
            view.findViewById<View>(R.id.no_connection_overlay)
                .setBackgroundColor(
                    topicPageTheme.delegate.backgroundColor
                )
            (view.findViewById<View?>(R.id.text_info) as TextView).setTextColor(
                topicPageTheme.delegate.textFontColor
            )
            view.setBackgroundColor(topicPageTheme.delegate.dividerColor)
            (view.findViewById<View?>(R.id.offline_read_label) as TextView).setTextColor(
                topicPageTheme.delegate.textFontColor
            )
        }
    }

    fun uploading(data: ViewerUploadingMeta?) {
        // Ignores replies meant for another viewer's key, including a null payload whenever key is
        // not null.
        if (data?.key != key) {
            return
        }

        if (pagerHandler != null) {
            pagerHandler!!.addAll(data?.topics)
        }

        // Reset only after a matching reply, which lets checkForUpdate publish the next request.
        waitUploading = false
    }

    fun topicSaved(topicId: Long?) {
        if (topicId != null) {
            offlineModeHandler?.notifyTopicSaved(topicId)
        }
    }

    fun topicSaveError(error: SaveTopicError?) {
        offlineModeHandler?.notifyTopicSaveError(error)
        toolbarHandler?.notifyTopicSaveError()
    }

    /**
     * True shows and enables the offline icon and records the topic as favourite; false or null
     * hides the icon and records its removal.
     */
    fun refreshOfflineModeIcon(isShown: Boolean?) {
        if (isShown == true) {

            toolbarHandler!!.showOfflineModeIcon()
            toolbarHandler!!.enableOfflineModeIcon()
            offlineModeHandler!!.notifyTopicAppendedFavorite()
        } else {
            toolbarHandler!!.hideOfflineModeIcon()

            offlineModeHandler!!.notifyTopicRemovedFavorite()
        }
    }

    fun interruptTopicRequest(topicId: Long?) {
        if (requestHandler != null) {
            requestHandler!!.interruptTopicRequests(topicId!!)
        }
    }

    /**
     * A null state is treated as no network.
     */
    fun onNetworkStateChanged(networkAvailable: Boolean?) {
        if (toolbarHandler == null) return
        toolbarHandler!!.updateShareIconState(networkAvailable == true)
        toolbarHandler!!.updateNetworkState(networkAvailable == true)
    }

    override fun onResume() {
        super.onResume()
        toolbarHandler!!.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The menu's offline-mode item is set up from the pager's current topic and the last topic
        // info stored by the offline handler.
        val topicId = pagerHandler!!.currentTopic.topicId
        val currentTopicInfo = offlineModeHandler!!.currentTopicInfo
        toolbarHandler!!.initOfflineMode(menu, topicId, currentTopicInfo)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId

        // Actions always apply to the topic currently shown in the pager.
        val topic = pagerHandler!!.currentTopic
        val topicId = topic.topicId
        val contentType = TopicPageType.getTypeByInt(topic.contentType)

        when (id) {
            R.id.menu_share -> {
                // Sharing is skipped silently when there is no network.
                if (NetworkUtils.isNetworkAvailable(requireContext())) {
                    toolbarHandler!!.shareTopic(topicId)
                }
            }

            R.id.menu_save_for_offline -> {
                // The toolbar is told the topic was saved only when saveTopic reports it was
                // queued.
                val isOnWaitingQueue = offlineModeHandler!!.saveTopic(topicId, contentType)
                if (isOnWaitingQueue) {
                    toolbarHandler!!.notifyTopicSaved(topicId)
                }
            }
        }
        // Every item, handled here or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onDestroyView() {
        // Bus callbacks touch views, so subscriptions end with the view; onActivityCreated
        // subscribes again.
        rxBusSession.dispose()

        if (pagerHandler != null) pagerHandler!!.saveState()

        if (toolbarHandler != null) {
            // Read before hidePreviousDialog so the dialog's visible state is kept, not its hidden
            // state.
            mShareShown = toolbarHandler!!.shareGridHandler.isDialogShown
            toolbarHandler!!.shareGridHandler.hidePreviousDialog()
        }

        super.onDestroyView()
    }

    override fun onDestroy() {
        if (toolbarHandler != null) toolbarHandler!!.onDestroy()
        if (pagerHandler != null) pagerHandler!!.onDestroy()
        if (requestHandler != null) requestHandler!!.interruptRequestThread()

        // Falls back to 0 when the pager was never created.
        val currentTopicId: Long = pagerHandler?.currentTopic?.topicId ?: 0
        // Tells listeners which key's viewer closed and the topic it stopped on.
        RxBus.publish(VIEWER_CLOSED, ViewerClosedMeta(key, currentTopicId))

        rxBusSession.dispose()

        super.onDestroy()
    }

    /**
     * Only the current topic is saved, not the whole list; onActivityCreated restores a
     * one-element list from it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(
            SELECTED_TOPIC,
            pagerHandler?.currentTopic ?: topics!![position]
        )
        outState.putBoolean(OFFLINE_ARG, offline)
        outState.putString(KEY_ARG, key)
    }

    /**
     * Returns the index of the first topic whose id matches, or 0 when none does. For example, id
     * 7 in ids [3, 7, 9] gives 1, and id 5 gives 0.
     */
    private fun getPositionByTopicId(topicId: Long, topics: List<EntityListTopic>): Int {
        for (entityListTopic in topics) {
            if (entityListTopic.topicId == topicId) {
                return topics.indexOf(entityListTopic)
            }
        }

        return 0
    }

    companion object {
        private val TOPICS_ARG = TopicViewerFragment::class.java.getCanonicalName() + ".TOPICS_ARG"
        private val POSITION_ARG =
            TopicViewerFragment::class.java.getCanonicalName() + ".POSITION_ARG"
        /**
         * Bundle keys are prefixed with the class's canonical name.
         */
        private val KEY_ARG = TopicViewerFragment::class.java.getCanonicalName() + ".KEY_ARG"
        private val OFFLINE_ARG =
            TopicViewerFragment::class.java.getCanonicalName() + ".OFFLINE_ARG"
        private val SELECTED_TOPIC =
            TopicViewerFragment::class.java.getCanonicalName() + ".SELECTED_TOPIC"
        /**
         * Event names shared with the bus's other publishers and subscribers.
         */
        val TOPIC_BODY_RECEIVED: String = "topic_body_received"
        val SIMILAR_ITEMS_RECEIVED: String = "similar_items_received"
        val RECOMMENDED_PUBLICATIONS_RECEIVED: String = "recommended_publications_received"
        val UPLOADING_RECEIVED: String = "uploading_received"
        val UPLOADING_REQUEST: String = "uploading_request"
        val VIEWER_CLOSED: String = "viewer_closed"

        /**
         * Sentinel key meaning no paging; checkForUpdate never publishes requests while key equals
         * it.
         */
        val UPLOADING_DISABLED: String = "uploading_disabled"

        val TOPIC_SAVED: String = "topic_saved"
        val TOPIC_SAVE_ERROR: String = "topic_save_error"
        val REFRESH_OFFLINE_MODE_ICON: String = "hide_offline_mode_icon"

        /**
         * Number of remaining topics at or below which checkForUpdate asks for more.
         */
        val UPDATE_POINT: Int = 10

        val INTERRUPT_TOPIC_REQUESTS: String = "interrupt_topic_requests"
    }
}
