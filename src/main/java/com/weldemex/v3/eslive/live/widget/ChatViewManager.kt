/*
 * Connects the live room's server events to the chat fragment. The init block maps each event type
 * to a handler. Each handler updates the shared mute flags in LiveRoomEnv.roomData, then tells the
 * fragment to append chat or announcements, or to close or reopen input. Chat typed in the
 * fragment goes through ChatFragmentListener, which shows the message locally and then sends it.
 * On a first connection a state.query for notices is sent under a fresh reqId, and
 * onQueryAnnouncements accepts only the reply that carries that id.
 */
package com.weldemex.v3.eslive.live.widget

import android.content.res.Resources
import android.view.View
import android.widget.ProgressBar

import com.weldemex.eslive.R
import com.weldemex.eslive.athena.entity.IMChatMessage
import com.weldemex.eslive.athena.util.GsonUtil
import com.weldemex.v3.eslive.entity.Announcement
import com.weldemex.v3.eslive.entity.LiveRoomEnv
import com.weldemex.v3.eslive.event.Event
import com.weldemex.v3.eslive.util.NetworkState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.ActivityEvent
import java.util.UUID

class ChatViewManager(view: View, resources: Resources, lifecycleProvider: LifecycleProvider<ActivityEvent>) : ViewManager(view, resources, lifecycleProvider) {

    companion object {
        const val TAG = "ChatViewManager"
    }

    /**
     * Setting a fragment attaches the shared send listener before the fragment is stored, so a
     * fragment assigned at any time gets the callback; assigning null leaves the listener
     * untouched.
     */
    var mChatFragment: ChatFragment? = null
        set(value) {
            value?.listener = listener
            field = value
        }

    private val mChatLoadProgressBar = view.findViewById<ProgressBar>(R.id.pb_chat_load)
    private val listener = ChatFragmentListener()
    /**
     * Empty until the first connection; holds the id of the one state.result reply that
     * onQueryAnnouncements will process.
     */
    private var reqId: String = ""

    inner class ChatFragmentListener: ChatFragment.SendListener {
        override fun onChatSend(message: IMChatMessage) {
            JsonObject().let { payload ->
                payload.addProperty("name", message.name)
                payload.addProperty("role", message.role)
                payload.addProperty("text", message.text)

                val event = Event(LiveRoomEnv.currentTimeBasedOnServerTime, type = "chat.send", clientId = LiveRoomEnv.connectParams.clientId, data = payload)
                // The sender's own message is shown at once through the same handler that incoming
                // chat.send events use, and only then sent to the server.
                onServerChatMessage(event)
                sendEventToServer(event)
            }
        }
    }

    init {
        // Keys are server event type strings, each bound to the handler for that type.
        eventHandlers["chat.send"] = ::onServerChatMessage
        eventHandlers["user.mute"] = ::onServerMuteUser
        eventHandlers["user.unmute"] = ::onServerCancelMuteUser
        eventHandlers["room.mute"] = ::onServerMuteRoom
        eventHandlers["room.unmute"] = ::onServerCancelMuteRoom
        eventHandlers["room.addNotice"] = ::onServerAddAnnouncement
        eventHandlers["user.block"] = ::onServerBlockUser
        eventHandlers["state.result"] = ::onQueryAnnouncements
    }


    override fun onCreate() {

    }

    override fun onDestroy() {
    }

    override fun onScreenOrientationChange(orientation: Int) {
    }

