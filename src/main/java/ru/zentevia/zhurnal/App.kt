/*
 * Application subclass whose onCreate runs once per process. In order, it sets up the preference
 * stores, logging and analytics, the server API with its reply cache, the connectivity receiver,
 * the database, the image loader and the social and Firebase SDKs. The Dagger theme component
 * comes last and injects appTheme. Failed requests become RestoreSession objects that add
 * themselves to a shared set when built and remove themselves when disposed. A restored-connection
 * action replays each session still in the set.
 */
package ru.zentevia.zhurnal

import android.app.Application
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager

import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.vk.sdk.VKSdk

import drarefen.AppLog

import java.util.concurrent.CopyOnWriteArraySet

import javax.inject.Inject

import ru.zentevia.zhurnal.dao.DatabaseHelper
import ru.zentevia.zhurnal.dao.EntityDatabaseJournalSearch
import ru.zentevia.zhurnal.dao.EntityDatabaseTopic
import ru.zentevia.zhurnal.dao.EntityDatabaseTopicItem
import ru.zentevia.zhurnal.dao.EntityDatabaseTopicPublication
import ru.zentevia.zhurnal.persisted.AdMob
import ru.zentevia.zhurnal.persisted.Rating
import ru.zentevia.zhurnal.persisted.Settings
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.pictures.UniversalImageDownloader
import ru.zentevia.zhurnal.seo.analytics.Analytics
import ru.zentevia.zhurnal.server.UrlSettings
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.server.bundle.ExceptionBundleImpl
import ru.zentevia.zhurnal.server.bundle.ServerApiBundle
import ru.zentevia.zhurnal.server.errors.ServerResponseErrors
import ru.zentevia.zhurnal.service.dagger.component.AppThemeComponent
import ru.zentevia.zhurnal.service.dagger.component.DaggerAppThemeComponent
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.utils.RxBus
import ru.zentevia.zhurnal.utils.ext.initServerApi
import ru.zentevia.zhurnal.utils.ext.mainUrl

import server.ConnectionRestoreSession
import server.NetworkChangeReceiver
import server.PrepareCall
import server.ServerApi

/**
 * Starts what every screen relies on: the stored settings, the server API with its cache and its
 * connection-restore hooks, the app database, logging, images, the social SDKs and the theme.
 */
open class App : Application() {

    companion object {
        /**
         * True in a debuggable build: logging instead of crash reports, no analytics, the debugger in
         * the menu.
         */
        var DEBUG = false
            /**
             * Assigned only in onCreate, so it reads false until the Application has been created.
             */
            private set

        /**
         * Forgets every cached server reply, so nothing of a signed-out user is shown again.
         */
        fun clearCache() {
            ServerApi.getAllCachedRequest().forEach { ServerApi.delete(it) }
        }
    }

    var appThemeComponent: AppThemeComponent? = null
        private set

    @Inject
    lateinit var appTheme: AppTheme

    /**
     * Failed requests waiting for the network to come back.
     */
    private val restoreSessions = CopyOnWriteArraySet<RestoreSession>()

    override fun onCreate() {
        super.onCreate()
        // A debuggable build has the FLAG_DEBUGGABLE bit set, so the masked value is non-zero and
        // DEBUG becomes true. It is set here, before AppLog, Analytics and setDebug read it.
        DEBUG = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

        User.init(this, "user")
        Settings.init(this, "settings")
        AdMob.init(this, "admob")
        Rating.init(this, "rating")
        // Errors passed to AppLog are also forwarded to Analytics.sendException through this
        // callback.
        AppLog.init(this, DEBUG, ExceptionBundleImpl()) { Analytics.sendException(it) }
        Analytics.init(this, DEBUG)

        // Initialized before the server API because the base URL below is read from it.
        UrlSettings.init(this)
        initServerApi(this) {
            // A stored URL wins; an empty one falls back to the service's main URL.
            setUrl(UrlSettings.getUrl().ifEmpty { lmService.mainUrl })
            setConnectType("POST")
            setEncoding("UTF-8")
            setConnectionTimeout(30000)
            setReadTimeout(30000)
            setCacheItemsLimit(500)
            setDefaultBundle(ServerApiBundle())
            setDebug(DEBUG)
            setBetaCertificates()
            // Each failed call is wrapped in a RestoreSession, and connection changes are routed
            // to onConnectionStateChanged.
            initConnectionRestoreService({ RestoreSession(it) }, ::onConnectionStateChanged)
        }
        // A reply passes when it has no error_code, or one that ServerResponseErrors counts as
        // success. Error replies fail the condition.
        ServerApi.setCacheCondition { element ->
            val code = element.asJsonObject.get("error_code")
            code == null || ServerResponseErrors.isSuccess(code.asInt)
        }
        ServerApi.checkCacheLimit()
        registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        DatabaseHelper.openDatabase(this, "zhurnal.db", listOf(
            EntityDatabaseTopic::class.java,
            EntityDatabaseTopicItem::class.java,
            EntityDatabaseTopicPublication::class.java,
            EntityDatabaseJournalSearch::class.java))

        ImageLoader.getInstance().init(ImageLoaderConfiguration.Builder(this)
            .imageDownloader(UniversalImageDownloader(this))
            .build())
        VKSdk.initialize(this)
        FacebookSdk.sdkInitialize(this)
        FirebaseApp.initializeApp(this)

        // Built last. inject fills the lateinit appTheme, so reading appTheme before this point
        // throws UninitializedPropertyAccessException.
        appThemeComponent = DaggerAppThemeComponent.builder()
            .appThemeModule(AppThemeModule(this))
            .build()
        appThemeComponent?.inject(this)
    }

    /**
     * Tells the screens whether the network is there, and repeats the requests that failed without it.
     */
    private fun onConnectionStateChanged(action: String) {
        // Any other action counts as lost, so screens get false and nothing is replayed.
        val restored = action == NetworkChangeReceiver.CONNECTION_IS_RESTORED
        RxBus.publish("network_state_changed", restored)
        // The copy-on-write set iterates over a snapshot, so a session that removes itself while
        // restoring does not disturb the loop.
        if (restored) restoreSessions.forEach { it.restore() }
    }

    /**
     * Inner so it can reach the App's set. Disposed sessions have left the set, so only the rest
     * are replayed.
     */
    private inner class RestoreSession(prepareCall: PrepareCall) : ConnectionRestoreSession(prepareCall) {
        init {
            restoreSessions.add(this)
        }

        /**
         * The entry point onConnectionStateChanged calls; it hands over to the base class's
         * onConnectionRestored.
         */
        fun restore() = onConnectionRestored()

        override fun dispose() {
            restoreSessions.remove(this)
        }
    }
}
