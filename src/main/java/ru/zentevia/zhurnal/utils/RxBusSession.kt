/*
 * Groups RxBus subscriptions so that one dispose call ends them all. Publish methods forward to
 * RxBus unchanged. Each listen overload subscribes to the matching RxBus stream, keeps the
 * Disposable and returns the session, so calls can be chained on the main thread.
 */
package ru.zentevia.zhurnal.utils

import io.reactivex.disposables.Disposable
import java.util.ArrayList

class RxBusSession {
    val disposables = ArrayList<Disposable>()

    fun publish(event: Any): RxBusSession {
        RxBus.publish(event)
        return this
    }

    fun publish(tag: String, data: Any): RxBusSession {
        RxBus.publish(tag, data)
        return this
    }

    fun publish(tag: String): RxBusSession {
        RxBus.publish(tag)
        return this
    }

    fun <T : Any> listen(eventType: Class<T>, onReceived: (T) -> Unit): RxBusSession {
        disposables.add(RxBus.listen(eventType).subscribe { onReceived(it) })
        return this
    }

    /**
     * Fires only for bare tags from publish(tag), never for tag-and-data Events.
     */
    fun listen(tag: String, onReceived: () -> Unit): RxBusSession {
        disposables.add(RxBus.listenTag(tag).subscribe { onReceived() })
        return this
    }

    /**
     * Matches only Events published with publish(tag, data); the data is handed on as T.
     */
    fun <T> listen(tag: String, onReceived: (T) -> Unit): RxBusSession {
        disposables.add(RxBus.listen<T>(tag).subscribe { v: T -> onReceived(v) })
        return this
    }

    fun <T> listen(tag: String, onReceived: RxJavaLambdaSupportArg<T>): RxBusSession {
        disposables.add(RxBus.listen<T>(tag).subscribe { o -> onReceived.invoke(o) })
        return this
    }

    fun listen(tag: String, onReceived: RxJavaLambdaSupport): RxBusSession {
        disposables.add(RxBus.listenTag(tag).subscribe { onReceived.invoke() })
        return this
    }

    fun dispose() {
        for (disposable in disposables) {
            disposable.dispose()
        }
        // Clearing the list lets the same session take new listen calls after dispose.
        disposables.clear()
    }
}
