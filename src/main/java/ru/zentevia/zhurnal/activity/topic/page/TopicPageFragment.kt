/*
 * Shows one topic as a page inside a view pager and keeps it in step with events published on the
 * app-wide RxBus. The constructor injects themes and subscribes to the bus. inflateView then
 * builds the binding and the comments view and model for the current topicId. initView creates the
 * handlers, which all share that binding. When a body event for this topic arrives, initBody fills
 * the handlers, and a Construction object keeps each block from being built twice until reset
 * clears it. Like, favorite and comment events for other topics are passed to the
 * recommended-publications list, and onDestroy ends the subscriptions and any pending banner
 * request.
 */
package ru.zentevia.zhurnal.activity.topic.page

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.model.cas.CasWork
import ru.zentevia.server.CasService
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.comments.CommentsFragment
import ru.zentevia.zhurnal.activity.comments.CommentsViewModel
import ru.zentevia.zhurnal.activity.comments.RxBusCommentsItems
import ru.zentevia.zhurnal.activity.imageviewer.ImageViewerActivity
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment
import ru.zentevia.zhurnal.activity.profile.ProfileFragment
import ru.zentevia.zhurnal.activity.search.footer.TopicFooterHandler
import ru.zentevia.zhurnal.activity.topic.page.additional.Construction
import ru.zentevia.zhurnal.activity.topic.page.additional.TopicPageInfoHandler
import ru.zentevia.zhurnal.activity.topic.page.body.TopicBodyHandler
import ru.zentevia.zhurnal.activity.topic.page.floatingfooter.CommentsSendFloatingHandler
import ru.zentevia.zhurnal.activity.topic.page.floatingfooter.TopicFloatingFooterHandler
import ru.zentevia.zhurnal.activity.topic.page.handler.AdsHandler
import ru.zentevia.zhurnal.activity.topic.page.handler.TopicPageActionsUIHandler
import ru.zentevia.zhurnal.activity.topic.page.handler.TopicPageMasterBlockHandler
import ru.zentevia.zhurnal.activity.topic.page.handler.TopicPageProgressHandler
import ru.zentevia.zhurnal.activity.topic.page.handler.TopicPageSwipeRefreshHandler
import ru.zentevia.zhurnal.activity.topic.page.handler.TopicPageYandexAdHandler
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment
import ru.zentevia.zhurnal.activity.topic.viewer.meta.TopicBodyMeta
import ru.zentevia.zhurnal.dao.TopicsDatabase
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding
import ru.zentevia.zhurnal.mvvm.model.comments.UserConfirmationImpl
import ru.zentevia.zhurnal.mvvm.view.BaseCommentsView
import ru.zentevia.zhurnal.mvvm.view.CommentsNavigatorImpl
import ru.zentevia.zhurnal.persisted.Rating
import ru.zentevia.zhurnal.persisted.Settings
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.promotion.items.PromotionItemSettings
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandler
import ru.zentevia.zhurnal.promotion.publications.PromotionPublicationListener
import ru.zentevia.zhurnal.promotion.publications.phone.PromotionPublicationHandler
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.server.entities.topics.promotion.EntityRecommendedPublicationsData
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.comments.CommentsTheme
import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme
import ru.zentevia.zhurnal.utils.CommonUtils
import ru.zentevia.zhurnal.utils.DialogUtils
import ru.zentevia.zhurnal.utils.MemoryUtils
import ru.zentevia.zhurnal.utils.PriceUtils
import ru.zentevia.zhurnal.utils.RxBus
import ru.zentevia.zhurnal.utils.RxBusSession
import ru.zentevia.zhurnal.views.MaterialsBanner
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage

/**
 * The page does little UI work itself and hands each block to a handler. The wrapped RichFragment
 * supplies the activity, context, strings and navigation, so most calls need the page to be
 * attached.
 */
@FragmentLayout(R.layout.fragment_topic_page)
class TopicPageFragment(private val fragment: RichFragment, private val isUpdateReadOffline: Boolean) : ViewPagerPage() {

    /**
     * Null until inflateView runs. Every handler gets this same binding, so they all edit one view
     * tree.
     */
    internal var fBinding : FragmentTopicPageBinding? = null
    /**
     * Created lazily by initTopBanner and kept for the page's lifetime. Later builds only clear
     * and refill it.
     */
    private  var mMaterialsBanner: MaterialsBanner? = null
    /**
     * The section opened by the top banner's button. It is set in initMaterialsBanner before the
     * banner can be clicked.
     */
    private  var mSectionId: Long = 0
    /**
     * Holds only the latest request in the loadCasWorks chain, because each step overwrites it.
     * Disposing it cancels just the request still in flight.
     */
    private var topBannerRequest: Disposable? = null
    private var progressHandler: TopicPageProgressHandler? = null
    /**
     * Records whether the body, similar items and publications have been built, so that repeated
     * bus events are ignored until reset.
     */
    private var construction: Construction? = null
    private var masterBlockHandler: TopicPageMasterBlockHandler? = null
    private var refreshHandler: TopicPageSwipeRefreshHandler? = null
    private var infoHandler: TopicPageInfoHandler? = null
    private var mAdsHandler: AdsHandler? = null
    private var recommendedPublicationHandler: PromotionPublicationHandler? = null
    private var similarItemsHandler: PromotionItemsHandler? = null
    internal var actionsUIHandler: TopicPageActionsUIHandler? = null
    internal var bodyHandler: TopicBodyHandler? = null
    internal var floatingFooterHandler: TopicFloatingFooterHandler? = null
    internal var floatingSendPanelHandler: CommentsSendFloatingHandler? = null
    internal var footerHandler: TopicFooterHandler? = null
    val removedCommentsItems: ArrayList<EntityCommentItem> = ArrayList()

