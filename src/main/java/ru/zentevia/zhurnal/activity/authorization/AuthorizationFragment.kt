/*
 * Runs the login screen, joining an email/password form (InternalAuthorization) with a social
 * login block (SocialBlock). Both paths end in sendAuthorized(data), which either opens the
 * obsolete-password screen or hands the login to AuthUtils.sendAuthorized. The isInit flag splits
 * first setup from view recreation: the form object, the RxBus subscription and the saved overlay
 * visibility survive, and the social block gets the AuthContext saved in onDestroyView. A
 * "login_for_remind" bus message from the password reminder fills the login field back in.
 */
package ru.zentevia.zhurnal.activity.authorization

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.FragmentMeta
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.PasswordObsoleteFragment
import ru.zentevia.zhurnal.activity.authorization.internal.InternalAuthorization
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.main.openForce
import ru.zentevia.zhurnal.activity.remindpass.RemindPasswordFragment
import ru.zentevia.zhurnal.listeners.ProgressHolder
import ru.zentevia.zhurnal.server.entities.authorize.EntityAuthDefaultData
import ru.zentevia.zhurnal.server.errors.ErrorDialog
import ru.zentevia.zhurnal.server.errors.ServerApiErrors
import ru.zentevia.zhurnal.utils.AuthUtils
import ru.zentevia.zhurnal.utils.disposeRxBusSession
import ru.zentevia.zhurnal.utils.newRxBusSession
import ru.zentevia.zhurnal.utils.ext.ErrorBundle
import ru.zentevia.zhurnal.utils.ext.backPressed
import ru.zentevia.zhurnal.utils.ext.clickListener
import ru.zentevia.zhurnal.utils.ext.findView
import ru.zentevia.zhurnal.utils.ext.visible
import ru.zentevia.zhurnal.utils.ext.showMessage
import ru.zentevia.zhurnal.views.social.AuthContext
import ru.zentevia.zhurnal.views.social.SocialBlock
import ru.zentevia.zhurnal.views.social.disableButtons
import ru.zentevia.zhurnal.views.social.enableButtons
import ru.zentevia.zhurnal.views.social.authContext as socialAuthContext
import ru.zentevia.zhurnal.views.social.onResume as onSocialResume
import ru.zentevia.zhurnal.views.social.setOnSocialLoginListener

@FragmentLayout(R.layout.fragment_authorization)
@FragmentMeta(
    analytic = R.string.authorization_analytics_name,
    name = R.string.authorization_screen_name
)

/**
 * needShowMainScreenAfterLogin is only forwarded to AuthUtils.sendAuthorized.
 */
