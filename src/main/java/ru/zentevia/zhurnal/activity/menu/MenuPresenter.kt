/*
 * Builds the menu screen from the persisted User state. It rebuilds the cards on creation, on
 * resume and whenever a RELOAD event arrives on the session bus. The account card is filled from
 * User fields when a user id exists and left empty otherwise. Clicks go to the router, except
 * logout, which goes to the settings request handler. The view and the router are nullable, so
 * calls made while either is detached are dropped.
 */
package ru.zentevia.zhurnal.activity.menu

import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.activity.settings.handler.SettingsRequestHandler
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.utils.RxBusSession

class MenuPresenter(
    private val settingsRequestHandler: SettingsRequestHandler,
    private val rxBusSession: RxBusSession
) : MenuContract.Presenter {

    private var view: MenuContract.View? = null
    private var router: MenuContract.Router? = null

    override fun attachView(view: MenuContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun attachRouter(router: MenuContract.Router) {
        this.router = router
    }

    override fun detachRouter() {
        this.router = null
    }

    override fun onViewCreated() {
        invalidateMenu()
        // This subscribes after the first fill so that later RELOAD broadcasts refresh the menu.
        // The subscription lasts until onDestroyView disposes the session.
        rxBusSession.listen(RELOAD) { invalidateMenu() }
    }

    override fun onDestroyView() {
        rxBusSession.dispose()
    }

    override fun onResume() {
        invalidateMenu()
    }

    override fun onPublicationsButtonClick() {
        router?.navToPublicationsScreen()
    }

    override fun onMasterClassesButtonClick() {
        router?.navToMasterClassesScreen()
    }

    override fun onNewsButtonClick() {
        router?.navToNewsScreen()
    }

    override fun onAcademyButtonClick() {
        router?.navToAcademyScreen()
    }

    override fun onSettingsButtonClick() {
        router?.navToSettingsScreen()
    }

    override fun onSupportButtonClick() {
        router?.navToSupportScreen()
    }

    override fun onDebuggerButtonClick() {
        router?.navToDebuggerScreen()
    }

    override fun onLogoutButtonClick() {
        settingsRequestHandler.tryLogout()
    }

    override fun onAccountCardClick() {
        // This is the same user-id check that invalidateMenu uses, so the card opens the profile
        // exactly when it shows user data.
        if (User.hasUserId()) {
            router?.navToProfileScreen()
        } else {
            router?.navToAuthScreen()
        }
    }

    private fun invalidateMenu() {
        val authorized = User.hasUserId()

        if (!authorized) {
            // unauthorized
            view?.showAccountCard()
            view?.hideLogoutButton()
        } else {
            // authorized
            view?.let {
                val userId = User.getUserId()
                val userName = User.getName()
                val userAddress = User.getAddress()
                val shopLink = User.getShopLink()
                val userShopLink = shopLink
                    .replace("https://", "")
                    .replace("http://", "")
                val avatarUrl = User.getAvatar()
                it.showAccountCard(userId, userName, userAddress, userShopLink, avatarUrl)
            }
            view?.showLogoutButton()
        }

        view?.showRubricsCard()
        // In both branches above, the settings card receives the authorization flag and the debug
        // flag.
        view?.showSettingsCard(authorized, App.DEBUG)
    }

    companion object {
        val RELOAD = "root_refresh"
    }
}
