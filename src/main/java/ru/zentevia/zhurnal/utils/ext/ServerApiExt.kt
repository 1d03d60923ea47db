/*
 * Wraps ServerApi requests in RxJava Observables of Response and adds shortcuts for subscribing to
 * them. Each request starts from an OnServerApiResponseListener whose setEmitter gets the emitter
 * inside Observable.create, so the ServerApi call runs again on every subscription. Results come
 * back through onEmitterNextComplete. The consume overloads split a Response into success or error
 * callbacks, and get returns a bound consume, so a call reads get<T>(...)(onSuccess, onError) and
 * yields a Disposable.
 */
package ru.zentevia.zhurnal.utils.ext

import android.content.Context
import android.os.Bundle

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

import java.io.Serializable

import ru.zentevia.zhurnal.server.LmServiceApi
import ru.zentevia.zhurnal.server.entities.EntityDefaultData
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener

import server.ResponseType
import server.ServerApi
import server.ServerApiRequestConfig

/**
 * Starts from the ServerApi base bundle and copies every entry of the given bundle on top, so on a
 * duplicate key the caller's value wins; with null only the base entries remain.
 */
private fun buildServerBundle(builder: Bundle? = null): Bundle = ServerApi.getBundle().getBundle().build().apply { builder?.let { putAll(it) } }

inline fun <reified T : EntityDefaultData> Response<out T?>.consume(
    noinline onSuccess: (T, responseType: ResponseType?) -> Unit,
    noinline onError: (ErrorBundle?) -> Unit
) {
    // Relies on withSuccess() meaning response is set, since response is asserted non-null here.
    if (withSuccess()) onSuccess(this.response!!, this.responseType)
    else onError(errorBundle)
}

fun <T : EntityDefaultData> Observable<out Response<out T?>>.consume(
    onSuccess: (T, responseType: ResponseType?) -> Unit,
    onError: (ErrorBundle?) -> Unit = {}
): Disposable = subscribe {
    if (it.withSuccess()) onSuccess(it.response!!, it.responseType)
    else onError(it.errorBundle)
}

val LmServiceApi.mainUrl: String
    get() = "https://www.marketplace.example/api/"

inline fun initServerApi(
    context: Context?,
    crossinline build: ServerApiRequestConfig.Builder.() -> Unit
) {
    // The caller's block configures the builder before the built config is passed to
    // ServerApi.init.
    val builder = ServerApiRequestConfig.Builder(context).apply(build)
    ServerApi.init(builder.build())
}

private fun <T : EntityDefaultData> OnServerApiResponseListener<T?>.observeWithUrl(
    url: String,
    args: String
): Observable<Response<T?>> = Observable.create<Response<T?>> { emitter ->
    ServerApi.request(url, args, 0L, setEmitter(emitter), false)
}

private fun <T : EntityDefaultData> OnServerApiResponseListener<T?>.observeWithBundle(
    builder: Bundle
): Observable<Response<T?>> = Observable.create<Response<T?>> { emitter ->
    ServerApi.request(builder, setEmitter(emitter))
}

private fun <T : EntityDefaultData> OnServerApiResponseListener<T?>.observeEmpty(): Observable<Response<T?>> =
    Observable.create<Response<T?>> { emitter ->
        ServerApi.request(Bundle(), setEmitter(emitter))
    }

fun <T : EntityDefaultData?> ResponseBundle<out T>?.emit(emitter: ObservableEmitter<Response<T>>?) {
    // A null bundle emits nothing and leaves the emitter untouched.
    this ?: return
    onEmitterNextComplete(emitter, this)
}

fun <T : EntityDefaultData> OnServerApiResponseListener<T?>.observe(
    url: String,
    args: String
): Observable<Response<T?>> = observeWithUrl(
    url = url,
    args = args
)

fun <T : EntityDefaultData> OnServerApiResponseListener<T?>.observe(): Observable<Response<T?>> =
    observeEmpty()

fun <T : EntityDefaultData> OnServerApiResponseListener<T?>.observe(
    bundle: Bundle
): Observable<Response<T?>> = observeWithBundle(bundle)

fun <T : EntityDefaultData> OnServerApiResponseListener<T?>.observe(block: Bundle.() -> Unit): Observable<Response<T?>> =
    observeWithBundle(
        Bundle().apply(block)
    )

// Returns a bound reference to consume() for a request built on top of the server base bundle.
fun <T : EntityDefaultData> OnServerApiResponseListener<T?>.observeWithApiArgs(bundle: Bundle? = null, block: Bundle.() -> Unit) =
    observeWithBundle(
        buildServerBundle(bundle).also(block)
    )::consume

/**
 * Gives the block the merged server bundle and returns whatever the block returns, without sending
 * a request.
 */
fun <R> withApiArgs(bundle: Bundle? = null, block: Bundle.() -> R): R {
    return block(buildServerBundle(bundle))
}

fun <T : EntityDefaultData?> onEmitterNextComplete(
    emitter: ObservableEmitter<Response<T>>?,
    responseBundle: ResponseBundle<out T>?
) {
    onEmitterNextComplete(
        emitter,
        responseBundle?.data,
        responseBundle?.responseType,
        responseBundle?.errorBundle
    )
}

fun <T : EntityDefaultData?> onEmitterNextComplete(
    emitter: ObservableEmitter<Response<T>>?,
    data: T?,
    type: ResponseType?,
    errorBundle: ErrorBundle?
) {
    // Every call emits a Response, even with null data; the stream completes only when data is
    // present, so an errorBundle with null data leaves the subscription open for a later emission.
    emitter?.onNext(Response(data, errorBundle, type))
    if (data != null) emitter?.onComplete()
}

/**
 * Each get overload builds an anonymous listener for T and returns its observable's consume as a
 * bound function, which subscribes once invoked with callbacks.
 */
inline fun <reified T : EntityDefaultData> get(bundle: Bundle) =
    object : OnServerApiResponseListener<T?>() {}.observe(bundle = bundle)::consume

inline fun <reified T : EntityDefaultData> get(noinline block: Bundle.() -> Unit) =
    object : OnServerApiResponseListener<T?>() {}.observe(block)::consume

inline fun <reified T : EntityDefaultData> get(vararg args: Pair<String, Serializable?>) =
    object : OnServerApiResponseListener<T?>() {}.observe { args.forEach { args -> put(args.first, args.second) } }::consume

/**
 * Returns the Observable itself and leaves subscribing to the caller, as the getObservable
 * overloads do.
 */
inline fun <reified T : EntityDefaultData> getWithUrl(url: String, args: String): Observable<Response<T?>> =
    object : OnServerApiResponseListener<T?>() {}.observe(
        url = url,
        args = args
    )

inline fun <reified T : EntityDefaultData> getObservable(bundle: Bundle): Observable<Response<T?>> =
    object : OnServerApiResponseListener<T?>() {}.observe(bundle = bundle)

inline fun <reified T : EntityDefaultData> getObservable(noinline block: Bundle.() -> Unit): Observable<Response<T?>> =
    object : OnServerApiResponseListener<T?>() {}.observe(block)

inline fun <reified T : EntityDefaultData> getObservable(vararg args: Pair<String, Serializable?>): Observable<Response<T?>> =
    object : OnServerApiResponseListener<T?>() {}.observe { args.forEach { args -> put(args.first, args.second) } }
