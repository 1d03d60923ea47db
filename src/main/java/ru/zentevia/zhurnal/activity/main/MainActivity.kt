/*
 * MainActivity is the single host screen: it wires a toolbar and a bottom navigation bar to
 * fragment opening, and forwards links, logins, results and intents to handlers held by a retained
 * StateStoreFragment. onCreate must run first, because it creates or reuses that fragment,
 * subscribes to bus events and binds views. Every later method assumes those lateinit views exist.
 * Fragment opening goes through the fragment launcher taken from the state fragment, and several
 * open paths also move the bottom bar out of sight.
 */
package ru.zentevia.zhurnal.activity.main

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView

import javax.inject.Inject

import ru.zentevia.fragment.wrapper.RichActivity
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.StateStoreFragment
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment
import ru.zentevia.zhurnal.activity.favorite.FavoriteFragment
import ru.zentevia.zhurnal.activity.menu.MenuFragment
import ru.zentevia.zhurnal.activity.root.RootFragment
import ru.zentevia.zhurnal.activity.search.main.SearchFrom
import ru.zentevia.zhurnal.activity.search.main.SearchModuleFragment
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment
import ru.zentevia.zhurnal.activity.support.SupportAutobusData
import ru.zentevia.zhurnal.persisted.Settings
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.errors.ErrorDialog
import ru.zentevia.zhurnal.service.RequestErrorBundle
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.root.RootTheme
import ru.zentevia.zhurnal.utils.CommonUtils
import ru.zentevia.zhurnal.utils.RxBus
import ru.zentevia.zhurnal.utils.RxBusSession
import ru.zentevia.zhurnal.utils.ext.isActivityDestroyedOrNull

/**
 * Overrides getFragmentLauncher and getToolbar so the RichActivity base works with this screen's
 * own launcher and toolbar.
 */
class MainActivity : RichActivity() {

    /**
     * Holds every bus subscription made in onCreate, so that one dispose call in onDestroy
     * releases them all.
     */
    private val rxBusSession: RxBusSession = RxBusSession()
    private var mStateStoreFragment: StateStoreFragment? = null
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarShadow: View
    @Inject
    lateinit var rootTheme: RootTheme

    /**
     * bottom navigation view
     */
    lateinit var bottomNavigationView: BottomNavigationView
        /**
         * Assigned only in onCreate; callers outside may read the bar but cannot replace it.
         */
        private set

    /**
     * Behavior saved from the bottom navigation view while its scrolling is disabled
     */
    var behavior: CoordinatorLayout.Behavior<View>? = null

    // SOCIALS

    val socialHandler: SocialsHandler?
        get() = mStateStoreFragment?.socialsHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Locks the screen to portrait on phones only; other devices keep free rotation.
        if (CommonUtils.isPhone(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // The fragment is found by its class-name tag, so a recreated activity reuses the instance
        // the fragment manager restored instead of adding a second one. Login, link, push, social
        // and launcher objects are all read from this fragment.
        mStateStoreFragment = supportFragmentManager.findFragmentByTag(StateStoreFragment::class.java.name) as StateStoreFragment?
        if (mStateStoreFragment == null) {
            mStateStoreFragment = StateStoreFragment.newInstance()
            // mStateStoreFragment is assigned before the asynchronous commit finishes, so the
            // getters below can reach its handlers right away.
            supportFragmentManager.beginTransaction().add(mStateStoreFragment as Fragment, StateStoreFragment::class.java.name).commit()
        }
        CommonUtils.appNeverUpdated(this)

        // The three keys route bus messages to link opening, the error dialog and a search query.
        rxBusSession.listen(TRY_OPEN_LINK, this::tryOpenLink)
                .listen(SHOW_ERROR_DIALOG, this::showErrorDialog)
                .listen(ROOT_SEARCH, this::onPerformSearch)


        toolbarShadow = findViewById(R.id.shadow)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // A tap on the toolbar navigation icon is handled like the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
        // Returning true marks the tapped item as selected. Returning false, after destroy or for
        // an unknown id, leaves the selection as it was and opens nothing.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            if (isActivityDestroyedOrNull()) {
                false
            } else {
                when (item.itemId) {
                    R.id.menu_bnv_home -> {
                        openFragment(RootFragment())
                        true
                    }
                    R.id.menu_bnv_search -> {
                        openTopicSearch()
                        true
                    }
                    R.id.menu_bnv_favorites -> {
                        // Favorites need a stored user id. Without one, the auth/registration
                        // screen opens in its place.
                        openFragment(if (User.hasUserId()) FavoriteFragment() else AuthRegFragment())
                        true
                    }
                    R.id.menu_bnv_hamburger -> {
                        openFragment(MenuFragment())
                        true
                    }
                    else -> false
                }
            }
        }


        (application as? App)?.appThemeComponent?.inject(this)
        // The injection line above must run first, because updateTheme reads the lateinit
        // rootTheme.
        if (Settings.isNightModeEnabled()) {
            updateTheme()
        }

