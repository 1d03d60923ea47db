/*
 * Shows a fragment's topic list as a grid in a RecyclerView and routes item clicks to the base
 * handler or to a Listener. Each constructor ends in init, which creates the empty-state handler,
 * the grid rules, the recycler view with its divider decoration, the RootPageAdapter and then the
 * GridLayoutManager. The manager asks spanSizeLookup for each position's width, and that lookup
 * passes the adapter's current item count to gridRules, so both must exist before any layout pass.
 * refresh handles a replaced view: it re-finds the RecyclerView, rebuilds the layout manager from
 * the saved state and reattaches the same adapter.
 */
package ru.zentevia.zhurnal.activity.root

import android.app.Activity
import android.os.Handler
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.server.entities.topics.root.EntityNameplateTopic
import ru.zentevia.zhurnal.server.entities.workofday.EntityWorkOfDay
import ru.zentevia.zhurnal.service.theme.root.RootTheme
import ru.zentevia.zhurnal.views.topics.BaseTopicsUIHandler
import ru.zentevia.zhurnal.views.topics.TopicStateHandler
import ru.zentevia.zhurnal.views.topics.TopicsSettings

open class RootUiHandler : BaseTopicsUIHandler {

    private var gridRules: GridRules? = null

    private var recyclerView: RecyclerView? = null
    private var rootPageAdapter: RootPageAdapter? = null
    private var topicsSettings: TopicsSettings? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Passed to initTopicFooterHandler in init; only the settings constructor sets it, so the
     * other constructors leave it false.
     */
    private var waitAnswerFromServerForActions: Boolean = false

    /**
     * Reassigned on every initRecyclerView call, so it holds the decoration added to the latest
     * RecyclerView.
     */
    lateinit var decoration: RecyclerView.ItemDecoration

    private var notFoundLabel: String? = null

    /**
     * Subclasses can override this id; the state handler, initRecyclerView, refresh and
     * removeItemDecorator all look the view up by it.
     */
    open val recyclerViewId: Int
        get() = R.id.recycler_view

    /**
     * The grid rules object built in init asks this method; here it always answers false.
     */
    fun isThreeToOneRow(): Boolean {
        return false
    }

    fun setTheme(theme: RootTheme) {
        rootPageAdapter?.setTheme(theme)
    }

    override fun updateTheme() {

    }

    override fun getAdapter(): BaseTopicsAdapter<RecyclerView.ViewHolder>? {
        return rootPageAdapter as BaseTopicsAdapter<RecyclerView.ViewHolder>?
    }

