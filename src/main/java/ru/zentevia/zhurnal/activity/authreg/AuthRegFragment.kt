/*
 * Entry screen that lets the user choose sign-in or registration, or log in through a social
 * block. Each of the two buttons opens its fragment after a delay and leaves this screen by back
 * navigation. The social block's callbacks drive the progress overlay. Its visibility is kept in
 * progressVisibility, so a recreated view restores it, and authContext carries the social block's
 * state across view destruction.
 */
package ru.zentevia.zhurnal.activity.authreg

import android.os.Bundle
import android.view.View
import android.widget.Button
import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.FragmentMeta
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.authorization.AuthorizationFragment
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.registration.RegistrationFragment
import ru.zentevia.zhurnal.listeners.ProgressHolder
import ru.zentevia.zhurnal.utils.AuthUtils
import ru.zentevia.zhurnal.utils.ext.clickListener
import ru.zentevia.zhurnal.utils.ext.findView
import ru.zentevia.zhurnal.utils.ext.visible
import ru.zentevia.zhurnal.views.social.AuthContext
import ru.zentevia.zhurnal.views.social.SocialBlock
import ru.zentevia.zhurnal.views.social.disableButtons
import ru.zentevia.zhurnal.views.social.enableButtons
import ru.zentevia.zhurnal.views.social.authContext as socialAuthContext
import ru.zentevia.zhurnal.views.social.onResume as onSocialResume
import ru.zentevia.zhurnal.views.social.setOnSocialLoginListener

@FragmentLayout(R.layout.fragment_auth_reg)
@FragmentMeta(analytic = R.string.reg_auth_analytic_name, name = R.string.reg_auth_screen_name)
class AuthRegFragment : RichFragment(), ProgressHolder {

    companion object {
        /**
         * Delay in milliseconds before the fragment chosen on this screen is opened.
         */
        private const val DELAY = 500L
    }

    private var socialBlock: SocialBlock? = null
    /**
     * Social login state saved in onDestroyView and handed to initSocial when the view is built
     * again.
     */
    private var authContext: AuthContext? = null
    private var progressLayout: View? = null
    /**
     * Last overlay state. It outlives the view and is applied to the new progressLayout in
     * onActivityCreated.
     */
    private var progressVisibility: Int = View.GONE

    private val mainActivity: MainActivity
        get() = activity as MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view.findView(R.id.input_button_auth_reg).clickListener(this::proceedAuthClick)
        view.findView(R.id.registration_button_auth_reg).clickListener(this::proceedRegistrationClick)
        progressLayout = view.findView(R.id.progress_overlay)
        progressLayout.visible = progressVisibility

        socialBlock = view.findView(R.id.social_block) as SocialBlock
        socialBlock?.initSocial(this, authContext)

        // Each callback first checks isAdded or activity, because a social login can report back
        // after the fragment is detached. The mainActivity cast would throw when activity is null.
        socialBlock.setOnSocialLoginListener(
                    {
                        if (isAdded) {
                            hideProgress()
                        }
                    },
                    {
                        if (isAdded) {
                            showProgress()
                        }
                    },
                    {
                        if (isAdded) {
                            showProgress()
                        }
                    },
                    {
                        if (activity != null) {
                            AuthUtils.sendAuthorized("", mainActivity, true, this)
                        }
                    },
                    this::hideProgress)
    }

    // VK and Facebook fetch the profile here, once their login screen has returned.
    override fun onResume() {
        super.onResume()
        socialBlock.onSocialResume()
    }

    override fun onDestroyView() {
        // Read before super so the social state survives view recreation while the fragment itself
        // lives on.
        authContext = socialBlock.socialAuthContext
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The social block is released only when the fragment is destroyed, not when its view is.
        socialBlock?.onDestroy()
    }

    /**
     * Disables the social buttons and records the state both on the overlay and in
     * progressVisibility, so a view rebuilt later shows the same state. hideProgress mirrors this.
     */
    override fun showProgress() {
        socialBlock.disableButtons()
        progressLayout.visible = View.VISIBLE
        progressVisibility = View.VISIBLE
    }

    override fun hideProgress() {
        socialBlock.enableButtons()
        progressLayout.visible = View.GONE
        progressVisibility = View.GONE
    }

    fun proceedAuthClick(v: View?) {
        // Schedules the sign-in screen DELAY ms ahead, then leaves this screen through back
        // navigation. The registration click below follows the same order.
        mainActivity.openFragmentForceWithDelay(AuthorizationFragment(false), DELAY)
        activity?.onBackPressed()
    }

    fun proceedRegistrationClick(v: View?) {
        mainActivity.openFragmentForceWithDelay(RegistrationFragment(false), DELAY)
        activity?.onBackPressed()
    }
}