    /**
     * Injected in init only when the application is App. Otherwise updateStaticTheme's first read
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var commentsTheme: CommentsTheme

    @Inject
    lateinit var topicTheme: TopicPageTheme

    internal var commentsViewModel: CommentsViewModel? = null
    private var commentsView: BaseCommentsView? = null

    /**
     * Must be set before inflateView, because the comments view and model capture it there. Every
     * bus handler compares incoming ids against it.
     */
    var topicId : Long = 0

    private var graySpace: View? = null

    /**
     * Must be set before initView. The progress, swipe, ad and body handlers receive the value at
     * construction, so a later change only affects notifyUpdateFavorite and setupGraySpace.
     */
    var offline: Boolean = false

    /**
     * Holds every bus subscription made in init. The subscriptions stay active until onDestroy
     * disposes them.
     */
    private val rxBusSession: RxBusSession

    /**
     * Resolved on each read from the host fragment, so it is null whenever that fragment is
     * detached.
     */
    val activity: Activity?
        get() = fragment.activity

    val mainActivity: MainActivity?
        get() = fragment.activity as? MainActivity

    /**
     * Injection runs in the constructor, so the host fragment must already have its activity. If
     * not, the lateinit themes stay unset.
     */
    init {
        val application = activity?.application
        if (application is App) {
            application.appThemeComponent?.inject(this)
        }
        // Each listener forwards its payload to the method of the same role. Payloads are
        // nullable, so each of those methods checks for null or a topic mismatch itself.
        rxBusSession = RxBusSession().listen(TopicViewerFragment.TOPIC_BODY_RECEIVED) { meta: TopicBodyMeta? ->
            initBody(meta)
        }.listen(TopicViewerFragment.RECOMMENDED_PUBLICATIONS_RECEIVED) { data: EntityRecommendedPublicationsData? ->
            initRecommendedPublications(data)
        }.listen("append_favorite") { topicId: Long? ->
            appendFavorite(topicId)
        }.listen("remove_favorite") { topicId: Long? ->
            removeFavorite(topicId)
        }.listen("append_like") { topicId: Long? ->
            appendLike(topicId)
        }.listen("remove_like") { topicId: Long? ->
            removeLike(topicId)
        }.listen("comment_appended") { data: Long? ->
            appendComment(data)
        }.listen("comment_removed") { data: Long? ->
            removeComment(data)
        }.listen("network_state_changed") { networkAvailable: Boolean? ->
            onNetworkStateChanged(networkAvailable)
        }.listen(CommentsFragment.APPEND_COMMENT) { item: RxBusCommentsItems? ->
            appendToComments(item)
        }.listen(CommentsFragment.REMOVE_COMMENT) { item: RxBusCommentsItems? ->
            removeFromComments(item)
        }.listen(AppTheme.APP_THEME_CHANGED) { ->
            updateTheme()
        }
    }

    /**
     * Returns the built blocks to their empty state and clears Construction, so a new body event
     * can build the page again. refreshHandler, masterBlockHandler, actionsUIHandler and the
     * comments view are left as they are. Handlers not yet created are skipped through the safe
     * calls.
     */
    fun reset() {
        progressHandler?.reset()
        bodyHandler?.reset()
        infoHandler?.reset()
        construction?.reset()
        floatingFooterHandler?.reset()
        recommendedPublicationHandler?.reset()
        similarItemsHandler?.reset()
        mAdsHandler?.reset()
        graySpace?.visibility = View.GONE
    }

    internal fun setAllCommentsButtonVisibility(isShown: Boolean) {
        fBinding?.commentsLayout?.allCommentsButton?.visibility = if (isShown) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The resource string is a format pattern, and count fills its placeholder. For example, 12
     * yields the label text for twelve comments.
     */
    private fun setCommentsLabelCount(count: Int) {
        fBinding?.commentsLayout?.commentsCountLabel?.text = fragment.getString(R.string.topic_page_comments_block_label).format(count)
    }

    /**
     * The comments view must exist before the view model, because the model takes it as a
     * parameter. The adapter is injected before either is bound to the layout.
     */
    override fun inflateView(inflater: LayoutInflater, layoutId: Int, container: ViewGroup?): View {
        fBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)

        // topicId must already be set, because both the view and the model capture it here.
        commentsView = TopicCommentsView(this, topicId, EmptyCommentsAction, EmptyCommentsAction, OpenCommentsKeyboardAction(this))

        val application = activity?.application
        if (application is App) {
            // Themes the adapter's rows. It is skipped when the application is not App.
            application.appThemeComponent?.inject(commentsView!!.commentsAdapter)
        }

        // The view, navigator and model all receive the same topicId, so the comment list, its
        // navigation and its data always refer to this page's topic.
        commentsViewModel = CommentsViewModel(commentsView!!, CommentsNavigatorImpl(fragment), TopicCommentsModel(this, topicId, UserConfirmationImpl()))
        fBinding?.commentsAdapter = commentsView!!.commentsAdapter
        fBinding?.commentsViewModel = commentsViewModel

        // Opens the comments page after the last comment already shown here. With an empty list
        // the click does nothing. footerHandler is created in initView, so that method must have
        // run.
        fBinding?.commentsLayout?.allCommentsButton?.setOnClickListener {
            val comments = commentsView!!.commentsAdapter.items
            if (comments.size > 0) {
                footerHandler!!.moveOnCommentsPage(topicId, comments[comments.size - 1].commentId)
            }
        }

        return fBinding!!.root
    }

