/*
 * Keeps every chat message in arrival order and shows only those whose role matches the current
 * filter in a RecyclerView. insert appends to the full history and, when the message passes the
 * filter, to the shown list. setFilterMode rebuilds the shown list from the full history, so a new
 * filter also applies to earlier messages. An empty filter shows everything. Binding and item
 * count both read the filtered list, and binding picks a layout by role: a separate notice line, a
 * titled badge before the name, or just the name and text.
 */
package com.weldemex.v3.eslive.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.weldemex.eslive.R
import com.weldemex.eslive.athena.entity.IMChatMessage

class ChatAdapter(private val mContext: Context) : RecyclerView.Adapter<ChatAdapter.ChatItem>()
{
    /**
     * Full history, kept even while filtered so that changing the filter can bring hidden messages
     * back.
     */
    private val list = arrayListOf<IMChatMessage>()

    /**
     * What the adapter actually displays; always a subset of list in the same order.
     */
    private var filterList: MutableList<IMChatMessage> = arrayListOf()
    /**
     * Empty string means no filter.
     */
    private var filterMode = ""

    fun insert(imChatMessage: IMChatMessage)
    {
        list.add(imChatMessage)
        // Same test as in setFilterMode; the two must stay identical or inserted messages and a
        // rebuilt list would disagree.
        if (filterMode.isEmpty() || imChatMessage.role == filterMode)
        {
            filterList.add(imChatMessage)
        }
        notifyDataSetChanged()
    }

    fun setFilterMode(role: String)
    {
        filterMode = role
        // Example: roles [teacher, "", teacher] with filter "teacher" give two items; filter ""
        // gives all three.
        filterList = list.filter { filterMode.isEmpty() || it.role == filterMode }.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatItem
    {
        return ChatItem(LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false))
    }

    override fun onBindViewHolder(holder: ChatItem, position: Int)
    {
        // Position indexes the filtered list, not the full history.
        val message = filterList[position]
        // Recycled holders may still be in the "notify" state
        holder.content.visibility = View.VISIBLE
        holder.notify.visibility = View.GONE
        // With no role the content is the coloured name followed by the plain text, with no badge.
        if (TextUtils.isEmpty(message.role))
        {
            holder.role.visibility = View.GONE
            holder.role.text = message.role
            holder.content.text = Html.fromHtml(addNameColor(message.name))
            holder.content.append(message.text)
        }
        else
        {
            holder.role.visibility = View.VISIBLE
            // Only the listed role strings get a badge; matching is exact and case-sensitive.
            when (message.role)
            {
                "notify" ->
                {
                    holder.role.visibility = View.GONE
                    holder.content.visibility = View.GONE
                    holder.notify.visibility = View.VISIBLE
                    holder.notify.text = message.text
                }
                "announcement" ->
                {
                    holder.role.text = "公告"
                    holder.role.setBackgroundResource(R.drawable.bg_chat_announcement_title)
                    // Name and text are appended after these spaces further down rather than
                    // replacing them.
                    holder.content.text = "         "
                }
                "assistant" ->
                {
                    holder.role.text = "助教"
                    holder.role.setBackgroundResource(R.drawable.bg_chat_assistant_title)
                    holder.content.text = "         "
                }
                "teacher" ->
                {
                    holder.role.text = "老师"
                    holder.role.setBackgroundResource(R.drawable.bg_chat_assistant_title)
                    holder.content.text = "         "
                }
                "master" ->
                {
                    holder.role.text = "主讲"
                    holder.role.setBackgroundResource(R.drawable.bg_chat_teacher_title)
                    holder.content.text = "         "
                }
                else ->
                {
                    // An unknown role hides the badge and starts the content empty.
                    holder.role.visibility = View.GONE
                    holder.content.text = ""
                }
            }
            // Runs for every non-empty role, including notify, where the content view is hidden.
            holder.content.append(Html.fromHtml(addNameColor(message.name)))
            holder.content.append(message.text)
        }
    }

    override fun getItemCount(): Int = filterList.size

    /**
     * Example: "Amy" becomes "<font color='#03c777'>Amy:</font>"; an empty name adds nothing, not
     * even the colon.
     */
    private fun addNameColor(name: String): String
    {
        if (name.isEmpty())
        {
            return ""
        }
        return "<font color='#03c777'>$name:</font>"
    }

    class ChatItem : RecyclerView.ViewHolder
    {
        internal val role: TextView
        internal val content: TextView
        internal val notify: TextView

        internal var error: ImageView? = null

        // Views are looked up once per holder and reused across binds.
        constructor(view: View) : super(view)
        {
            role = view.findViewById(R.id.tv_role)
            content = view.findViewById(R.id.tv_content)
            notify = view.findViewById(R.id.tv_notify)
        }
    }
}
