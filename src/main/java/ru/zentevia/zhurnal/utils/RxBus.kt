/*
 * Routes app events through one shared PublishSubject. Senders push plain objects, bare string
 * tags, or Event pairs of tag and data. Listeners pick from the same stream by class, by bare tag,
 * or by Event tag, and receive items on the Android main thread. Each owner object can register
 * one RxBusSession that holds its subscriptions, and disposeAndDeleteSession ends them all.
 */
package ru.zentevia.zhurnal.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

object RxBus {
    /**
     * A PublishSubject passes on only what is published after a subscriber joins, so earlier
     * events are never replayed.
     */
    private val publisher = PublishSubject.create<Any>()
    /**
     * Maps each owner object to its one session, so disposeAndDeleteSession can find it later.
     */
    private val contextObjects = ConcurrentHashMap<Any, RxBusSession>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun publish(tag: String, data: Any) {
        val event = Event(tag, data)
        publisher.onNext(event)
    }

    fun publish(tag: String) {
        publisher.onNext(tag)
    }

    fun addSession(contextObject: Any, session: RxBusSession): RxBusSession {
        if (contextObjects.containsKey(contextObject)) {
            // A second registration for the same owner is refused, so the earlier session has to
            // be disposed and deleted first.
            throw RuntimeException("RxBus already contains session for this object!")
        }
        contextObjects[contextObject] = session
        return session
    }

    fun disposeAndDeleteSession(contextObject: Any) {
        val session = contextObjects.remove(contextObject)
        // An owner with no session is a no-op.
        session?.dispose()
    }

    fun <T : Any> listen(eventType: Class<T>): Observable<T> {
        return publisher.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(eventType)
    }

    fun listenTag(tag: String): Observable<String> {
        return publisher.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(String::class.java)
                .filter { `object` -> `object` == tag }
    }

    fun <T> listen(tag: String): Observable<T> {
        return publisher.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(Event::class.java)
                .filter { event -> event.tag == tag }
                .map { event -> event.data as? T }
    }
}