        rxBusSession.listen(AppTheme.APP_THEME_CHANGED, this::updateTheme)
    }

    private fun openTopicSearch() {
        openFragment(SearchModuleFragment("", SearchFrom.MAIN_SEARCH))
    }

    fun updateTheme() {
        // Only the bottom bar's background is recolored, taken from the card background color of
        // the current theme delegate.
        val theme = rootTheme.delegate
        bottomNavigationView.setBackgroundColor(theme.cardViewBackgroundColor)
    }

    private fun onPerformSearch(query: String?){
        // The search results screen opens after OPEN_FRAGMENT_DELAY, 500 ms.
        openFragmentForceWithDelay(JournalSearchResultFragment(query), OPEN_FRAGMENT_DELAY.toLong())
    }

    /**
     * Resetting translationY brings the bar back into view. Setting selectedItemId then runs the
     * item listener above, so the matching fragment opens as if it were tapped.
     */
    fun invokeHomeMenuItemClick() {
        bottomNavigationView.translationY = 0f
        bottomNavigationView.selectedItemId = R.id.menu_bnv_home
    }

    fun invokeFavoritesMenuItemClick() {
        bottomNavigationView.translationY = 0f
        bottomNavigationView.selectedItemId = R.id.menu_bnv_favorites
    }

    fun invokeHamburgerMenuItemClick() {
        bottomNavigationView.translationY = 0f
        bottomNavigationView.selectedItemId = R.id.menu_bnv_hamburger
    }

    fun showErrorDialog(it: RequestErrorBundle?) {
        // A null bundle passes null for both the error and the message.
        ErrorDialog.showByType(this, it?.error, it?.message)
    }

    override fun onDestroy() {
        super.onDestroy()
        rxBusSession.dispose()
    }

    fun openFragmentForce(fragment: RichFragment?) {
        // Moves the bar down by its own height before opening. If the launcher is null, the bar
        // still moves but no fragment opens.
        bottomNavigationView.translationY = bottomNavigationView.height.toFloat()
        fragmentLauncher?.openFragmentForce(fragment)
    }

    fun hideBottomNavigationView() {
        // Moves the bar down by twice its height; showBottomNavigationView undoes this by
        // resetting the offset to 0.
        bottomNavigationView.translationY = 2f * bottomNavigationView.height
    }

    fun showBottomNavigationView() {
        bottomNavigationView.translationY = 0f
    }

    fun openFragmentForceWithDelay(fragment: RichFragment?, delayMillis: Long) {
        bottomNavigationView.translationY = bottomNavigationView.height.toFloat()
        fragmentLauncher?.openFragmentForceWithDelay(fragment, delayMillis)
    }

    fun openDialogFragment(dialogFragment: DialogFragment?) {
        fragmentLauncher?.openDialogFragment(dialogFragment)
    }

    fun openDialogFragmentWithDelay(dialogFragment: DialogFragment?, delayMillis: Long) {
        fragmentLauncher?.openDialogFragmentWithDelay(dialogFragment, delayMillis)
    }

    fun proceedLogin(showMainScreen: Boolean, requestListener: LoginLogoutHandler.RequestListener?) {
        mStateStoreFragment?.loginLogoutHandler?.proceedLogin(showMainScreen, requestListener)
    }

    fun proceedLogout() {
        mStateStoreFragment?.loginLogoutHandler?.proceedLogout()
    }

    fun setToolbarParameters(rootScreen: Boolean, hasToolbarShadow: Boolean) {
        // A back arrow is shown only on non-root screens, and root screens get no navigation icon.
        toolbar.navigationIcon = if (!rootScreen) ContextCompat.getDrawable(this, R.drawable.ic_action_back) else null
        setToolbarShadowEnabled(hasToolbarShadow)
    }

    fun setToolbarShadowEnabled(enabled: Boolean) {
        toolbarShadow.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun tryOpenLink(url: String?) {
        mStateStoreFragment?.linkOpeningHandler?.tryOpenLink(url)
    }

    /**
     * Returns 0 until the bar has been laid out.
     */
    val bottomNavigationViewHeight: Int
        get() = bottomNavigationView.height

    fun disableBottomBarScroll() {
        // The null check stops a second disable call from overwriting the saved behavior with the
        // null already set. For example, two disables followed by one enable restore the original
        // behavior.
        if (behavior == null) {
            val layoutParams = bottomNavigationView.layoutParams as CoordinatorLayout.LayoutParams
            behavior = layoutParams.behavior
            layoutParams.behavior = null
        }
    }

    fun enableBottomBarScroll() {
        // Restores the saved behavior once and clears the field, so the next disable saves again.
        if (behavior != null) {
            (bottomNavigationView.layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
            behavior = null
        }
    }

    override fun onBackPressed() {
        val isLinkInstance = mStateStoreFragment?.linkHandler?.isLinkInstance ?: false
        // Back is passed to the launcher only when the activity was started from a link and the
        // current fragment is a linked one. All other cases use the default back handling.
        if (isLinkInstance && fragmentLauncher?.isCurrentFragmentLinked == true) {
            fragmentLauncher?.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the socials handler and is also published on the bus, whatever the
        // request code is.
        mStateStoreFragment?.socialsHandler?.onActivityResult(requestCode, resultCode, data)
        notifySupportFragment(requestCode, resultCode, data)
    }

    private fun notifySupportFragment(requestCode: Int, resultCode: Int, data: Intent?) {
        val supportAutobusData = SupportAutobusData()
        supportAutobusData.data = data
        supportAutobusData.requestCode = requestCode
        supportAutobusData.resultCode = resultCode
        // Subscribers get the unfiltered request code, result code and data, and must check the
        // request code themselves.
        RxBus.publish("support_service_photo_received", supportAutobusData)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent is offered first to the link handler, then to the push handler.
        mStateStoreFragment?.linkHandler?.onNewIntent(intent)
        mStateStoreFragment?.pushHandler?.onNewIntent(intent)
    }

    /**
     * Null until onCreate has set mStateStoreFragment, and every open call guards for that with ?.
     * on the result.
     */
    override fun getFragmentLauncher(): FragmentLauncher? = mStateStoreFragment?.fragmentLauncher

    override fun getToolbar(): Toolbar {
        return toolbar
    }

    companion object {

        /**
         * root search listener
         */
        const val ROOT_SEARCH: String = "root_search"
        /**
         * Delay in milliseconds, converted with toLong where it is used.
         */
        const val OPEN_FRAGMENT_DELAY = 500

    }
}
