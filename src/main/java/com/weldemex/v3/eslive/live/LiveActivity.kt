/*
 * Reads the connection parameters from the intent and stores them in LiveRoomEnv, sets up the chat
 * part, then opens the signal connection with this activity as its listener. Server events go into
 * a subject that the chat part subscribes to. Joining updates the shared room data and the server
 * clock offset, and connection changes go to the chat part. Each event the parts publish on
 * ViewManager.events is handed to a new call object built around a listener that wraps this
 * activity.
 */
package com.weldemex.v3.eslive.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import com.weldemex.eslive.R
import com.weldemex.v3.eslive.entity.ConnectParams
import com.weldemex.v3.eslive.entity.LiveRoomEnv
import com.weldemex.v3.eslive.entity.RoomData
import com.weldemex.v3.eslive.event.Event
import com.weldemex.v3.eslive.live.widget.ChatFragment
import com.weldemex.v3.eslive.live.widget.ChatViewManager
import com.weldemex.v3.eslive.live.widget.ViewManager
import com.weldemex.v3.eslive.util.ViewManagerType
import com.weldemex.v3.eslive.util.replaceFragmentInActivity

import rx.Observable
import rx.subjects.PublishSubject

/**
 * The live room: its chat and the last persistent notice, on the room's signal connection. The
 * room's video is not shown here.
 */
class LiveActivity : RxAppCompatActivity(), EventServiceBinder.Listener {

    companion object {
        private const val CONNECT_PARAMS = "connect_params"

        @JvmStatic
        fun launch(context: Context, connectParams: ConnectParams) {
            // ConnectParams is Serializable, so it travels as an intent extra.
            context.startActivity(Intent(context, LiveActivity::class.java).putExtra(CONNECT_PARAMS, connectParams))
        }
    }

    val viewManagers = mutableMapOf<ViewManagerType, ViewManager>()
    var eventServiceBinder: EventServiceBinder? = null
    private val serverEvents = PublishSubject.create<Event>()
    private lateinit var chatViewManager: ChatViewManager
    private lateinit var announcement: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)
        announcement = findViewById(R.id.tv_announcement)
        // This must happen before the connection below, which reads the params from LiveRoomEnv.
        LiveRoomEnv.connectParams = intent.getSerializableExtra(CONNECT_PARAMS) as ConnectParams

        val chatFragment = ChatFragment()
        replaceFragmentInActivity(chatFragment, R.id.fl_chat)
        chatViewManager = ChatViewManager(window.decorView, resources, this)
        chatViewManager.mChatFragment = chatFragment
        chatViewManager.onCreate()
        // Subscribed before connect, because a PublishSubject does not replay events to later
        // subscribers.
        chatViewManager.receiveServerEvent(serverEvents)
        viewManagers[ViewManagerType.CHAT] = chatViewManager

        val eventListener = ViewManagerEventListener(this)
        // Subscribed in onCreate, so bindToLifecycle ends the subscription at onDestroy.
        ViewManager.events.compose(bindToLifecycle<Event>()).subscribe { event ->
            ViewManagerEventCall<Event>(eventListener, Observable.just(event)).call(event)
        }
        eventServiceBinder = EventServiceBinder(LiveRoomEnv.connectParams, this)
        eventServiceBinder?.connect()
    }

    override fun onDestroy() {
        eventServiceBinder?.close()
        chatViewManager.onDestroy()
        super.onDestroy()
    }

    override fun onJoined(roomData: RoomData, serverTime: Long, isReconnected: Boolean) {
        LiveRoomEnv.roomData = roomData
        // The offset is positive when the server is ahead. For example, server 10000 and local
        // 9700 give 300, which currentTimeBasedOnServerTime adds.
        LiveRoomEnv.serverTimeOffset = serverTime - System.currentTimeMillis()
        chatViewManager.onServerConnected(isReconnected)
    }

    override fun onEvent(event: Event) = serverEvents.onNext(event)

    override fun onDisconnected() = chatViewManager.onServerDisconnected()

    fun onAnnouncementAdd(event: Event) {
        // The event's data must be an object with a string content field.
        announcement.text = event.data.asJsonObject["content"].asString
        announcement.visibility = View.VISIBLE
    }

    fun onToastInfo(event: Event) {
        Toast.makeText(this, event.data.asString, Toast.LENGTH_SHORT).show()
    }

    /**
     * A shared desktop would take the video's place, which this screen does not show.
     */
    fun onDesktopShareStart() {
    }

    fun onDesktopShareEnd() {
    }
}
