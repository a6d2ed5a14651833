/*
 * Shows chat messages in a RecyclerView by reading each row straight from the given list, so the
 * list's current size and entries decide what is drawn whenever the adapter is told to refresh.
 * Each row is one inflated TextView holding the sender's name, a colon and the content with web
 * addresses made clickable. A long press hands onReference a reference built from the sender and
 * that content.
 */
package com.baijiayun.liveuibase.chat

import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livecore.models.LPMessageReferenceModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.liveuibase.R

/**
 * The chat pad's messages, each as its sender and content; a long press quotes a message.
 */
class MessageAdapter(
    private val messages: List<IMessageModel>,
    private val onReference: (LPMessageReferenceModel) -> Unit
) : RecyclerView.Adapter<MessageAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.bjy_base_item_chat_message, parent, false) as TextView)

    /**
     * The long-press listener is set again on every bind because holders are recycled; without
     * that, a row would quote the message it showed before. Returning true marks the long press as
     * handled.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        holder.textView.text = SpannableStringBuilder(message.from.name + ": ").append(getMixText(message.content, holder.textView))
        holder.textView.setOnLongClickListener {
            onReference(LPMessageReferenceModel(LPUserModel.newLPUserModel(message.from), message.content))
            true
        }
    }

    /**
     * Reads the list's size on each call, so a list whose size changes is counted anew on every
     * layout pass.
     */
    override fun getItemCount() = messages.size

    /**
     * The text with its web addresses as links.
     */
    fun getMixText(text: String, textView: TextView): SpannableStringBuilder =
        SpannableStringBuilder(text).also { Linkify.addLinks(it, Linkify.WEB_URLS) }

    /**
     * A gift's message: who sent what.
     */
    fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder =
        SpannableStringBuilder(message.from.name).append(' ').append(getMixText(message.content, textView))
}
