/*
 * Builds the root menu screen, whose cards, menu items, account details and navigation are driven
 * by a presenter through this fragment. The fragment serves as both the presenter's view and its
 * router. It attaches itself to the presenter in onCreateView, wires each button to a presenter
 * callback in onViewCreated, and notifies the presenter again on resume and on view destruction.
 * Theme colours come from an injected SettingsTheme. They are applied once at view creation if
 * night mode is on, and again on every theme-changed event from the bus. Navigation opens other
 * fragments, an external web page, or the user's own profile.
 */
package ru.zentevia.zhurnal.activity.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import javax.inject.Inject

import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.FragmentMeta
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment
import ru.zentevia.zhurnal.activity.debug.DebugFragment
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment
import ru.zentevia.zhurnal.activity.news.NewsFragment
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment
import ru.zentevia.zhurnal.activity.publications.PublicationsFragment
import ru.zentevia.zhurnal.activity.settings.SettingsFragment
import ru.zentevia.zhurnal.activity.settings.handler.SettingsRequestHandler
import ru.zentevia.zhurnal.activity.support.SupportFragment
import ru.zentevia.zhurnal.persisted.Settings
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.pictures.PicassoHttps
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.LightThemeDelegateProvider
import ru.zentevia.zhurnal.service.theme.settings.SettingsTheme
import ru.zentevia.zhurnal.utils.RxBus
import ru.zentevia.zhurnal.utils.RxBusSession

@FragmentLayout(R.layout.fragment_menu)
@FragmentMeta(name = R.string.menu_page_screen_name, analytic = R.string.menu_page_analytics_name, isRoot = true)
class MenuFragment : RichFragment(), MenuContract.View, MenuContract.Router {

    /**
     * Filled by the inject call in onViewCreated, not at construction, so reading it earlier
     * throws because the lateinit is still unset.
     */
    @Inject
    lateinit var menuFragmentTheme: SettingsTheme

    /**
     * Each read looks the view up in the current layout, so a view recreated on rotation is found
     * too. While there is no view, each is null.
     */
    private val rubricsCard: View? get() = view?.findViewById<View>(R.id.rubrics_card)
    private val settingsCard: View? get() = view?.findViewById<View>(R.id.settings_card)
    private val accountCard: View? get() = view?.findViewById<View>(R.id.account_card)

    private val userAvatar: ImageView? get() = view?.findViewById<ImageView>(R.id.avatar_image)

    private val userNameText: TextView? get() = view?.findViewById<TextView>(R.id.user_name_text)
    private val userCityText: TextView? get() = view?.findViewById<TextView>(R.id.user_city_text)
    private val signInText: TextView? get() = view?.findViewById<TextView>(R.id.sign_in_text)

    private val masterClassesText: TextView? get() = view?.findViewById<TextView>(R.id.master_classes_textview)
    private val publicationsText: TextView? get() = view?.findViewById<TextView>(R.id.publications_textview)
    private val newsText: TextView? get() = view?.findViewById<TextView>(R.id.news_textview)
    private val academyText: TextView? get() = view?.findViewById<TextView>(R.id.academy_textview)
    private val settingsText: TextView? get() = view?.findViewById<TextView>(R.id.settings_textView)
    private val supportText: TextView? get() = view?.findViewById<TextView>(R.id.support_textview)

    /**
     * These ids are the same ones onViewCreated wires to clicks, so hiding them in
     * showSettingsCard also removes those actions from the screen.
     */
    private val supportMenuItem: View? get() = view?.findViewById<View>(R.id.support_button)
    private val debuggerMenuItem: View? get() = view?.findViewById<View>(R.id.debugger_button)
    private val logoutButton: Button? get() = view?.findViewById<Button>(R.id.logout_button)

    /**
     * The same session is passed to the presenter and is used below to listen for theme changes.
     */
    private val rxBusSession = RxBusSession()

    // On logout the app falls back to the light theme
    private val presenter: MenuContract.Presenter = MenuPresenter(
        SettingsRequestHandler(this) {
            (activity as MainActivity).proceedLogout()
            (activity?.application as? App)?.let { it.appTheme.switch(LightThemeDelegateProvider(it)) }
            // Night mode is switched off in stored settings before the event is published, so
            // listeners that check the setting on the event already see it off.
            Settings.switchNightMode(false)
            RxBus.publish(AppTheme.APP_THEME_CHANGED)
        }, rxBusSession
    )

