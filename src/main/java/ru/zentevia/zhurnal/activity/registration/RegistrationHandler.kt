/*
 * Registers and logs in accounts against the server and reports each outcome through
 * RegistrationHandlerListener. An email registration that succeeds signals onRegistered and then
 * logs in with the same credentials. That login first fetches the push device token, then stores
 * the returned session id in User before signalling onLoggedIn. Social login takes the same
 * token-then-request path but reports failures through onGotSocialError instead of onGotError.
 */
package ru.zentevia.zhurnal.activity.registration

import android.os.Bundle
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.entities.authorize.social.EntitySocialAuthData
import ru.zentevia.zhurnal.server.entities.push.FcmPushUtils
import ru.zentevia.zhurnal.server.entities.registration.internal.EntityInternalRegData
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener
import ru.zentevia.zhurnal.server.lmService
import ru.zentevia.zhurnal.utils.ext.consume
import server.ResponseType
import server.ServerApi
import server.ServerApiException

/**
 * Keeps no state besides the listener, so each request runs independently of any other.
 */
class RegistrationHandler(private val listener: RegistrationHandlerListener) {
    interface RegistrationHandlerListener {
        fun onLoggedIn()
        fun onRegistered()
        fun onGotError(e: ServerApiException?, message: String?)
        fun onGotSocialError(e: ServerApiException?, message: String?)
    }

    fun requestRegister(email: String, password: String, name: String, cityId: Int) {
        val bundle = Bundle().apply {
            putString("email", email)
            putString("password", password)
            putString("login", name)
            putInt("city_id", cityId)
        }
        ServerApi.request(bundle, object : OnServerApiResponseListener<EntityInternalRegData?>() {
            override fun onResponse(data: EntityInternalRegData?, type: ResponseType) {
                // onRegistered fires before the login attempt starts. A listener therefore sees
                // onRegistered followed by either onLoggedIn or onGotError, and a failed login
                // here reaches the same onGotError as a failed registration.
                listener.onRegistered()
                proceedLogin(email, password)
            }

            override fun onError(e: ServerApiException?, message: String?) {
                listener.onGotError(e, message)
            }
        })
    }

    private fun proceedLogin(email: String, password: String) {
        // The authorize request is sent only from inside the token callback, so login waits until
        // a device token is available and passes that token to the server.
        FcmPushUtils.getDeviceToken { token ->
            lmService.authorize(email, password, token).consume(
                { result, responseType ->
                    User.saveSessionId(result.sessionId)
                    listener.onLoggedIn()
                },
                { bundle -> listener.onGotError(bundle?.serverApiException, bundle?.message) }
            )
        }
    }

    fun proceedSocialLogin(userId: String, socialNetworkInternalId: String) {
        FcmPushUtils.getDeviceToken { token ->
            val bundle = Bundle().apply {
                putString("s_id", userId)
                putString("sn_id", socialNetworkInternalId)
                putString("device_token", token)
            }
            ServerApi.request(bundle, object : OnServerApiResponseListener<EntitySocialAuthData?>() {
                override fun onResponse(data: EntitySocialAuthData?, type: ResponseType) {
                    // The session id is saved before onLoggedIn, so the listener can rely on a
                    // stored session when it reacts.
                    User.saveSessionId(data!!.sessionId)
                    listener.onLoggedIn()
                }

                override fun onError(e: ServerApiException?, message: String?) {
                    listener.onGotSocialError(e, message)
                }
            })
        }
    }
}
