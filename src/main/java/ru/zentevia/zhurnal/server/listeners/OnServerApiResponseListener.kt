/*
 * Turns a raw server response into a typed entity and delivers it, or an error, on the main
 * thread. proceedResponseToUI takes the entity class from the subclass's generic argument and
 * parses the JSON. On a success code it stores any session id and calls onResponse; otherwise it
 * builds a RequestError for onErrorToGettingResult. Both routes post to a main-looper Handler and
 * drop results after cancel or once the optional fragment is no longer added. The default
 * callbacks emit to the emitter given by setEmitter.
 */
package ru.zentevia.zhurnal.server.listeners

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.fragment.app.Fragment

import com.google.gson.Gson

import io.reactivex.ObservableEmitter

import java.lang.reflect.ParameterizedType

import ru.zentevia.zhurnal.activity.main.SHOW_ERROR_DIALOG
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.entities.EntityCustomErrorData
import ru.zentevia.zhurnal.server.entities.EntityDefaultData
import ru.zentevia.zhurnal.server.errors.ServerResponseErrors
import ru.zentevia.zhurnal.service.RequestErrorBundle
import ru.zentevia.zhurnal.utils.RxBus
import ru.zentevia.zhurnal.utils.ext.ErrorBundle
import ru.zentevia.zhurnal.utils.ext.Response
import ru.zentevia.zhurnal.utils.ext.ResponseBundle
import ru.zentevia.zhurnal.utils.ext.emit

import server.OnServerApiResponseInterface
import server.ResponseType
import server.ServerApi
import server.ServerApiException
import server.ServerApiRequest.RequestError

@Suppress("UNCHECKED_CAST")
abstract class OnServerApiResponseListener<T : EntityDefaultData?> constructor() :
    OnServerApiResponseInterface<T?> {

    companion object {
        private val GSON = Gson()
    }

    /**
     * Stays null until setEmitter is called; while null, the default onResponse and onError emit
     * nothing.
     */
    private var emitter: ObservableEmitter<Response<T>>? = null

    /**
     * Checked on entry and again inside each posted handler, so cancel also stops messages already
     * queued on the main thread.
     */
    private var isCanceled = false

    /**
     * Set only by the protected constructor; when present, results that arrive after the fragment
     * is no longer added are dropped without any callback.
     */
    private var fragment: Fragment? = null


    fun cancel() {
        isCanceled = true
    }

    protected constructor(fragment: Fragment) : this() {
        this.fragment = fragment
    }

    @Suppress("UNCHECKED_CAST")
    override fun proceedResponseToUI(response: server.Response) {
        if (isCanceled) return
        try {
            // genericSuperclass is the immediate superclass, so this works only when the concrete
            // class directly extends this one with a plain class argument, as in object :
            // OnServerApiResponseListener<Foo>(); otherwise a cast fails and the catch reports a
            // parsing error.
            val type = (javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments[0]
            val entity = GSON.fromJson(
                response.jsonElement,
                type as Class<T>
            )
            // A null parse result throws here and ends up in the catch as a parsing error.
            val errorCode = entity!!.errorCode
            if (fragment != null) {
                if (!fragment!!.isAdded) return
            }
            if (ServerResponseErrors.isSuccess(errorCode)) { // если не ошибка, передать полученные данные в потомков
                // obtainMessage().sendToTarget() queues one message on this main-looper Handler,
                // so the session save and onResponse run on the main thread.
                object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        if (isCanceled) return
                        entity.sessionId?.let {
                            User.saveSessionId(it)
                        }
                        onResponse(
                            entity as T,
                            response.responseType
                        )
                    }
                }.obtainMessage().sendToTarget()
            } else { // а в случае ошибки - создаем ошибку и передаем ее потомкам
                if (entity.hasAleId()) {
                    ServerApi.sendApiResponseErrorByAleId(
                        entity.errorCode,
                        entity.aleId,
                        response.bundle
                    )
                }
                var customErrorMessage: String? = null
                // A custom error parses the same JSON a second time to read its text, which stays
                // null if customError is absent; any other code becomes its digits, so 7 gives
                // "7".
                if (ServerResponseErrors.getError(errorCode) === ServerResponseErrors.CUSTOM_ERROR) {
                    val result = GSON.fromJson(
                        response.jsonElement,
                        EntityCustomErrorData::class.java
                    )
                    customErrorMessage = result.customError?.customErrorMessage
                } else {
                    customErrorMessage =  errorCode.toString()
                }
                onErrorToGettingResult(
                    response.bundle,
                    RequestError(ServerApiException.API_RESPONSE_EXCEPTION)
                        .setCustomMessage(customErrorMessage)
                )
            }
        } catch (e: Exception) {
            // Reflection, Gson and null failures all land here, with the raw JSON text as the
            // message.
            onErrorToGettingResult(
                response.bundle,
                RequestError(ServerApiException.JSON_PARSING_EXCEPTION)
                    .setException(e).setCustomMessage("" + response.json)
            )
        }
    }

    fun setEmitter(emitter: ObservableEmitter<Response<T>>): OnServerApiResponseListener<T> {
        this.emitter = emitter
        return this
    }

    override fun onGetRequestUrlCallback(url: String, params: String) {
    }

    /**
     * Reads the exception and message before posting, then on the main thread publishes
     * SHOW_ERROR_DIALOG on RxBus before calling onError.
     */
    override fun onErrorToGettingResult(
        bundle: Bundle,
        error: RequestError
    ) {
        if (isCanceled) return
        val e = error.serverApiException
        val message = error.message
        if (fragment != null) {
            if (!fragment!!.isAdded) return
        }
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (isCanceled) return
                RxBus.publish(SHOW_ERROR_DIALOG, RequestErrorBundle(error, message))
                onError(e, message)
            }
        }.obtainMessage().sendToTarget()
    }

    open fun onResponse(data: T, type: ResponseType) {
        emitter?.let {
            ResponseBundle(data, type, null)
                .emit(it)
        }
    }

    open fun onError(e: ServerApiException?, message: String?) {
        emitter?.let {
            ResponseBundle<T>(
                null, null,
                ErrorBundle(e, message)
            ).emit(it)
        }
    }

    protected fun handleErrorCode(errorCode: Int) {}

}
