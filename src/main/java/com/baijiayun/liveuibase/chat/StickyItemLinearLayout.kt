/*
 * Builds one row for a pinned message: the constructor inflates the sticky layout into this
 * LinearLayout, and setMessage fills it each time it is called. Text formatting and both actions
 * go through the caller's StickyItemListener, so the row keeps no state of its own.
 */
package com.baijiayun.liveuibase.chat

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R

/**
 * One pinned message over the chat: its sender and content, and the button that unpins it (shown
 * to those who may).
 */
class StickyItemLinearLayout(context: Context) : LinearLayout(context) {

    /**
     * Implemented by the host; the two text hooks let it format the pinned content the same way
     * its chat list does.
     */
    interface StickyItemListener {
        fun onCancelSticky()

        fun onContentClick()

        fun onGetMixText(src: CharSequence, textView: TextView): SpannableStringBuilder

        fun onGetRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder
    }

    init {
        View.inflate(context, R.layout.bjy_base_item_chat_sticky, this)
    }

    /**
     * The views are looked up on every call. The cancel control gets its click listener even when
     * it is hidden, so canCancel alone decides whether it can be reached.
     */
    fun setMessage(message: IMessageModel, canCancel: Boolean, listener: StickyItemListener) {
        val content = findViewById<TextView>(R.id.chat_sticky_content)
        content.text = SpannableStringBuilder(message.from.name + ": ").append(listener.onGetMixText(message.content, content))
        content.setOnClickListener { listener.onContentClick() }
        findViewById<View>(R.id.chat_sticky_cancel).apply {
            visibility = if (canCancel) View.VISIBLE else View.GONE
            setOnClickListener { listener.onCancelSticky() }
        }
    }
}
