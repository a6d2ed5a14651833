package com.baijiayun.liveuibase.panel

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * The live room's main video: the teacher's.
 */
open class BaseMainVideoFragment : BasePadFragment() {
    override fun getLayoutId() = R.layout.bjy_base_fragment_main_video

    companion object {
        fun newInstance() = BaseMainVideoFragment()
    }
}