class AuthorizationFragment @JvmOverloads constructor(
    private var needShowMainScreenAfterLogin: Boolean = true
) : RichFragment(), ProgressHolder {
    private var internalAuthorization: InternalAuthorization? = null
    private var socialBlock: SocialBlock? = null
    private var authContext: AuthContext? = null

    private var progressLayout: RelativeLayout? = null
    /**
     * This mirrors the overlay state so that initProgressLayout can restore it on a recreated
     * view.
     */
    private var progressLayoutVisibility: Int = View.GONE

    /**
     * isInit becomes true at the end of the first onActivityCreated and never goes back to false.
     */
    private var isInit: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This must run before isInit is set below, because subscribeToRxBus returns early once
        // isInit is true.
        subscribeToRxBus()
        initProgressLayout()
        initPasswordReminder()

        if (!isInit) {
            // A form submit shows the overlay first; success goes to sendAuthorized(data) and
            // failure goes to showError, which hides the overlay again.
            internalAuthorization = InternalAuthorization(
                view,
                { email: String, password: String ->
                    showProgress()
                    proceedNativeLogin(
                        email,
                        password,
                        ::sendAuthorized,
                        ::showError
                    )
                },
                context::showMessage
            )
        } else {
            // On later view creations the existing form object is kept and pointed at the new view
            // instead of being rebuilt.
            internalAuthorization?.refresh(view)
        }

        socialBlock = view.findView(R.id.social_block) as? SocialBlock

        // authContext is null on first creation and afterwards holds the value captured in
        // onDestroyView.
        socialBlock?.initSocial(this, authContext)
        // The isAdded checks keep these callbacks from touching the overlay once the fragment is
        // detached.
        socialBlock.setOnSocialLoginListener(
            { if (isAdded) hideProgress() },
            { if (isAdded) showProgress() },
            { if (isAdded) showProgress() },
            ::sendAuthorized,
            ::hideProgress
        )
        isInit = true
    }

    private fun initProgressLayout() {
        progressLayout = view?.findView(R.id.progress_overlay) as? RelativeLayout
        progressLayout.visible = progressLayoutVisibility
    }

    // An obsolete password opens the screen asking to change it instead of finishing the login
    internal fun sendAuthorized(data: EntityAuthDefaultData?) {
        val obsoleteData = data?.entityAuthorize

        // If any of the three is null or the flag is false, the flow falls through to the normal
        // completion below.
        if (data == null || obsoleteData == null || !obsoleteData.isPasswordObsolete) {
            sendAuthorized()
        } else {
            val label = obsoleteData.passwordObsoleteTitle
            val subtitle = obsoleteData.passwordObsoleteSubtitle
            val email = obsoleteData.passwordObsoleteEmail
            val text = obsoleteData.passwordObsoleteMessage

            (activity as MainActivity).openFragmentForce(
                PasswordObsoleteFragment.newInstance(
                    label,
                    subtitle,
                    email,
                    text
                )
            )

            // The overlay is hidden here because this branch skips AuthUtils.sendAuthorized.
            hideProgress()
        }


    }

    internal fun sendAuthorized() {
        // Nothing is sent while detached; note that `this` is passed on as the fragment argument.
        if (activity != null) {
            AuthUtils.sendAuthorized(
                internalAuthorization?.login,
                (activity as MainActivity),
                needShowMainScreenAfterLogin,
                this
            )
        }
    }

    internal fun showError(errorBundle: ErrorBundle?) {
        // The overlay is always hidden; the dialog appears only for a non-empty message, so a null
        // bundle or null message shows nothing.
        proceedErrorHandling()

        val e = errorBundle?.serverApiException

        if (!TextUtils.isEmpty(errorBundle?.message)) {
            ServerApiErrors.getErrorByException(e)
                .putError(e?.message)
                .let { ErrorDialog.showByType(activity, it, errorBundle?.message) }
        }
    }

    private fun subscribeToRxBus() {
        if (isInit) return

        // This is registered once per fragment instance and disposed in onDestroy.
        newRxBusSession.listen("login_for_remind", ::onLoginForRemindReceived)
    }

    fun onLoginForRemindReceived(login: String?) {
        // The reminder screen is popped first, then the login is filled in and focus moves to the
        // password field.
        activity.backPressed()

        internalAuthorization?.login = login
        internalAuthorization?.setFocusForPassField()
    }

    private fun initPasswordReminder() {
        view.findView(R.id.remind_password_block).clickListener {
            // The login typed so far is handed to the reminder screen.
            val login = internalAuthorization?.login
            (activity as? MainActivity).openForce(RemindPasswordFragment(login))
        }
    }

    private fun proceedErrorHandling() {
        hideProgress()
    }


    override fun showProgress() {
        // Social buttons stay disabled while the overlay is visible, so a second login cannot be
        // started; hideProgress reverses both steps.
        socialBlock.disableButtons()
        progressLayout.visible = View.VISIBLE
        progressLayoutVisibility = View.VISIBLE
    }

    override fun hideProgress() {
        socialBlock.enableButtons()
        progressLayout.visible = View.GONE
        progressLayoutVisibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        socialBlock.onSocialResume()
    }

    override fun onDestroyView() {
        // The context is captured before the view is torn down so the next onActivityCreated can
        // hand it to the new SocialBlock.
        authContext = socialBlock.socialAuthContext
        super.onDestroyView()
    }

    override fun onDestroy() {
        // This ends the session that subscribeToRxBus opened.
        disposeRxBusSession()
        socialBlock?.onDestroy()
        super.onDestroy()
    }
}