    /**
     * Repaints the root view, the three cards and eight of the text views from the current
     * delegate. Missing views are skipped by the null-safe calls. It must run only after
     * menuFragmentTheme has been injected.
     */
    fun updateTheme() {
        val delegate = menuFragmentTheme.delegate
        view?.setBackgroundColor(delegate.backgroundColor)
        arrayOf(rubricsCard, settingsCard, accountCard)
            .forEach { it?.setBackgroundColor(delegate.categoryBackgroundColor) }
        arrayOf(userNameText, signInText, masterClassesText, publicationsText, newsText, academyText, settingsText, supportText)
            .forEach { it?.setTextColor(delegate.titleFontColor) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // View and router are attached before the superclass inflates the layout, so both are set
        // by the time onViewCreated calls presenter.onViewCreated.
        presenter.attachView(this)
        presenter.attachRouter(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every one of these ids must exist in the layout, because each lookup result is used
        // without a null check.
        view.findViewById<View>(R.id.master_classes_button).setOnClickListener { presenter.onMasterClassesButtonClick() }
        view.findViewById<View>(R.id.publications_button).setOnClickListener { presenter.onPublicationsButtonClick() }
        view.findViewById<View>(R.id.news_button).setOnClickListener { presenter.onNewsButtonClick() }
        view.findViewById<View>(R.id.academy_button).setOnClickListener { presenter.onAcademyButtonClick() }
        view.findViewById<View>(R.id.settings_button).setOnClickListener { presenter.onSettingsButtonClick() }
        view.findViewById<View>(R.id.support_button).setOnClickListener { presenter.onSupportButtonClick() }
        view.findViewById<View>(R.id.debugger_button).setOnClickListener { presenter.onDebuggerButtonClick() }
        view.findViewById<View>(R.id.logout_button).setOnClickListener { presenter.onLogoutButtonClick() }
        view.findViewById<View>(R.id.account_card).setOnClickListener { presenter.onAccountCardClick() }
        // Called after every listener is set, so any show or hide calls the presenter makes here
        // find the inflated views.
        presenter.onViewCreated()
        (activity?.application as? App)?.appThemeComponent?.inject(this)
        // With night mode off, the layout keeps its own colours until a theme-changed event
        // arrives.
        if (Settings.isNightModeEnabled())
            updateTheme()
        // Each APP_THEME_CHANGED event repaints the screen, including the one published by the
        // logout handler above.
        rxBusSession.listen<String>(AppTheme.APP_THEME_CHANGED) {
            updateTheme()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
    }

    override fun onResumeFragment() {
        super.onResumeFragment()
        // The cast accepts a null activity but throws if the host is some other activity type.
        presenter.onResume()
        (activity as MainActivity?)?.invokeHamburgerMenuItemClick()
    }

    override fun showLogoutButton() {
        logoutButton?.visibility = View.VISIBLE
    }

    override fun hideLogoutButton() {
        logoutButton?.visibility = View.GONE
    }

    override fun showAccountCard(
        userId: Long,
        userName: String,
        userAddress: String,
        userShopLink: String,
        avatarUrl: String
    ) {
        // A blank or whitespace-only URL skips loading and leaves the current image in place, for
        // example the placeholder set by the signed-out showAccountCard.
        if (avatarUrl.trim().isNotEmpty()) {
            PicassoHttps.with(context).load(avatarUrl).into(userAvatar)
        }
        userNameText?.run {
            visibility = View.VISIBLE
            text = userName
        }
        userCityText?.run {
            visibility = View.VISIBLE
            text = userAddress
        }
        signInText?.visibility = View.GONE
    }

    /**
     * Signed-out form of the account card: placeholder avatar, name and city hidden, sign-in
     * prompt shown. Tapping the card still goes to presenter.onAccountCardClick.
     */
    override fun showAccountCard() {
        userAvatar?.setImageResource(R.drawable.no_avatar)
        userNameText?.visibility = View.GONE
        userCityText?.visibility = View.GONE
        signInText?.visibility = View.VISIBLE
    }

    override fun showRubricsCard() {
        rubricsCard?.visibility = View.VISIBLE
    }

    override fun showSettingsCard(userAuthorized: Boolean, debug: Boolean) {
        settingsCard?.visibility = View.VISIBLE
        // Support is shown only for an authorized user and the debugger only when debug is true.
        // For example, (false, true) shows the card with the debugger item but not support.
        supportMenuItem?.visibility = if (userAuthorized) View.VISIBLE else View.GONE
        debuggerMenuItem?.visibility = if (debug) View.VISIBLE else View.GONE
    }

    override fun hideSettingsCard() {
        settingsCard?.visibility = View.GONE
    }

    override fun navToPublicationsScreen() {
        openFragment(PublicationsFragment::class.java)
    }

    override fun navToMasterClassesScreen() {
        openFragment(MasterClassesFragment::class.java)
    }

    override fun navToNewsScreen() {
        openFragment(NewsFragment::class.java)
    }

    override fun navToAcademyScreen() {
        val intent = Intent(Intent.ACTION_VIEW)
        // The resource path is joined to the base address as is, so it has to start with a slash.
        // If no app can handle the intent, startActivity throws ActivityNotFoundException.
        intent.data = Uri.parse("https://www.crafts.example" + getString(R.string.path_academy))
        startActivity(intent)
    }

    override fun navToSettingsScreen() {
        openFragment(SettingsFragment::class.java)
    }

    override fun navToSupportScreen() {
        openFragment(SupportFragment::class.java)
    }

    override fun navToDebuggerScreen() {
        openFragment(DebugFragment::class.java)
    }

    override fun navToAuthScreen() {
        openFragment(AuthRegFragment::class.java)
    }

    override fun navToProfileScreen() {
        // User.getUserId() is read at navigation time, so the profile follows the current login.
        openFragment(OwnProfileFragment(User.getUserId()))
    }
}
