/*
 * A horizontal row of social login buttons that drives sign-in through four provider
 * authorizations kept in an AuthContext. When a provider returns user data, the block notifies
 * listeners and saves the data for registration. It then fetches the push token and calls the
 * server's social auth. On success it stores the session id. On failure it shows a dialog that can
 * open registration with the saved data. initSocial must run before any of this, because every
 * step reads the context through null-safe calls.
 */
package ru.zentevia.zhurnal.views.social

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.registration.confirmation.ConfirmRegistrationFragment
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.entities.authorize.social.EntitySocialAuthData
import ru.zentevia.zhurnal.server.entities.push.FcmPushUtils
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.socials.SocialEntityHandler
import ru.zentevia.zhurnal.socials.SocialRegistrationEntity
import ru.zentevia.zhurnal.socials.facebook.EntityFaceBookAuthResponse
import ru.zentevia.zhurnal.socials.facebook.FaceBookAuthorization
import ru.zentevia.zhurnal.socials.mailru.EntityMailRuAuthData
import ru.zentevia.zhurnal.socials.mailru.MailRuAuthorization
import ru.zentevia.zhurnal.socials.ok.EntityOkAuthData
import ru.zentevia.zhurnal.socials.ok.OkAuthorization
import ru.zentevia.zhurnal.socials.vk.EntityVkAuthResponse
import ru.zentevia.zhurnal.socials.vk.VKAuthorization
import ru.zentevia.zhurnal.utils.DialogUtils
import ru.zentevia.zhurnal.utils.ext.ErrorBundle
import server.ResponseType

class SocialBlock : LinearLayout {

    /**
     * Null until initSocial or setAuthContext runs; outside code can only supply a context through
     * those two methods.
     */
    var authorizationContext: AuthContext? = null
        private set
    /**
     * Set by both branches of initSocial and read later for its activity and context by the login
     * and error dialog paths.
     */
    private var fragment: Fragment? = null

    /**
     * Recomputed on each read, so it reflects whatever the last provider callback saved; it is
     * null when there is no context or handler.
     */
    private val socialEntity: SocialRegistrationEntity?
        get() = authorizationContext?.socialEntity?.entity

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor ends here; the layout is inflated with this view as its parent, so the
     * provider buttons become children laid out in a row.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        isBaselineAligned = false
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_social_login_block, this)
    }

    /**
     * Rebinds the providers already in the given context to this view through AuthContext.init; it
     * never creates providers.
     */
    fun setAuthContext(authContext: AuthContext) {
        authorizationContext = authContext
        authorizationContext?.init(this@SocialBlock)
    }

    /**
     * With no context, builds a new one and all four providers. With an existing one, keeps its
     * providers and callbacks and only rebinds them to this fragment and view.
     */
    fun initSocial(fragment: Fragment, authContext: AuthContext?) {
        if (authContext == null) {
            authorizationContext = AuthContext()
            firstInit(fragment)
        } else {
            this.fragment = fragment
            setAuthContext(authContext)
        }
    }

    /**
     * Needs authorizationContext set first: every assignment here uses a safe call and is silently
     * skipped on null. Each success callback runs in the same order: notify listeners, save the
     * data, then start the server login.
     */
    fun firstInit(fragment: Fragment) {
        authorizationContext?.socialEntity = SocialEntityHandler()
        this.fragment = fragment
        authorizationContext?.vk = VKAuthorization(this.fragment, this,
            object : VKAuthorization.VKAuthorizationListener {
                override fun onUserDataReceived(response: EntityVkAuthResponse) {
                    authorizationContext.onDataReceived()
                    authorizationContext?.socialEntity?.saveDataForRegistration(response)
                    proceedSocialLogin(response.userId, response.socialRequestId)
                }

                override fun onErrorLogin() {
                    authorizationContext.onError()
                }

                override fun onLoginStarted() {
                    authorizationContext.onStarted()
                }
            })

        // The facebook and mailRu listeners report no start event, so onStarted fires only for vk
        // and ok.
        authorizationContext?.faceBook = FaceBookAuthorization(fragment, this,
            object: FaceBookAuthorization.FaceBookAuthorizationListener {
                override fun onUserDataReceived(response: EntityFaceBookAuthResponse) {
                    authorizationContext.onDataReceived()
                    authorizationContext?.socialEntity?.saveDataForRegistration(response)
                    proceedSocialLogin(response.userId, response.socialRequestId)
                }

                override fun onError() {
                    authorizationContext.onError()
                }
            })

        authorizationContext?.mailRu = MailRuAuthorization(fragment, this,
            object: MailRuAuthorization.MailRuAuthorizationListener{
                override fun onUserDataReceived(response: EntityMailRuAuthData) {
                    authorizationContext.onDataReceived()
                    authorizationContext?.socialEntity?.saveDataForRegistration(response)
                    proceedSocialLogin(response.userId, response.socialRequestId)
                }

                override fun onErrorLogin() {
                    authorizationContext.onError()
                }
            })

        authorizationContext?.ok = OkAuthorization(fragment, this,
            object : OkAuthorization.OkAuthorizationListener {
                override fun onUserDataReceived(response: EntityOkAuthData) {
                    authorizationContext.onDataReceived()
                    authorizationContext?.socialEntity?.saveDataForRegistration(response)
                    proceedSocialLogin(response.userId, response.socialRequestId)
                }

                override fun onErrorLogin() {
                    authorizationContext.onError()
                }

                override fun onLoginStarted() {
                    authorizationContext.onStarted()
                }
            })
    }

    /**
     * Captures the application context before the request so that the error dialog still has a
     * context if the fragment loses its own before the server answers. The device token is fetched
     * first because socialAuth sends it along with both ids.
     */
    protected fun proceedSocialLogin(userId: String?, socialNetworkInternalId: String) {
        val appContext =
            if (fragment?.activity == null) {
                null
            }
            else fragment?.activity?.applicationContext

        FcmPushUtils.getDeviceToken { token ->
            lmService
                .socialAuth(userId, socialNetworkInternalId, token)
                .invoke(
                    { data: EntitySocialAuthData, _: ResponseType? ->
                        User.saveSessionId(data.sessionId)
                        // Listeners are told of success only after the session id has been saved.
                        authorizationContext.onAuthDataReceived()
                    },
                    { _: ErrorBundle? ->
                        authorizationContext.onAuthDataError()
                        // Prefers the fragment's current context and falls back to the application
                        // context captured earlier; both may be null.
                        processSocialErrorHandling(if (fragment?.context == null) appContext else fragment?.context)
                    })
        }
    }

    /**
     * Reaches only the ok provider, because AuthContext.onDestroy forwards to nothing else.
     */
    fun onDestroy() {
        authorizationContext?.onDestroy()
    }

    /**
     * Does nothing when no registration data has been saved.
     */
    private fun openRegistrationConfirmFragment(activity: MainActivity) {
        if (socialEntity == null) {
            return
        }
        activity.openFragmentForce(
            ConfirmRegistrationFragment(
                true,
                socialEntity
            ) as RichFragment?
        )
    }

    // Offers to continue registration with the collected social network data
    fun processSocialErrorHandling(context: Context?) {
        // The first listener opens registration only while the fragment is still attached to a
        // MainActivity; the second listener is null.
        DialogUtils.showSocialRegistrationDialog(context,
            { _: DialogInterface?, _: Int ->
                    (fragment?.activity as? MainActivity)?.let { openRegistrationConfirmFragment(it) }
            },
            null
        )
    }
}
