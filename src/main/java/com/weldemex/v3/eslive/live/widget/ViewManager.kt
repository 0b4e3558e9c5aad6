package com.weldemex.v3.eslive.live.widget

import android.content.res.Resources
import android.view.View

import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.ActivityEvent
import com.weldemex.v3.eslive.event.Event

import rx.Observable
import rx.subjects.PublishSubject

/**
 * A part of the live room's screen: it handles the server events it names in eventHandlers and
 * sends its own events to the room, which passes them on to the signal server or keeps them.
 */
abstract class ViewManager(protected val view: View, protected val resources: Resources,
                           protected val lifecycleProvider: LifecycleProvider<ActivityEvent>) {

    companion object {
        /**
         * The events the parts send, which the room's screen routes.
         */
        val events: PublishSubject<Event> = PublishSubject.create()
    }

    val eventHandlers = mutableMapOf<String, (Event) -> Unit>()

    abstract fun onCreate()

    abstract fun onDestroy()

    abstract fun onScreenOrientationChange(orientation: Int)

    abstract fun onServerConnected(isReconnected: Boolean)

    abstract fun onServerDisconnected()

    abstract fun onDisplayModeChanged()

    fun sendEventToServer(event: Event) = events.onNext(event)

    fun sendEventToLocal(event: Event) = events.onNext(event)

    fun receiveServerEvent(observable: Observable<*>) {
        observable.compose(lifecycleProvider.bindToLifecycle<Any>()).subscribe { event ->
            (event as Event).let { eventHandlers[it.op]?.invoke(it) }
        }
    }
}
