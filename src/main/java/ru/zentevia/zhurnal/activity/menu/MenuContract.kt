/*
 * Defines the menu screen's three roles. The presenter takes lifecycle and click events, decides
 * what to show, and passes the result to the view as show or hide calls for cards, or to the
 * router as screen navigation. The view and the router are attached and detached separately.
 */
package ru.zentevia.zhurnal.activity.menu

interface MenuContract {
    interface View {

        fun showAccountCard(userId: Long, userName: String, userAddress: String, userShopLink: String, avatarUrl: String)

        /**
         * This variant without arguments is the account card for a visitor who has no user id; the
         * presenter calls it in that case.
         */
        fun showAccountCard()

        fun showRubricsCard()

        fun showSettingsCard(userAuthorized: Boolean, debug: Boolean)

        fun showLogoutButton()

        fun hideLogoutButton()

        fun hideSettingsCard()

    }

    interface Router {

        fun navToPublicationsScreen()

        fun navToMasterClassesScreen()

        fun navToNewsScreen()

        fun navToSettingsScreen()

        fun navToSupportScreen()

        fun navToAcademyScreen()

        fun navToAuthScreen()

        fun navToProfileScreen()

        fun navToDebuggerScreen()


    }

    interface Presenter {

        fun attachView(view: View)

        fun detachView()

        fun attachRouter(router: Router)

        fun detachRouter()

        fun onViewCreated()

        fun onResume()

        fun onDestroyView()

        fun onPublicationsButtonClick()

        fun onMasterClassesButtonClick()

        fun onNewsButtonClick()

        fun onSettingsButtonClick()

        fun onSupportButtonClick()

        fun onAcademyButtonClick()

        fun onAccountCardClick()

        fun onLogoutButtonClick()


        fun onDebuggerButtonClick()
    }
}
