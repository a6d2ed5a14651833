/*
 * Connects one sticky chat item's callbacks to its ChatPadFragment. Cancelling unpins the captured
 * message through the chat view model, while mixed and reward text rendering is delegated to the
 * fragment's message adapter.
 */
package com.baijiayun.liveuibase.chat

import android.text.SpannableStringBuilder
import android.widget.TextView
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.imodels.IMessageModel

internal class ChatStickyItemListener(
    private val index: Int,
    private val fragment: ChatPadFragment,
    private val messageModel: LPMessageModel
) : StickyItemLinearLayout.StickyItemListener {

    override fun onCancelSticky() {
        this.fragment.apply {
            chatViewModel.cancelSticky(this@ChatStickyItemListener.messageModel)
        }
    }

    override fun onContentClick() {
        this.fragment.apply {
            // Only the first item (index 0) sets the sticky state to true, and only when the
            // fragment isn't already in detail mode. Taps on any other item do nothing.
            if (this@ChatStickyItemListener.index == 0 && !this.isDetail) {
                setChatStickyState(true)
            }
        }
    }

    override fun onGetMixText(src: CharSequence, textView: TextView): SpannableStringBuilder {
        return this.fragment.messageAdapter.getMixText(src.toString(), textView)
    }

    override fun onGetRewardText(
        message: IMessageModel,
        textView: TextView
    ): SpannableStringBuilder {
        return this.fragment.messageAdapter.getRewardText(message, textView)
    }

}
