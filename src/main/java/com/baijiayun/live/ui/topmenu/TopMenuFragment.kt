/*
 * Fills the room's top bar. The title is the room id formatted into a string, and every button
 * hands its click to the hosting activity, which must be a LiveRoomTripleActivity.
 */
package com.baijiayun.live.ui.topmenu

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baijiayun.live.ui.LiveRoomTripleActivity
import com.baijiayun.live.ui.R
import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * The live room's top bar: which room this is, and the room's tools (the room screen opens them).
 */
class TopMenuFragment : BasePadFragment() {
    override fun getLayoutId() = R.layout.bjy_fragment_top_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.top_menu_title).text =
            getString(R.string.live_room_title, routerViewModel.liveRoom.roomInfo.roomId)
        // The cast throws ClassCastException under any other activity. It is done once here and
        // captured by every listener below.
        val room = requireActivity() as LiveRoomTripleActivity
        view.findViewById<View>(R.id.top_menu_shop).setOnClickListener { room.showShop() }
        // Unlike the other views, the like view gets no listener here. It is handed to the
        // activity as it stands.
        room.bindLike(view.findViewById(R.id.top_menu_like))
        view.findViewById<View>(R.id.top_menu_courseware).setOnClickListener { room.showCourseware() }
        view.findViewById<View>(R.id.top_menu_screen_share).setOnClickListener { room.switchScreenShare() }
        view.findViewById<View>(R.id.top_menu_setting).setOnClickListener { room.showSettings() }
        view.findViewById<View>(R.id.top_menu_device_test).setOnClickListener { room.startDeviceTest() }
    }

    companion object {
        fun newInstance() = TopMenuFragment()
    }
}