    /**
     * Every read of this getter builds a new lookup, and each lookup reads the adapter's item
     * count when it is called, so span sizes follow the current list length.
     */
    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup
        get() = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val totalItems = rootPageAdapter!!.itemCount
                return gridRules!!.getSpanCount(position, totalItems)
            }
        }

    constructor(fragment: RichFragment, type: BaseTopicsUIHandler.ListenerType, listener: Listener,
                extendedListener: BaseTopicsUIHandler.ExtendedListener?, hasHeader: Boolean) : super(fragment, type, listener, extendedListener) {
        init(hasHeader, listener)
    }

    /**
     * Uses the CUSTOM listener type and no extended listener.
     */
    constructor(fragment: RichFragment, listener: Listener, hasHeader: Boolean) :
            this(fragment, BaseTopicsUIHandler.ListenerType.CUSTOM, listener, null, hasHeader)

    /**
     * The settings constructor never has a header, and its custom listener is used only if it is a
     * Listener; otherwise the forwarding callbacks below do nothing or return false. notFoundLabel
     * is set before init, so init's default label is not applied.
     */
    constructor(fragment: RichFragment, settings: TopicsSettings, waitAnswerFromServerForActions: Boolean) :
            super(fragment, settings.listenerType, settings.customListener, settings.extendedListener) {
        this.waitAnswerFromServerForActions = waitAnswerFromServerForActions
        this.topicsSettings = settings

        this.notFoundLabel = settings.notFoundText
        init(false, settings.customListener as? Listener)
    }

    /**
     * Order matters: gridRules must exist before initRecyclerView (the decoration takes it) and
     * before initRecyclerLayoutManager (which reads maxSpanCount); the recycler view must exist
     * before the adapter is attached.
     */
    private fun init(hasHeader: Boolean, listener: Listener?) {
        initFabHandler()
        if (notFoundLabel == null) {
            notFoundLabel = fragment.activity!!.getString(R.string.topics_not_found_label)
        }
        // The override makes the state handler look up the same recycler view id as this class,
        // including a subclass's id.
        topicStateHandler = object : TopicStateHandler(view, notFoundLabel) {
            override fun getRecyclerViewId(): Int = this@RootUiHandler.recyclerViewId
        }
        gridRules = object : GridRules(fragment.activity, hasHeader) {
            override fun isThreeToOneRow(): Boolean = this@RootUiHandler.isThreeToOneRow()
        }
        initRecyclerView()
        rootPageAdapter = RootPageAdapter(fragment.context as Activity?, gridRules, topicsSettings, object : RootPageAdapter.Listener {
            override fun onItemClick(position: Int, topic: EntityListTopic) {
                proceedOnItemClick(position, topic)
            }

            override fun onLikeClick(position: Int, topic: EntityListTopic) {
                proceedLikeClick(topic, fragment.context)
            }

            override fun onCommentClick(topic: EntityListTopic) {
                proceedCommentClick(topic, fragment.activity as MainActivity?)
            }

            override fun onFavoriteClick(position: Int, topic: EntityListTopic) {
                proceedFavoriteClick(topic, fragment.context)
            }

            override fun onItemLongClick(entityListTopic: EntityListTopic) {
                proceedItemLongClick(entityListTopic)
            }

            // With no listener, the like and favourite callbacks report false.
            override fun onAppendLikeButtonClick(workId: Long): Boolean {
                return listener?.onAppendLikeButtonClick(workId) ?: false
            }

            override fun onAddToFavoritesButtonClick(objectId: Long): Boolean {
                return listener?.onAddToFavoritesButtonClick(objectId) ?: false
            }

            override fun onWorkOfDayClick(webUrl: String) {
                listener?.onWorkOfDayClick(webUrl)
            }

            override fun onLatestNewsClick(latestNewsId: Long) {
                listener?.onLatestNewsClick(latestNewsId)
            }

            override fun onAllNewsClick() {
                listener?.onAllNewsClick()
            }

            override fun onDelFromFavoritesButtonClick(objectId: Long): Boolean {
                return listener?.onDelFromFavoritesButtonClick(objectId) ?: false
            }
        })
        // Selected items are linked to the adapter only when the settings constructor was used.
        if (topicsSettings != null) {
            rootPageAdapter!!.setLinkOnSelectedItems(topicsSettings!!.selected)
        }
        initTopicFooterHandler(waitAnswerFromServerForActions)
        initRecyclerLayoutManager(null)
        recyclerView!!.adapter = rootPageAdapter
        updateTheme()
    }

    /**
     * The span count is gridRules.maxSpanCount. Any saved scroll state is restored before the span
     * lookup is set and the manager is attached.
     */
    private fun initRecyclerLayoutManager(recyclerViewState: Parcelable?) {
        setScreenHeight(fragment.resources.displayMetrics.heightPixels)
        layoutManager = GridLayoutManager(fragment.context, gridRules!!.maxSpanCount, GridLayoutManager.VERTICAL, false)
        recyclerViewState?.apply {
            layoutManager!!.onRestoreInstanceState(this)
        }
        layoutManager!!.spanSizeLookup = spanSizeLookup
        recyclerView!!.layoutManager = layoutManager
    }

    private fun findLastVisiblePosition(recyclerView: RecyclerView): Int {
        // The cast succeeds because GridLayoutManager is a subclass of LinearLayoutManager.
        return (recyclerView.layoutManager as LinearLayoutManager)
                .findLastVisibleItemPosition()
    }

    /**
     * The first item goes to the adapter on its own and the rest as the list. An empty list throws
     * NoSuchElementException from first().
     */
    fun appendNameplateItems(items: List<EntityNameplateTopic>) {
        rootPageAdapter?.appendNameplateItems(items.drop(1), items.first())
    }

    fun setWorkOfDay(work: EntityWorkOfDay) {
        this.rootPageAdapter?.setWorkOfDay(work)
    }

    fun setLatestNews(latestNews: List<EntityListTopic>) {
        this.rootPageAdapter?.setLatestNews(latestNews)
    }


    /**
     * Call this after the fragment's view may have changed, such as on recreation, to rebind the
     * grid to the current view and settings.
     */
    fun refresh() {
        val foundRecyclerView = view.findViewById<RecyclerView>(recyclerViewId)
        gridRules!!.refresh(fragment.activity)
        // Reference comparison: the FAB handler, the topic state and the recycler view are set up
        // again only when the view holds a different RecyclerView instance.
        if (recyclerView !== foundRecyclerView) {
            recyclerView = foundRecyclerView
            initFabHandler()
            topicStateHandler.restoreState(view)
            initRecyclerView()
        }
        // The layout manager is always rebuilt, with recyclerViewState, so a changed maxSpanCount
        // from gridRules.refresh takes effect.
        initRecyclerLayoutManager(recyclerViewState)

        recyclerView!!.adapter = rootPageAdapter
        val executeUpdate = Runnable {
            rootPageAdapter!!.refresh()
            rootPageAdapter!!.updateTotalFound(totalFound)
            rootPageAdapter!!.notifyDataSetChanged()
        }
        // Updating the adapter while a layout pass is running is not allowed, so it is deferred
        if (recyclerView!!.isComputingLayout) {
            Handler().post(executeUpdate)
        } else {
            executeUpdate.run()
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * setHasFixedSize runs only if the id resolved; setListeners and the decoration step still run
     * when it did not.
     */
    private fun initRecyclerView() {
        recyclerView = view.findViewById(recyclerViewId)
        recyclerView?.let {
            it.setHasFixedSize(true)
        }
        setListeners()

        val divider = ContextCompat.getDrawable(fragment.context!!, R.drawable.divider)
        // The divider drawable is made fully transparent before the decoration receives it.
        divider?.alpha = 0
        decoration = GridItemDividerDecoration(divider, gridRules)
        recyclerView?.addItemDecoration(decoration)
    }

    fun removeItemDecorator() {
        // Looks the view up by id instead of using the recyclerView field, so it removes the
        // decoration from whatever view is showing now.
        val recyclerView = view.findViewById<RecyclerView>(recyclerViewId)
        if (recyclerView != null && decoration != null) {
            recyclerView.removeItemDecoration(decoration)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return layoutManager
    }

    override fun findLastVisibleItemPosition(): Int {
        // layoutManager is set in init, so this relies on the constructor having finished.
        return layoutManager!!.findLastVisibleItemPosition()
    }

    override fun proceedUpdateFavoriteState(topicId: Long, favorite: Boolean) {
        proceedFavoriteStateChanged(topicId, favorite)
    }

    /**
     * The Boolean results of the button callbacks are passed straight back to the adapter's
     * listener; a null listener yields false.
     */
    interface Listener : BaseTopicsUIHandler.TopicUIListener {
        fun onWorkOfDayClick(webUrl: String)

        fun onLatestNewsClick(newsId: Long)

        fun onAppendLikeButtonClick(workId: Long): Boolean

        fun onAddToFavoritesButtonClick(objectId: Long): Boolean

        fun onDelFromFavoritesButtonClick(objectId: Long): Boolean

        fun onAllNewsClick()
    }

}