    /**
     * Requires initView to have run, because recommendedPublicationHandler is dereferenced with
     * !!. The same span count is used for both arguments.
     */
    override fun updateView() {
        val maxSpanCount = view!!.resources.getInteger(R.integer.similar_topics_max_span_count)
        similarItemsHandler?.refresh(maxSpanCount, maxSpanCount)
        recommendedPublicationHandler!!.initAdapter(fragment)
    }

    /**
     * The cast throws unless the host activity is a MainActivity, and fBinding!! requires
     * inflateView to have run first. Every handler created here shares fBinding.
     */
    override fun initView(rootView: View) {
        val activity = activity as MainActivity
        // Read once here for the initial icon state. Later changes arrive through
        // onNetworkStateChanged.
        val availableNetwork = CommonUtils.isNetworkAvailable(activity)


        construction = Construction()
        progressHandler = TopicPageProgressHandler(fBinding, offline)
        // Fresh counters from a pull-to-refresh go to both the inline and the floating action
        // panels, so the two show the same numbers.
        refreshHandler = TopicPageSwipeRefreshHandler(activity, fBinding, topicId, offline) { counters ->
            actionsUIHandler!!.updateCountersForce(counters)
            floatingFooterHandler!!.updateCountersForce(counters)
        }
        // Taps on the author block open that user's profile through moveOnProfile.
        masterBlockHandler = TopicPageMasterBlockHandler(fBinding!!) { userId ->
            moveOnProfile(userId)
        }
        infoHandler = TopicPageInfoHandler(topicTheme, activity, fBinding)


        footerHandler = TopicFooterHandler(fragment, FooterListener(this))

        mAdsHandler = TopicPageYandexAdHandler(activity, fBinding, offline)

        actionsUIHandler = TopicPageActionsUIHandler(fBinding, availableNetwork, PageActionsListener(this))
        bodyHandler = TopicBodyHandler(activity, fBinding, offline, BodyListener(this))

        floatingSendPanelHandler = CommentsSendFloatingHandler(fBinding)

        floatingFooterHandler = PageFloatingFooterHandler(this, availableNetwork, fBinding!!, FloatingFooterListener(this))


        graySpace = fBinding?.topicPageGraySpace


        // Only one materials banner is used. With the top banner enabled, the bottom promotion
        // layout is hidden and similarItemsHandler stays null, so every later
        // similarItemsHandler?. call does nothing.
        if (!Settings.showTopMaterialsBanner()) initBottomMaterialsBanner(activity)
        else fBinding?.promotionItemLayout?.root?.visibility = View.GONE


        // The anonymous subclass returns this page's view at call time rather than at
        // construction. Tapping a publication opens the viewer at that position over the whole
        // list.
        recommendedPublicationHandler = object : PromotionPublicationHandler(fragment,
                PromotionPublicationListener { position: Int, data: List<EntityListTopic> ->
            mainActivity?.let { moveOnTopicPageViewer(it, position, data) }
        }) {
            override fun getView(): View? = this@TopicPageFragment.view
        }


        // Must come after infoHandler is created, because updateStaticTheme also re-themes that
        // block.
        updateStaticTheme()
    }