    override fun onServerConnected(isReconnected: Boolean) {
        mChatLoadProgressBar.visibility = View.INVISIBLE
        mChatFragment?.networkState = NetworkState.CONNECTED

        // Mute flags use 1 for muted and 0 for not muted; each connection reapplies both the user
        // and the room mute from the stored room data.
        if (LiveRoomEnv.roomData.client.mute == 1) {
            mChatFragment?.muteUser()
        }

        if (LiveRoomEnv.roomData.state.mute == 1) {
            mChatFragment?.muteRoom()
        }

        // A mute lifted while the connection was down is lifted on screen too.
        if (LiveRoomEnv.roomData.client.mute == 0 && LiveRoomEnv.roomData.state.mute == 0) {
            mChatFragment?.cancelMute()
        }

        // A reconnect keeps the earlier reqId and sends no new notice query, so announcement
        // history is requested only after a first connection.
        if (isReconnected) return


        reqId = UUID.randomUUID().toString()

        val payload = JsonObject()
        val queryArray = JsonArray()
        val queryItem = JsonObject()
        queryItem.addProperty("type", "notice")
        queryArray.add(queryItem)
        payload.add("query", queryArray)
        payload.addProperty("reqId", reqId)
        val event = Event(LiveRoomEnv.currentTimeBasedOnServerTime, type = "state.query", clientId = LiveRoomEnv.connectParams.clientId, data = payload)
        sendEventToServer(event)
    }

    override fun onDisplayModeChanged() {

    }

    override fun onServerDisconnected() {
        mChatLoadProgressBar.visibility = View.VISIBLE
        mChatFragment?.networkState = NetworkState.DISCONNECTED
    }

    private fun onQueryAnnouncements(event: Event) {
        // Replies to other requests, or to a query older than the current reqId, are dropped here.
        if (event.data.asJsonObject["reqId"].asString != reqId) return

        for (item in event.data.asJsonObject["result"].asJsonArray) {
            val data = item.asJsonObject["data"]
            val notices = GsonUtil.parseJson(data.asJsonObject["notices"].toString(), Array<Announcement>::class.java)
            for (ann in notices) mChatFragment?.appendAnnouncementHistory(ann)

            // Show the last persistent announcement
            var count = notices.size
            // Walks backward from the last notice, so the newest persistent one wins. For example,
            // with persistent flags [1,0,1,0], count checks 3 (no match) and then 2 (match), so
            // notices[2] is shown and the loop stops.
            while (count > 0) {
                count--
                if (notices[count].persistent == 1) {
                    val message = GsonUtil.parseJson(notices[count])
                    // The chosen notice is serialized and sent as a local event instead of going
                    // to the fragment directly.
                    sendEventToLocal(Event(0L, 0L, "SHOW_LAST_ANNOUNCEMENT", "", message))
                    break
                }
            }
        }
    }

    private fun onServerAddAnnouncement(event: Event) {
        mChatFragment?.appendAnnouncementHistory(GsonUtil.parseJson(event.data.toString(), Announcement::class.java))
    }

    private fun onServerBlockUser(event: Event) {

    }

    private fun onServerChatMessage(event: Event) {
        val message = GsonUtil.parseJson(event.data.toString(), IMChatMessage::class.java)

        mChatFragment?.appendChat(message)
    }

    private fun onServerMuteUser(event: Event) {
        // Events that name another client's id return early, so only this client's mute flag and
        // input change.
        if (event.data.asJsonObject["id"].asString != LiveRoomEnv.roomData.client.id) return
        LiveRoomEnv.roomData.client.mute = 1
        mChatFragment?.muteUser()
    }

    private fun onServerCancelMuteUser(event: Event) {
        if (event.data.asJsonObject["id"].asString != LiveRoomEnv.roomData.client.id) return
        LiveRoomEnv.roomData.client.mute = 0
        // A room mute still in force keeps the input closed.
        if (LiveRoomEnv.roomData.state.mute == 1) {
            mChatFragment?.muteRoom()
        } else {
            mChatFragment?.cancelMute()
        }
    }

    private fun onServerMuteRoom(event: Event) {
        // A room mute applies to everyone, so unlike the user handlers there is no id check.
        LiveRoomEnv.roomData.state.mute = 1
        mChatFragment?.muteRoom()
    }

    private fun onServerCancelMuteRoom(event: Event) {
        // Clearing the room flag alone does not reopen input; the user's own flag decides below.
        LiveRoomEnv.roomData.state.mute = 0
        if (LiveRoomEnv.roomData.client.mute == 1) {
            mChatFragment?.muteUser() // 房间禁言后解除，检查用户自己的禁言状态
        } else {
            mChatFragment?.cancelMute()
        }
    }
}
