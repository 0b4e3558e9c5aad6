/*
 * A live-room chat panel that shows a message list, a text input with a send button, a mute icon
 * and an announcement-only checkbox. Views are bound in onCreateView, but the adapter and
 * listeners are only set up in onActivityCreated, so the append methods need that step done first.
 * Outgoing text is checked for content and networkState, wrapped as an IMChatMessage for the
 * current LiveRoomEnv client, and passed to listener. Incoming chats and announcements arrive
 * through the append methods, and the mute methods swap the send button for the ban icon.
 */
package com.weldemex.v3.eslive.live.widget

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.weldemex.eslive.R
import com.weldemex.eslive.athena.entity.IMChatMessage
import com.weldemex.v3.eslive.adapter.ChatAdapter
import com.weldemex.v3.eslive.entity.Announcement
import com.weldemex.v3.eslive.entity.LiveRoomEnv
import com.weldemex.v3.eslive.util.NetworkState

class ChatFragment : Fragment(), View.OnClickListener {
    private lateinit var mMessageListView: RecyclerView
    private lateinit var mInputMessage: EditText
    private lateinit var mSend: Button
    private lateinit var mBan: ImageView
    private lateinit var mEmptyText: TextView
    private lateinit var onlyAnnouncement: CheckBox
    private lateinit var mChatAdapter: ChatAdapter
    private lateinit var imm: InputMethodManager
    /**
     * Kept only to count announcements for the checkbox label.
     */
    private val announcements = mutableListOf<IMChatMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched in onCreate so it is ready before any send click.
        imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.athena_live_message_list_fragment, container, false)
        mMessageListView = view.findViewById(R.id.rv_message_list)
        mInputMessage = view.findViewById(R.id.et_send_content)
        mSend = view.findViewById(R.id.btn_send)
        mBan = view.findViewById(R.id.iv_unsend)
        mEmptyText = view.findViewById(R.id.tv_empty_text)
        onlyAnnouncement = view.findViewById(R.id.cb_only_announcement_view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = activity as Context
        mChatAdapter = ChatAdapter(context)
        mMessageListView.layoutManager = LinearLayoutManager(activity)
        mMessageListView.adapter = mChatAdapter
        // LengthFilter cuts typed or pasted text at INPUT_MAX_LENGTH, which is 200 characters.
        mInputMessage.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(INPUT_MAX_LENGTH))
        onlyAnnouncement.setOnCheckedChangeListener { buttonView, isChecked -> onlyAnnouncementCheckedChanged(buttonView, isChecked) }
        mSend.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val messageText = mInputMessage.text.toString()
        // Whitespace-only input counts as empty, but the text sent below is the untrimmed
        // original.
        if (TextUtils.isEmpty(messageText.trim())) {
            Toast.makeText(activity, "发送内容不能为空", Toast.LENGTH_LONG).show()
            return
        }
        // Only DISCONNECTED blocks sending. Since networkState starts as DISCONNECTED, the host
        // must update it before any send can succeed.
        if (networkState == NetworkState.DISCONNECTED) {
            Toast.makeText(activity, "网络尚未连接", Toast.LENGTH_LONG).show()
            return
        }
        // If no listener is set, nothing is sent, but the input is still cleared below.
        listener?.onChatSend(
                IMChatMessage(true,
                LiveRoomEnv.roomData.client.name,
                LiveRoomEnv.roomData.client.currentRole,
                mInputMessage.text.toString()))
        mInputMessage.setText("")
        mEmptyText.visibility = View.GONE
        imm.hideSoftInputFromWindow(mInputMessage.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // The 250 ms delay here plus the 100 ms inside scrollToBottom puts the jump about 350 ms
        // after sending.
        mEmptyText.postDelayed({ -> scrollToBottom() }, 250)
    }

    /**
     * 追加历史公告
     */
    fun appendAnnouncementHistory(announcement: Announcement) {
        mEmptyText.visibility = View.GONE
        // The role "announcement" is the same key the checkbox passes to setFilterMode.
        val message = IMChatMessage(true, "", "announcement", announcement.content)
        announcements.add(message)
        mChatAdapter.insert(message)
        // After the third announcement, the label reads as the only_show_announcement text
        // followed by " (3)".
        onlyAnnouncement.text = "${resources.getText(R.string.only_show_announcement)} (${announcements.size})"
        // The bottom check runs after the insert here, whereas appendChat checks before inserting.
        val isAtBottom = !mMessageListView.canScrollVertically(1)
        if (isAtBottom) {
            scrollToBottom()
        }
    }

    /**
     * 追加消息
     */
    fun appendChat(chat: IMChatMessage) {
        mEmptyText.visibility = View.GONE
        // Checked before inserting, so a reader already at the bottom follows new messages while
        // one scrolled up stays in place.
        val isAtBottom = !mMessageListView.canScrollVertically(1)
        mChatAdapter.insert(chat)
        if (isAtBottom) {
            scrollToBottom()
        }
    }

    /**
     * 当前用户禁言
     */
    fun muteUser() {
        // muteUser and muteRoom differ only in the hint text. cancelMute restores the hint and the
        // button but leaves the input empty.
        mInputMessage.setHint(R.string.chat_student_ban_hint)
        mInputMessage.setText("")
        mInputMessage.isEnabled = false
        mBan.visibility = View.VISIBLE
        mSend.visibility = View.GONE
    }

    /**
     * 全员禁言
     */
    fun muteRoom() {
        mInputMessage.setHint(R.string.chat_all_ban_hint)
        mInputMessage.setText("")
        mInputMessage.isEnabled = false
        mBan.visibility = View.VISIBLE
        mSend.visibility = View.GONE
    }

    /**
     * 取消禁言
     */
    fun cancelMute() {
        mInputMessage.setHint(R.string.chat_input_hint)
        mInputMessage.isEnabled = true
        mBan.visibility = View.GONE
        mSend.visibility = View.VISIBLE
    }

    /**
     * CheckBox 状态监听
     */
    private fun onlyAnnouncementCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        // Toggling the checkbox changes the adapter's filter mode and then always scrolls to the
        // latest item.
        if (checked) {
            mChatAdapter.setFilterMode("announcement")
        } else {
            mChatAdapter.setFilterMode("")
        }
        scrollToBottom()
    }

    /**
     * 滚动到底部
     */
    private fun scrollToBottom() {
        // Scrolls to the last index after 100 ms. For example, with 5 items it scrolls to position
        // 4.
        mMessageListView.postDelayed({ mMessageListView.scrollToPosition(mChatAdapter.itemCount - 1) }, 100)
    }

    /**
     * The host implements this to receive outgoing messages built in onClick.
     */
    interface SendListener {
        fun onChatSend(message: IMChatMessage)
    }

    var networkState = NetworkState.DISCONNECTED
    var listener: SendListener? = null

    /**
     * Returns only the send button id.
     */
    fun getTouchViewIds(): IntArray = intArrayOf(R.id.btn_send)

    private val INPUT_MAX_LENGTH = 200
}
