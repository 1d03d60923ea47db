/*
 * Shows the main page. On the first onActivityCreated it injects the theme, subscribes to bus
 * events, indexes the page, builds a RootUiHandler with click callbacks, applies the theme and
 * starts the server request. RequestHandler feeds the first page and later pages into the ui
 * handler. The ui handler's callbacks send votes and favourite changes to the request handler, or
 * open sign-in when no user id is stored. The inflated view and both handlers are kept while
 * mIsInit is true, so re-creation only refreshes. Bus events for comments, likes and favourites
 * reach items through uiHandler.userInteraction until onDestroy disposes the session.
 */
package ru.zentevia.zhurnal.activity.root

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.FragmentMeta
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.news.NewsFragment
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.server.entities.topics.root.EntityNameplateTopic
import ru.zentevia.zhurnal.server.entities.workofday.EntityWorkOfDay
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.root.RootTheme
import ru.zentevia.zhurnal.utils.RxBusSession

@FragmentLayout(R.layout.fragment_root)
@FragmentMeta(
        name = R.string.main_page_screen_name,
        analytic = R.string.main_page_analytics_name,
        isRoot = true)
class RootFragment : RichFragment() {

    companion object {
        /**
         * Bus key subscribed in subscribeToRxBus; receiving it calls refresh, which builds a new
         * RequestHandler.
         */
        val RELOAD = "root_refresh"
    }

    // Слушатель событий шины
    private val rxBusSession = RxBusSession()

    // Переменные
    private var uiHandler: RootUiHandler? = null
    /**
     * Replaced by each makeRequest call and null before the first one, so the ui callbacks that
     * use it with ?. do nothing until then.
     */
    private var requestHandler: RequestHandler? = null
    /**
     * Becomes true at the end of the first onActivityCreated. After that, onCreateView returns the
     * kept rootView and onActivityCreated only refreshes the ui handler.
     */
    private var mIsInit = false

    // Тема
    @Inject
    lateinit var rootTheme: RootTheme

    // Данные
    private var latestNews: List<EntityListTopic>? = null

    // Корневое View
    private var rootView: View? = null

