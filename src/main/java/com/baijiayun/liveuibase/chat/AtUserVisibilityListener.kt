/*
 * A callback that makes the at-you container visible for a non-null message and sets it to GONE
 * for null, so the empty container takes up no layout space.
 */
package com.baijiayun.liveuibase.chat

import android.view.View
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.databinding.FragmentPadChatListBinding

internal class AtUserVisibilityListener(
    private val binding: FragmentPadChatListBinding
) : Function1<IMessageModel?, Unit> {

    override fun invoke(it: IMessageModel?) {
        binding.bjyBaseSomeoneAtYouContainer.visibility = if (it == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
