/*
 * Shows a paged feed of news topic previews and leaves the decisions to a NewsPresenter that it
 * creates itself. The fragment implements both View and Router. It attaches itself to the
 * presenter in onCreateView and detaches in onDestroyView, so presenter callbacks reach it only
 * while a view exists. Row clicks and the end-of-list signal from NewsAdapter go to the presenter,
 * which calls back to append items, toggle likes or favourites, switch layout or navigate through
 * MainActivity. Theme changes arrive over an RxBusSession that lives from construction until
 * onDestroy.
 */
package ru.zentevia.zhurnal.activity.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.FragmentMeta
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment
import ru.zentevia.zhurnal.activity.comments.CommentsFragment
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment
import ru.zentevia.zhurnal.persisted.Settings
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.root.RootTheme
import ru.zentevia.zhurnal.utils.DialogUtils
import ru.zentevia.zhurnal.utils.RxBusSession

@FragmentLayout(R.layout.fragment_news)
@FragmentMeta(
    isRoot = false,
    analytic = R.string.news_page_analytics_name,
    name = R.string.news_page_screen_name
)
class NewsFragment : RichFragment(), NewsContract.View, NewsContract.Router {

    /**
     * Injected in onViewCreated before the adapter reads it; like any lateinit, reading it earlier
     * throws.
     */
    @Inject
    lateinit var rootTheme: RootTheme

    /**
     * Assigned only in onCreateOptionsMenu, so the presenter must not request a layout change
     * before the menu exists.
     */
    private lateinit var viewModeMenuItem: MenuItem
    /**
     * Looked up in the current layout on each read, so a view recreated on rotation is found too.
     */
    private val recyclerView: RecyclerView? get() = view?.findViewById(R.id.recycler_view)
    /**
     * Null when no view exists, so showLoading and hideLoading then do nothing.
     */
    private val loadingView: android.view.View? get() = view?.findViewById(R.id.progress_overlay)
    /**
     * User.hasUserId() is read on each like or favourite press, so a later login is seen.
     */
    private val presenter: NewsContract.Presenter =
        NewsPresenter(lmService, User::hasUserId)

    /**
     * Registered at construction, so theme events can arrive while no view exists; updateTheme
     * only reaches views through view?, so it does nothing then.
     */
    private val rxBusSession = RxBusSession().apply {
        listen(AppTheme.APP_THEME_CHANGED) { updateTheme() }
    }

    /**
     * The adapter belongs to the fragment rather than to a view, so loaded items survive a
     * destroyed view and are re-bound to the new RecyclerView in onViewCreated.
     */
    private val adapter = NewsAdapter(object : NewsAdapter.Listener {
        override fun onItemClick(newsId: Long) = presenter.onNewsPreviewItemClick(newsId)
        override fun onLikeButtonClick(newsId: Long) = presenter.onNewsPreviewLikeButtonClick(newsId)
        override fun onFavoriteButtonClick(newsId: Long) =
            presenter.onNewsPreviewFavoriteButtonClick(newsId)

        override fun onCommentsButtonClick(newsId: Long) =
            presenter.onNewsPreviewCommentButtonClick(newsId)

        override fun onBottomReached() = presenter.onBottomReached()
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and viewModeMenuItem stays unset.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        // Attaching here pairs with detaching in onDestroyView, so each view lifetime has exactly
        // one attach.
        presenter.attachView(this)
        presenter.attachRouter(this)
        return super.onCreateView(inflater, container, null)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast gives null when the application is not App, and then inject is skipped.
        val appThemeComponent = (activity?.application as? App)?.appThemeComponent
        appThemeComponent?.inject(this)

        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter

        adapter.theme = rootTheme

        // The layout's own colours are used unless night mode is on; otherwise repainting waits
        // for a theme change event.
        if (Settings.isNightModeEnabled()) {
            updateTheme()
        }
        // Called last, so any previews the presenter appends land in a list that already has its
        // layout manager, adapter and theme.
        presenter.onViewCreated()
    }


    /**
     * Repaints the root layout and the loading overlay from the current theme delegate, then
     * rebinds every row so the adapter redraws with the theme.
     */
    fun updateTheme() {
        val delegate = rootTheme.delegate
        view?.findViewById<android.view.View>(R.id.news_parent_layout)
            ?.setBackgroundColor(delegate.backgroundColor)
        loadingView?.setBackgroundColor(delegate.backgroundColor)
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, presenter results have no view or router to reach until the next
        // onCreateView.
        presenter.detachView()
        presenter.detachRouter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the theme subscription here rather than in onDestroyView, matching its registration
        // at construction.
        rxBusSession.dispose()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_news, menu)
        viewModeMenuItem = menu.findItem(R.id.news_view_mode)
    }

    /**
     * The view-mode item is forwarded and returns false; every other id returns true without any
     * action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.news_view_mode -> presenter.onViewModeChanged()
            else -> return true
        }
        return false
    }


    override fun toggleNewsPreviewLikeStatus(newsId: Long) =
        adapter.toggleItemLikeStatus(newsId)

    override fun toggleNewsPreviewFavoriteStatus(newsId: Long) =
        adapter.toggleItemFavoriteStatus(newsId)

    override fun appendNewsPreviews(newsPreviews: List<EntityListTopic>) =
        adapter.appendItems(newsPreviews)

    override fun showLoading() {
        loadingView?.setVisibility(android.view.View.VISIBLE)
    }

    override fun hideLoading() {
        // INVISIBLE hides the overlay but keeps its space in the layout.
        loadingView?.setVisibility(android.view.View.INVISIBLE)
    }

    override fun showNewsPreviewsAsList() {
        // requireContext throws if the fragment is no longer attached.
        viewModeMenuItem.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_view_mode_list)
        adapter.showItemsAsList(true)
    }

    override fun showNewsPreviewsAsBlocks() {
        viewModeMenuItem.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_view_mode_block)
        adapter.showItemsAsList(false)
    }

    /**
     * The cast throws ClassCastException if the host activity is not MainActivity; this fragment's
     * toString is passed along with the full preview list.
     */
    override fun navigateToTopicsPage(newsId: Long, news: List<EntityListTopic>) =
        (activity as MainActivity).openFragmentForce(
            TopicViewerFragment(
                newsId,
                this@NewsFragment.toString(),
                news,
                false,
                true
            )
        )

    override fun navigateToAuthRegPage() =
        (activity as MainActivity).openFragmentForce(AuthRegFragment())

    override fun navigateToCommentsPage(newsId: Long) =
        (activity as MainActivity).openFragmentForce(
            CommentsFragment.newInstance(newsId)
        )

    /**
     * Opens the same AuthRegFragment screen as navigateToAuthRegPage.
     */
    override fun openAuthDialog() =
        (activity as MainActivity).openFragmentForce(AuthRegFragment())

    /**
     * Shows the confirm-email alert text through DialogUtils with this activity.
     */
    override fun openConfirmEmailDialog() {
        DialogUtils.showMessage(
            requireActivity(),
            requireContext().getString(R.string.topic_footer_append_like_not_confirmation_email_alert_text)
        )
    }

}
