package com.baijiayun.live.ui.pptpanel

import com.baijiayun.live.ui.R
import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * The live room's courseware and whiteboard panel.
 */
class PPTFragment : BasePadFragment() {
    override fun getLayoutId() = R.layout.bjy_fragment_ppt

    companion object {
        fun newInstance() = PPTFragment()
    }
}
