package com.weldemex.v3.eslive.live

import com.weldemex.v3.eslive.event.Event
import com.weldemex.v3.eslive.live.widget.ViewManager
import com.weldemex.v3.eslive.util.ViewManagerType

import rx.Observable
import rx.functions.Action1

class ViewManagerEventCall<T> internal constructor(private val listener: ViewManagerEventListener,
                                                   private val observable: Observable<*>) : Action1<Event> {
    override fun call(event: Event) {
        // Matching on op is exact and case-sensitive, so an unlisted spelling falls through to the
        // service.
        when (event.op) {
            "SHOW_LAST_ANNOUNCEMENT" ->
                listener.activity.onAnnouncementAdd(event)
            "video_toast" -> listener.activity.onToastInfo(event)
            "desktop_share_start" -> listener.activity.onDesktopShareStart()
            "desktop_share_end" -> listener.activity.onDesktopShareEnd()
            // A local event: the video area shows the chat as a danmaku; it is not for the server.
            "chat_danmaku" -> (listener.activity.viewManagers[ViewManagerType.LIVE] as ViewManager?)?.receiveServerEvent(observable)
            "chat.send" -> {
                // The manager and binder may both be absent; each step is skipped independently,
                // so the chat is still sent without a LIVE manager.
                val manager = listener.activity.viewManagers[ViewManagerType.LIVE] as ViewManager?
                manager?.receiveServerEvent(observable)
                listener.activity.eventServiceBinder?.sendChat(event)
            }
            // anything not handled locally is forwarded to the event service
            else ->
                listener.activity.eventServiceBinder?.send(event)
        }
    }
}
