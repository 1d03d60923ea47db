/*
 * Requests the Firebase Cloud Messaging device token asynchronously and remembers whether the
 * latest completed request succeeded. Callers pass a callback and later poll hasDeviceToken.
 */
package ru.zentevia.zhurnal.server.entities.push

import com.google.firebase.messaging.FirebaseMessaging

object FcmPushUtils {

    var UNDEFINED = "undefined"

    private var hasToken = false
    fun getDeviceToken(tokenReceived: (String) -> Unit) {
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result
                    hasToken = true
                    tokenReceived.invoke(token)
                } else {
                    // A failed request clears the flag, and the callback is not invoked at all.
                    hasToken = false
                }
            }
    }

    /**
     * Returns false until a request has completed successfully, including while the first one is
     * still pending.
     */
    fun hasDeviceToken(): Boolean {
        return hasToken
    }

}
