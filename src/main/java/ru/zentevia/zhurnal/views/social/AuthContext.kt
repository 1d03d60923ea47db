/*
 * Holds the state shared by one social login block: five event callbacks, the handler that keeps
 * provider data for registration, and up to four provider authorizations. init, enableButtons and
 * disableButtons forward to every provider that is set and skip the rest. onResume reaches only vk
 * and faceBook, and onDestroy reaches only ok.
 */
package ru.zentevia.zhurnal.views.social

import android.view.View
import ru.zentevia.zhurnal.socials.SocialEntityHandler
import ru.zentevia.zhurnal.socials.facebook.FaceBookAuthorization
import ru.zentevia.zhurnal.socials.mailru.MailRuAuthorization
import ru.zentevia.zhurnal.socials.ok.OkAuthorization
import ru.zentevia.zhurnal.socials.vk.VKAuthorization

class AuthContext {
    /**
     * Each callback stays null until setListeners runs, and the private setters mean they can only
     * change together there.
     */
    var error: (() -> Unit)? = null
        private set
    var dataReceived: (() -> Unit)? = null
        private set
    var started: (() -> Unit)? = null
        private set
    var authDataReceived: (() -> Unit)? = null
        private set
    var authDataError: (() -> Unit)? = null
        private set

    /**
     * Has a public setter; SocialBlock.firstInit assigns a fresh handler here before any provider
     * can save data into it.
     */
    var socialEntity : SocialEntityHandler? = null

    var vk: VKAuthorization? = null
    var faceBook: FaceBookAuthorization? = null
    var ok: OkAuthorization? = null
    var mailRu: MailRuAuthorization? = null

    /**
     * Replaces all five callbacks at once, so a caller cannot change just one.
     */
    fun setListeners(
        error: () -> Unit,
        dataReceived: () -> Unit,
        started: () -> Unit,
        authDataReceived: () -> Unit,
        authDataError: () -> Unit
    ) {
        this.error = error
        this.dataReceived = dataReceived
        this.started = started
        this.authDataReceived = authDataReceived
        this.authDataError = authDataError
    }

    fun init(view: View) {
        vk?.init(view)
        faceBook?.init(view)
        ok?.init(view)
        mailRu?.init(view)
    }

    fun enableButtons() {
        vk?.enableButton()
        faceBook?.enableButton()
        ok?.enableButton()
        mailRu?.enableButton()
    }

    fun disableButtons() {
        vk?.disableButton()
        faceBook?.disableButton()
        ok?.disableButton()
        mailRu?.disableButton()
    }

    fun onResume() {
        vk?.onResume()
        faceBook?.onResume()
    }

    fun onDestroy() {
        ok?.onDestroy()
    }
}
