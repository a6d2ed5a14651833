/*
 * Shows the current user's name on the single-speaker screen. Once the view exists, it reads
 * liveRoom.currentUser from routerViewModel and writes it into the name label.
 */
package com.baijiayun.live.ui.speakpanel

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baijiayun.live.ui.R
import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * The speaker video of the single-video screen: this user's.
 */
class SingleSpeakFragment : BasePadFragment() {
    override fun getLayoutId() = R.layout.bjy_fragment_single_speak

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.single_speak_name).text = routerViewModel.liveRoom.currentUser.name
    }

    companion object {
        fun newInstance() = SingleSpeakFragment()
    }
}
