package com.baijiayun.liveuibase.chat

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * The live room's chat panel.
 */
class ChatPadFragment : BasePadFragment() {
    override fun getLayoutId() = R.layout.fragment_pad_chat_list

    companion object {
        fun newInstance() = ChatPadFragment()
    }
}