    // Главная Активити
    private val mainActivity: MainActivity?
        get() = activity as MainActivity?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation happens once, and the saved state is not passed on to it.
        if (!mIsInit) {
            rootView = super.onCreateView(inflater, container, null)
        }
        // Later calls return the same View instance, so content built by the ui handler is kept
        // when the view is requested again.
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!mIsInit) {

            // Внедряем зависимости
            (activity?.application as? App)?.appThemeComponent?.inject(this)

            // Слушаем события шины
            subscribeToRxBus()

            // Создаём индекс
            MainPageAppIndexingHandler.performIndexing(context)

            // Создаём рабочий обработчик
            uiHandler = RootUiHandler(this, object : RootUiHandler.Listener {

                // The result tells the ui handler whether the action was accepted. It is false
                // when no user id is stored, in which case the sign-in screen opens instead. It is
                // true once the vote is handed to requestHandler. Both favourite callbacks below
                // follow the same rule.
                override fun onAppendLikeButtonClick(workId: Long): Boolean {
                    if (!User.hasUserId()) {
                        showAuthorizeDialog()
                        return false
                    }
                    requestHandler?.vote(workId)
                    return true
                }

                // Asks the current RequestHandler for more data; before makeRequest has run this
                // does nothing.
                override fun onNeedUploading() {
                    requestHandler?.get()
                }

                override fun onItemClick(position: Int, topic: EntityListTopic) = openTopicsPage(topic)

                override fun onLatestNewsClick(newsId: Long) = openLatestNews(newsId)

                override fun onWorkOfDayClick(webUrl: String) = openWork(webUrl)

                override fun onAllNewsClick() = openNewsPage()

                override fun onDelFromFavoritesButtonClick(objectId: Long): Boolean {
                    if (!User.hasUserId()) {
                        showAuthorizeDialog()
                        return false
                    }
                    requestHandler?.delFromFavorites(objectId)
                    return true
                }

                override fun onAddToFavoritesButtonClick(objectId: Long): Boolean {
                    if (!User.hasUserId()) {
                        showAuthorizeDialog()
                        return false
                    }
                    requestHandler?.addToFavorites(objectId)
                    return true
                }
            }, true)

            // Устанавливаем тему ui обработчику и обновляем её для корневого View
            uiHandler?.setTheme(rootTheme)
            // Needs rootView from onCreateView and the uiHandler just created, so it comes after
            // both.
            updateTheme()

            // Выполняем запрос на сервер
            makeRequest()

        } else {
            // On repeated creation, data and handlers are reused and only the ui handler is
            // refreshed.
            uiHandler?.refresh()
        }
        mIsInit = true
    }

    /** Открывает фрагмент авторизации */
    private fun showAuthorizeDialog() = (activity as MainActivity).openFragmentForce(AuthRegFragment())

    // Вызвать запрос на сервер
    private fun makeRequest() {
        uiHandler?.showProgress()
        // Each call replaces the previous RequestHandler; both listener methods write into the
        // same uiHandler.
        requestHandler = RequestHandler(this, object : RequestHandler.Listener {
            override fun onFirstPageReceived(
                    workOfDay: EntityWorkOfDay?,
                    latestNews: List<EntityListTopic>,
                    items: List<EntityListTopic>,
                    nameplates: List<EntityNameplateTopic>,
                    totalFound: Int) {
                // Kept so that openLatestNews can pass the whole news list to the topic viewer.
                this@RootFragment.latestNews = latestNews
                // Clearing first makes a refresh replace the items instead of adding to them. The
                // fill order is: work of day (only when present), latest news, nameplates, then
                // topics with totalFound. hideInfo follows the showProgress from makeRequest.
                uiHandler?.clear()
                if (workOfDay != null) uiHandler?.setWorkOfDay(workOfDay)
                uiHandler?.setLatestNews(latestNews)
                uiHandler?.appendNameplateItems(nameplates)
                uiHandler?.appendItems(items, totalFound)
                uiHandler?.hideInfo()
            }

            // Later portions are appended without clearing.
            override fun onUploadingReceived(items: List<EntityListTopic>, totalFound: Int) {
                uiHandler?.appendItems(items, totalFound)
            }
        })
    }

    // Открыть страницу новостей
    private fun openNewsPage() = openFragment(NewsFragment::class.java)

    /**
     * Hands the URL to any app that handles ACTION_VIEW for that Uri.
     */
    private fun openWork(webUrl: String) = startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(webUrl) })

    // Открыть последнюю новость
    private fun openLatestNews(topicId: Long) {
        // Until the first page arrives, latestNews is null and the click does nothing.
        latestNews?.let { array ->
            mainActivity?.openFragmentForce(
                    TopicViewerFragment(topicId, toString(), array, false, true)
            )
        }
    }

    // Открыть топик
    private fun openTopicsPage(topic: EntityListTopic) {
        val topicId = topic.topicId
        val allItems = uiHandler?.getAllWithoutAdvert()
        // A header topic is put first in the list handed to the viewer. For example, items [A, B]
        // and header topic H give [H, A, B].
        if (topic.isInHeader)
            allItems?.add(0, topic)
        mainActivity?.openFragmentForce(
                TopicViewerFragment(topicId, toString(), allItems!!, false, true)
        )
    }

    // Слушать шину
    private fun subscribeToRxBus() {
        // Each key maps to a method reference. The six item events carry a nullable Long topic id,
        // RELOAD reloads the page, and the theme event reapplies colours.
        rxBusSession.listen(RELOAD, ::refresh)
                .listen("comment_appended", ::appendComment)
                .listen("comment_removed", ::removeComment)
                .listen("append_like", ::appendLike)
                .listen("remove_like", ::removeLike)
                .listen("append_favorite", ::appendFavorite)
                .listen("remove_favorite", ::removeFavorite)
                .listen(AppTheme.APP_THEME_CHANGED, ::updateTheme)
    }

    // Обновить страницу
    fun refresh() {
        makeRequest()
    }

    /** Обновить тему */
    fun updateTheme() {
        // Does nothing before the view exists. Both the progress overlay and the parent layout get
        // the theme background, then the ui handler is told its data changed.
        rootView?.let { v ->
            v.findViewById<View>(R.id.progress_overlay).setBackgroundColor(rootTheme.delegate.backgroundColor)
            v.findViewById<View>(R.id.root_parent_layout).setBackgroundColor(rootTheme.delegate.backgroundColor)
            uiHandler?.notifyDataSetChanged()
        }
    }

    // Добавить коммент
    fun appendComment(topicId: Long?) {
        // Expects an existing ui handler and a non-null id in the event, or the !! throws; the
        // same holds for the five handlers below.
        uiHandler!!.userInteraction.appendComment(topicId!!)
    }

    // Удалить коммент
    fun removeComment(topicId: Long?) {
        uiHandler!!.userInteraction.removeComment(topicId!!)
    }

    // Добавить лайк
    fun appendLike(topicId: Long?) {
        uiHandler!!.userInteraction.appendLike(topicId!!)
    }

    // Удалить лайк
    fun removeLike(topicId: Long?) {
        uiHandler!!.userInteraction.removeLike(topicId!!)
    }

    // Добавить в избранное
    fun appendFavorite(topicId: Long?) {
        uiHandler!!.userInteraction.appendFavorite(topicId!!)
    }

    // Удалить из избранного
    fun removeFavorite(topicId: Long?) {
        uiHandler!!.userInteraction.removeFavorite(topicId!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions live from the first onActivityCreated until here, so they span view
        // re-creation, as the kept handlers do.
        rxBusSession.dispose()
    }

    override fun onDestroyView() {
        // The ui handler saves before super tears the view down.
        uiHandler?.save()
        super.onDestroyView()
    }

    override fun onResume() {
        // Every resume with a stored user id calls proceedLogin(false, null) on the main activity.
        if (User.hasUserId() && mainActivity != null)
            mainActivity!!.proceedLogin(false, null)
        super.onResume()
    }

    override fun onResumeFragment() {
        super.onResumeFragment()
        // The main activity is asked to act as if its home menu item were clicked.
        mainActivity?.invokeHomeMenuItemClick()
    }
}