    /**
     * Reads every color and icon from topicTheme.delegate, so it can run again when the theme
     * changes. When fBinding is null nothing happens.
     */
    private fun updateStaticTheme() {
        fBinding?.let {
            it.topicPageParentContainer.setBackgroundColor(topicTheme.delegate.backgroundColor)
            it.masterNameTopicPage.setTextColor(topicTheme.delegate.masterNameFontColor)
            it.dateTopicPage.setTextColor(topicTheme.delegate.textFontColor)
            it.titleTopicPage.setTextColor(topicTheme.delegate.textFontColor)
            it.topicFloatingFooterLayout?.floatingFooterContainer?.setBackgroundColor(topicTheme.delegate.actionsPanelBackgroundColor)
            it.topicFloatingFooterLayout?.floatingActionsPanel?.let {
                it.commentButton.updateTheme(topicTheme.delegate.commentsIconRes, topicTheme.delegate.textFontColor)
                it.favoriteButton.updateTheme(topicTheme.delegate.favouriteIconRes, topicTheme.delegate.textFontColor)
                it.likeButton.getButtonStrategy().updateTheme(topicTheme.delegate.likeIconRes, topicTheme.delegate.textFontColor)
            }
            it.footerContainer.likeButton.getButtonStrategy().updateTheme(topicTheme.delegate.likeIconRes, topicTheme.delegate.textFontColor)
            it.footerContainer.commentButton.updateTheme(topicTheme.delegate.commentsIconRes, topicTheme.delegate.textFontColor)
            it.footerContainer.favoriteButton.updateTheme(topicTheme.delegate.favouriteIconRes, topicTheme.delegate.textFontColor)
            infoHandler?.updateTheme()
            it.topicPageGraySpace.setBackgroundColor(topicTheme.delegate.dividerColor)
            it.topicPageGraySpaceSecondMasterBlock.setBackgroundColor(topicTheme.delegate.dividerColor)
            it.commentsLayout?.let {
                it.commentsCountLabel.setTextColor(topicTheme.delegate.textFontColor)
                it.commentsCountLabel.setBackgroundColor(topicTheme.delegate.backgroundColor)
                it.topicPageGraySpace2.setBackgroundColor(topicTheme.delegate.dividerColor)
                it.buttonTopLine.setBackgroundColor(topicTheme.delegate.dividerColor)
                it.allCommentsButton.setBackgroundColor(topicTheme.delegate.backgroundColor)
                it.commentsSendPanel.setBackgroundColor(topicTheme.delegate.backgroundColor)
                it.commentsSendPanelTopDivider.setBackgroundColor(topicTheme.delegate.dividerColor)
                it.commentsSendPanelEditText.setTextColor(topicTheme.delegate.textFontColor)
                it.commentsRecyclerView.setBackgroundColor(topicTheme.delegate.backgroundColor)
                // Rebinds the existing rows so that comments already on screen pick up the new
                // colors.
                it.commentsRecyclerView.adapter?.notifyDataSetChanged()
            }
            it.commentsFloatingSendLayout?.let {
                it.root.setBackgroundColor(topicTheme.delegate.backgroundColor)
                it.commentsSendPanel.setBackgroundColor(topicTheme.delegate.backgroundColor)
                it.commentsSendPanelEditText.setTextColor(topicTheme.delegate.textFontColor)
                it.sendPanelTopDivider.setBackgroundColor(topicTheme.delegate.dividerColor)
            }
            it.secondMasterBlock?.let {
                it.name.setTextColor(topicTheme.delegate.masterNameFontColor)
                it.label.setTextColor(topicTheme.delegate.textFontColor)
                it.root.setBackgroundColor(topicTheme.delegate.backgroundColor)
            }
            it.promotionPublicationLayout?.let {
                it.promotionPublicationLabel.setTextColor(topicTheme.delegate.textFontColor)
                it.promotionPublicationLabel.setBackgroundColor(topicTheme.delegate.backgroundColor)
                it.publicationBlockDivider.setBackgroundColor(topicTheme.delegate.dividerColor)
                it.promotionPublicationRecyclerView.setBackgroundColor(topicTheme.delegate.backgroundColor)
                // Rebinds publication rows for the same reason as the comments list.
                it.promotionPublicationRecyclerView.adapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * The same resource value serves as both span counts given to PromotionItemSettings.
     */
    private fun initBottomMaterialsBanner(activity : Context) {
        val maxSpanCount = activity.resources.getInteger(R.integer.similar_topics_max_span_count)

        val settings = PromotionItemSettings(R.string.topic_page_works_title, maxSpanCount, maxSpanCount)
        // getBinding dereferences view!! when the handler asks for it, so the handler must not
        // call it after the page view is gone.
        similarItemsHandler = object : PromotionItemsHandler(settings, MaterialsBannerListener(this), PromotionBannerUi(this)) {
            override fun getBinding(): View = this@TopicPageFragment.view!!
        }
    }

    /**
     * Stores the flag once. Later calls do nothing because the first check is already true.
     */
    internal fun saveTopicHasBeenViewedCompletelyIfNeed() {
        if (!Rating.isTopicHasBeenViewedCompletely()) {
            Rating.saveTopicHasBeenViewedCompletely()
        }
    }

    /**
     * Only an add is counted. Removing a favorite does not lower the stored count.
     */
    internal fun saveTopicFavoriteCountIfNeed(isFavorite: Boolean) {
        if (isFavorite) {
            Rating.saveCountTopicsInFavorites(Rating.getCountTopicsInFavorites() + 1)
        }
    }

    /**
     * Nothing is sent when the app is installed. Otherwise the install event goes out with the
     * works-suggestions label.
     */
    internal fun trySendAnalyticGooglePlayOpening(installed: Boolean) {
        if (installed) {
            return
        }

        val analyticData = context!!.getString(R.string.send_analytic_zentevia_install_button_works_suggestions)
        AnalyticsActions.sendZenteviaInstall(analyticData)
    }

    /**
     * Sends an opening event when the app is installed and an install event otherwise, each with
     * its own string label.
     */
    internal fun trySendAnalyticZenteviaOpening(installed: Boolean) {
        if (installed) {
            val analyticData = context!!.getString(R.string.send_analytic_zentevia_open_button_works_suggestions)
            AnalyticsActions.sendZenteviaOpening(analyticData)
        } else {
            val analyticData = context!!.getString(R.string.send_analytic_zentevia_install_button_suggestions_item)
            AnalyticsActions.sendZenteviaInstall(analyticData)
        }
    }

    private fun moveOnTopicPageViewer(activity: MainActivity, selectedIndex: Int, data: List<EntityListTopic>) {
        activity.openFragmentForce(TopicViewerFragment(selectedIndex, data))
    }

    /**
     * The final step of initBody. It swaps the progress view for the content, starts the ad
     * handler and reveals the second author block.
     */
    private fun showTopic() {
        progressHandler?.showTopicPage()
        mAdsHandler?.init()
        fBinding?.secondMasterBlock?.root?.visibility = View.VISIBLE
    }

    internal fun proceedSimilarItemsClick(isAppInstalled: Boolean) {
        if (isAppInstalled) {
            CommonUtils.openZenteViaApp(context)
        } else {
            CommonUtils.openZenteViaInMarket(context, "&utm_source=app&utm_medium=mobile_banner&utm_campaign=android_app")
        }
    }

    /**
     * Goes out on the bus. This page hears its own event too, but appendLike ignores its own
     * topicId, so only other pages and lists react.
     */
    internal fun notifyLikeAppend() {
        RxBus.publish("append_like", topicId)
    }

    /**
     * Publishes remove_like for this topic, the opposite of notifyLikeAppend's event.
     */
    internal fun notifyLikeAppendError() {
        RxBus.publish("remove_like", topicId)
    }

    /**
     * An online add also publishes a ready list row, so favorites lists can insert it without
     * reloading. The offline-mode icon refresh is sent only when the topic is not already saved in
     * TopicsDatabase.
     */
    internal fun notifyUpdateFavorite(isFavorite: Boolean) {
        if (isFavorite) {
            RxBus.publish("append_favorite", topicId)

            if (!offline) {
                RxBus.publish("append_topic_to_favorites_list", createEntityListTopic())
            }
        } else {
            RxBus.publish("remove_favorite", topicId)
        }
        val topicAlreadySaved = TopicsDatabase.isTopicAlreadySaved(topicId)
        if (topicAlreadySaved) {
            return
        }
        RxBus.publish(TopicViewerFragment.REFRESH_OFFLINE_MODE_ICON, isFavorite)
    }

    /**
     * favorite is fixed at 1 because this row is only built when adding a favorite. Counters come
     * from the floating footer. Topic fields are copied only when infoHandler has loaded topic
     * info, and otherwise keep the entity's defaults.
     */
    private fun createEntityListTopic(): EntityListTopic {
        val model = EntityListTopic()
        model.topicId = topicId
        model.favorite = 1
        model.countFavorites = floatingFooterHandler!!.favoriteCount
        model.countComments = floatingFooterHandler!!.commentCount
        model.liked = if (floatingFooterHandler!!.isLiked) 1 else 0
        model.countLikes = floatingFooterHandler!!.likeCount

        if (infoHandler!!.topicInfo != null) {
            model.contentType = infoHandler!!.topicInfo.contentType
            model.topicAvatar = infoHandler!!.topicInfo.topicAvatar
            model.topicName = infoHandler!!.topicInfo.topicName
            model.topicAvatarLarge = infoHandler!!.topicInfo.topicAvatarBig
            model.userId = infoHandler!!.topicInfo.userId
            model.userName = infoHandler!!.topicInfo.userName
        }
        return model
    }

    /**
     * Opens the comments page for the given topic without a starting comment id, unlike the
     * all-comments button.
     */
    internal fun moveOnCommentPage(topicId: Long) {
        footerHandler!!.moveOnCommentsPage(topicId)
    }

    /**
     * The flag makes repeated clicks leave the page only once.
     */
    private fun showExternalStorageNotAvailableMessage() {
        DialogUtils.showMessage(context,
                context!!.getString(R.string.topic_page_save_for_offline_external_storage_removed_force_message),
                object : DialogInterface.OnClickListener {
                    private var mIsPressed = false

                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (mIsPressed) {
                            return
                        }

                        activity?.onBackPressed()
                        mIsPressed = true
                    }
                })
    }

    /**
     * Recolors the static views, then lets the body handler redraw its content with the new theme.
     */
    internal fun updateTheme() {
        updateStaticTheme()
        bodyHandler?.updateContent()
    }

    /**
     * Builds the page from a body event. A null meta or data, a different topic, or a body already
     * built ends it early. A removed SD card or a body that cannot be shown also returns before
     * Construction is marked, so a later event can try again.
     */
    fun initBody(meta: TopicBodyMeta?) {
        if (meta == null) return
        if (meta.data == null) return
        val topic  = meta.data!!
        // The !! assumes every topic payload carries its info block, and throws otherwise.
        val topicInfo  = topic.entityTopicInfo!!
        var hasComments = false
        // Every page in the pager hears the same event, so bodies for other topics are dropped
        // here.
        if (topicInfo.topicId != topicId) return
        if (construction!!.isBodyConstructed) return

        if (MemoryUtils.isSdCardRemoved(meta.memoryType)) {
            showExternalStorageNotAvailableMessage()
            return
        }

        if (!bodyHandler!!.canShowTopic(topicId, meta)) {
            // Only the progress view is hidden. The page stays unbuilt.
            progressHandler!!.hideProgressOnError()
            return
        }

        mMaterialsBanner?.let{
            it.visibility = View.GONE
        }

        // Cancels a banner request left from an earlier build, so old results cannot fill the new
        // page.
        topBannerRequest?.dispose()

        // hasComments uses count, the comments delivered with the body, while the stored total
        // below uses totalCount. An absent comment block gives false and 0.
        if (topic.entityComment != null && topic.entityComment!!.count > 0) {
            hasComments = true
        }
        topicInfo.countComments = if (topic.entityComment != null) topic.entityComment!!.totalCount else 0

        // Marked before the blocks are filled, so a duplicate event arriving during the build is
        // ignored.
        construction!!.bodyConstructed()

        val topicType = topicInfo.contentType
        setupGraySpace(topicType)
        changePromotionPublicationTitle(topicType)
        hidePromotionItemsBlockIfNeed(topicType)

        masterBlockHandler!!.fillMasterBlock(topicInfo)
        infoHandler!!.fillTopicPageInfoBlock(topicInfo)
        actionsUIHandler!!.buildActionPanel(topicInfo)
        
        floatingFooterHandler?.buildActionPanel(topicInfo)
        // Later read by setCommentsLabelCount, updateComments and createEntityListTopic.
        floatingFooterHandler?.commentCount = topicInfo.countComments

        bodyHandler!!.showContent(topic.topicBody)
        bodyHandler!!.setComments(topic.entityComment)


        if (hasComments) {
            commentsViewModel?.loadComments()
            // Shows the button only when more comments exist than the inline list holds. For
            // example, a totalCount of 6 shows it and 5 hides it.
            setAllCommentsButtonVisibility(if (topic.entityComment!!.totalCount > 5) true else false)
            setCommentsLabelCount(floatingFooterHandler!!.commentCount)
            floatingSendPanelHandler?.canShow = true
        } else {
            setCommentsVisibility(false)
            floatingSendPanelHandler?.canShow = false
        }

        // Only master classes get a works banner. It goes at the top when that setting is on, and
        // otherwise fills the bottom similar-items block.
        fBinding?.headerContainer?.let {
            val type = TopicPageType.getTypeByInt(topicType)
            if (type == TopicPageType.MASTER_CLASS && Settings.showTopMaterialsBanner()) {
                initMaterialsBanner(it, topicInfo)
            } else if (type == TopicPageType.MASTER_CLASS) {
                loadCasExamplesWorks(topicInfo, BOTTOM_BANNER_ZONE)
            }
        }
        showTopic()
    }

    /**
     * Takes the first keyword off the list and keeps only its first word. For example, ["  wool
     * yarn ", "beads"] returns "wool" and leaves ["beads"]. An empty list gives null.
     */
    private fun popKeyWord(wordList: MutableList<String>): String? {
        if (wordList.isEmpty())
            return null

        val value = wordList.first().trim()
        wordList.removeAt(0)
        if (value.contains(" ")) {
            return value.split(" ")[0]
        }
        return value
    }

    /**
     * Materials are comma-separated, and each part becomes one keyword, trimmed later by
     * popKeyWord. The chain continues while the banner holds fewer than 4 items. It stops at once
     * if the banner no longer exists.
     */
    private fun loadCasMaterialsWorks(topicInfo : EntityTopicInfo, zoneId : Int) {
        if (TextUtils.isEmpty(topicInfo.materials))
            return


        val materials = topicInfo.materials
        val keyWords = materials.split(",")

        val ids = topicInfo.sectionIdsForBanner

        loadCasWorks(keyWords, ids, zoneId) { works, success ->
            val materialsBanner = mMaterialsBanner ?: return@loadCasWorks false
            works?.let { materialsBanner.addItems(it) }
            materialsBanner.count() < 4
        }
    }

    /**
     * Keywords are the lowercased entries of the first section list. Results build up across
     * requests, so replies of 2, 1 and 3 items show all 6 works after the third reply. Empty
     * replies simply ask for the next keyword.
     */
    private fun loadCasExamplesWorks(topicInfo : EntityTopicInfo, zoneId : Int) {
        val works = ArrayList<CasWork>()

        val firstTag = topicInfo.sections?.firstOrNull()?.map { it.lowercase() } ?: ArrayList()

        loadCasWorks(firstTag, ArrayList(), zoneId) { items, success ->
            if (items == null || items.size == 0) return@loadCasWorks true
            works.addAll(items)
            if (works.size < 4) {
                return@loadCasWorks true
            } else {
                similarItemsHandler?.showPromotionItems(convertCasToPromotion(works))
            }
            return@loadCasWorks false
        }
    }

    // Requests works keyword by keyword while the callback asks for more and keywords remain
    private fun loadCasWorks(keyWorks: List<String>, sectionsId: MutableList<Long>, zoneId: Int,
                             onItemsLoaded: (items: List<CasWork>?, success: Boolean) -> Boolean) {
        val wordList = ArrayList(keyWorks)
        var requestNextWork : (() -> Unit)? = null
        var wasEnd = false

        requestNextWork =  r@ {
            // Overwritten on every step, so topBannerRequest always points at the request
            // currently in flight.
            topBannerRequest = lmService.getContextAdsWorks(fragment.context ?: return@r, sectionsId, popKeyWord(wordList), zoneId)
                    .subscribe ({ data ->
                        if (200 == data.statusCode) {
                            val res = onItemsLoaded(data.data?.advContext?.toList(), wasEnd)
                            if (wasEnd) return@subscribe
                            if (wordList.isEmpty()) wasEnd = true
                            if (res) requestNextWork?.invoke()
                        }
                    }, {
                        similarItemsHandler?.hidePromotionItemsBlock()
                    })
        }

        requestNextWork()
    }

    /**
     * Uses the first banner section id, or a fixed default when the topic lists none. The banner
     * is cleared before loading so items from an earlier build do not remain.
     */
    private fun initMaterialsBanner(headerContainer: LinearLayout, topicInfo : EntityTopicInfo) {
        mSectionId = if (topicInfo.sectionIdsForBanner != null && !topicInfo.sectionIdsForBanner.isEmpty())
            topicInfo.sectionIdsForBanner[0]
        else
            474
        initTopBanner(headerContainer)
        mMaterialsBanner?.clear()
        loadCasMaterialsWorks(topicInfo, TOP_BANNER_ZONE)
    }

    /**
     * Builds the banner only once and adds it to the header hidden, with 16dp side margins. The
     * button opens the stored section when the flag is true and the store page otherwise. Item
     * taps first report the click, then open the item.
     */
    private fun initTopBanner(headerContainer: LinearLayout) {
        if (mMaterialsBanner == null) {
            val banner = MaterialsBanner(headerContainer.context)
            mMaterialsBanner = banner
            banner.setOnButtonClickListener { riched: Boolean ->
                AnalyticsActions.sendTopBannerButtonClicked(context, riched)
                if (riched) {
                    CommonUtils.openRubricIntoZenteViaApp(context, mSectionId)
                } else {
                    CommonUtils.openZenteViaInMarket(context, "&utm_source=app&utm_medium=mobile_banner&utm_campaign=android_app")
                }
            }
            banner.setOnClickListener { itemId: String, url: String ->

                if (CommonUtils.isZenteViaAppInstalled(context)) {
                    AnalyticsActions.sendTopBannerItemClicked(context, true)

                    // itemId must be numeric, because toLong throws NumberFormatException
                    // otherwise.
                    sendClick(itemId.toLong(), url, TOP_BANNER_ZONE.toLong()) {
                        CommonUtils.openItemIntoZenteViaApp(context, itemId.toLong())
                    }
                } else {
                    AnalyticsActions.sendTopBannerItemClicked(context, false)
                    CommonUtils.openZenteViaInMarket(context, "&utm_source=app&utm_medium=mobile_banner&utm_campaign=android_app")
                }
            }
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = CommonUtils.convertDpToPixel(16f, headerContainer.context)
            params.rightMargin = params.leftMargin

            headerContainer.addView(banner, params)
            banner.visibility = View.GONE
        }
    }

    /**
     * Reports a click in two ways. The first is a request to the item link with the zone appended,
     * whose result is observed on the main thread. action runs on success and on error alike, so
     * navigation never depends on the tracking call. The second report goes through lmService with
     * fixed callbacks.
     */
    internal fun sendClick(workId: Long, link : String, zoneId: Long, action: () -> Unit) {
        val service = CasService.getSslInstance(context!!)
        service.customRequest(link + "&zone_id=" + zoneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    action()
                }, {
                    action()
                })
        lmService.appendClickContextAdvertising(workId, zoneId)(TopicPageFragmentSendClickCallback, TopicPageFragmentSendClickErrorCallback)
    }

    private fun setCommentsVisibility(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        fBinding?.commentsLayout?.root?.visibility = visibility
    }

    /**
     * Runs once per build. Construction ignores repeats until reset.
     */
    fun initSimilarItems(works: List<EntityPromotionalItem>) {
        if (construction!!.isItemsConstructed) return
        construction?.itemsConstructed()

        similarItemsHandler?.showPromotionItems(works)
    }

    /**
     * The price is cut at the first dot and parsed, so "1250.00" becomes 1250 before formatting
     * with the currency suffix. A price that does not parse as an integer throws
     * NumberFormatException. A null list gives an empty result.
     */
    internal fun convertCasToPromotion(works : List<CasWork>?): List<EntityPromotionalItem> {
        val list = ArrayList<EntityPromotionalItem>()
        works?.let {
            for (work in it) {
                val entity = EntityPromotionalItem()
                entity.itemId = work.objectId.toLong()
                val price = work.price.substringBefore(".").toInt()
                entity.price = PriceUtils.priceWithSpace(price) + " руб"
                entity.smallImageUrl = work.fileUrl
                entity.title = work.name
                entity.objectLink = work.objectLink
                list.add(entity)
            }
        }
        return list
    }

    /**
     * Like initBody, this ignores null data, other topics and a second delivery.
     */
    fun initRecommendedPublications(data: EntityRecommendedPublicationsData?) {
        if (data == null) return
        if (data.entityPublicationRoot.topicId != topicId) return
        if (construction!!.isPublicationsConstructed) return
        construction?.publicationsConstructed()

        recommendedPublicationHandler?.handleBestPublishing(data.entityPublicationRoot.topics)
    }

    /**
     * A comment on this topic updates both panels, the stored count and the label. Ids of other
     * topics go to the recommended list. A null id changes nothing.
     */
    fun appendComment(topicId: Long?) {
        if (topicId == this.topicId) {
            actionsUIHandler?.notifyCommentAppended()
            floatingFooterHandler?.notifyCommentAppended()
            updateComments()
        } else if (topicId != null) {
            recommendedPublicationHandler?.userInteraction?.appendComment(topicId)
        }
    }

    fun removeComment(topicId: Long?) {
        if (topicId == this.topicId) {
            actionsUIHandler?.notifyCommentRemoved()
            floatingFooterHandler?.notifyCommentRemoved()
            updateComments()
        } else if (topicId != null) {
            recommendedPublicationHandler?.userInteraction?.removeComment(topicId)
        }
    }

    /**
     * Adds to this page's inline list only. Items for other topics are ignored.
     */
    fun appendToComments(item: RxBusCommentsItems?) {
        if (item == null || this.topicId != item.topicId) return
        commentsView?.addItem(item.item)
    }

    fun removeFromComments(item: RxBusCommentsItems?) {
        if (item == null || this.topicId != item.topicId) return
        commentsView?.removeItem(item.item)
    }

    /**
     * A null state counts as disconnected, so the icons and swipe refresh switch to offline.
     */
    fun onNetworkStateChanged(isConnected: Boolean?) {
        actionsUIHandler?.updateIconsForNetworkState(isConnected == true)
        floatingFooterHandler?.updateIconsForNetworkState(isConnected == true)

        refreshHandler?.changeSwipeRefreshLayoutState(isConnected == true)
    }

    internal fun updateLikes() {
        if (topicId != topicId) {
            return
        }
        // Copies the floating footer's like state and count into TopicsDatabase, which makes that
        // footer the source of truth.
        val isLiked = floatingFooterHandler!!.isLiked
        TopicsDatabase.updateTopicLike(topicId, isLiked, floatingFooterHandler!!.likeCount)
    }

    /**
     * Events for this page's own topic are ignored here. The remaining ids update the matching
     * item in the recommended list.
     */
    internal fun appendLike(topicId: Long?) {
        if (topicId != this.topicId && topicId != null) {
            recommendedPublicationHandler?.userInteraction?.appendLike(topicId)
        }
    }

    internal fun removeLike(topicId: Long?) {
        if (topicId != this.topicId && topicId != null) {
            recommendedPublicationHandler?.userInteraction?.removeLike(topicId)
        }
    }

    internal fun appendFavorite(topicId: Long?) {
        if (topicId != this.topicId && topicId != null) {
            recommendedPublicationHandler?.userInteraction?.appendFavorite(topicId)
        }
    }

    internal fun removeFavorite(topicId: Long?) {
        if (topicId != this.topicId && topicId != null) {
            recommendedPublicationHandler?.userInteraction?.removeFavorite(topicId)
        }
    }

    internal fun updateFavorites() {
        if (topicId != topicId) {
            return
        }
        // Saves the floating footer's favorite state and count, in the same way updateLikes saves
        // likes.
        val isFavorite = floatingFooterHandler!!.isFavorite
        TopicsDatabase.updateTopicFavorite(topicId, isFavorite, floatingFooterHandler!!.favoriteCount)
    }

    private fun updateComments() {
        if (topicId != topicId) {
            return
        }

        // The stored count and the label both come from the floating footer, which must exist
        // because of the !!.
        TopicsDatabase.updateTopicComments(topicId, floatingFooterHandler!!.commentCount)

        floatingFooterHandler?.let {
            setCommentsLabelCount(it.commentCount)
        }
    }

    /**
     * The gray divider appears only for PUBLISH topics, and only while online. Other types keep
     * the GONE state set by reset.
     */
    private fun setupGraySpace(topicType: Int) {
        val isMasterClass = topicType == TopicPageType.MASTER_CLASS.type
        val isPublish = topicType == TopicPageType.PUBLISH.type
        if (!isMasterClass && isPublish) {
            if (!offline) {
                graySpace!!.visibility = View.VISIBLE
            }
        }
    }

    private fun changePromotionPublicationTitle(topicType: Int) {
        // PUBLISH topics get the recommended-publications title, and every other type gets the
        // master-classes title.
        val labelResId = if (topicType == TopicPageType.PUBLISH.type) R.string.topic_page_recommended_publications_title else R.string.topic_page_recommended_master_classes_title

        recommendedPublicationHandler!!.changeTitle(labelResId)
    }

    /**
     * The similar-items block stays only for master classes.
     */
    private fun hidePromotionItemsBlockIfNeed(topicType: Int) {
        if (topicType != TopicPageType.MASTER_CLASS.type) {
            similarItemsHandler?.hidePromotionItemsBlock()
        }
    }

    /**
     * The viewer opens with the full list of links under "images" and the starting index under
     * "current_position".
     */
    internal fun moveOnImageViewer(selectedImageIndex: Int, imageLinks: ArrayList<String>) {
        val intent = Intent(context, ImageViewerActivity::class.java)
        intent.putStringArrayListExtra("images", imageLinks)
        intent.putExtra("current_position", selectedImageIndex)
        context!!.startActivity(intent)
    }

    /**
     * Opens OwnProfileFragment when the id is the signed-in user's, and ProfileFragment otherwise.
     */
    internal fun moveOnProfile(userId: Long) {
        val profileFragment: ProfileFragment = if (User.getUserId() != userId) ProfileFragment(userId) else OwnProfileFragment(userId)
        mainActivity?.openFragmentForce(profileFragment)
    }

    /**
     * Cancels the pending banner request and every bus subscription, so no callback reaches this
     * page after it is destroyed.
     */
    override fun onDestroy() {
        topBannerRequest?.dispose()
        rxBusSession.dispose()
        super.onDestroy()
    }
}
