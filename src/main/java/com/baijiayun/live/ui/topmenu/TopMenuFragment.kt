package com.baijiayun.live.ui.topmenu

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baijiayun.live.ui.R
import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * The live room's top bar: which room this is.
 */
class TopMenuFragment : BasePadFragment() {
    override fun getLayoutId() = R.layout.bjy_fragment_top_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.top_menu_title).text =
            getString(R.string.live_room_title, routerViewModel.liveRoom.roomInfo.roomId)
    }

    companion object {
        fun newInstance() = TopMenuFragment()
    }
}
