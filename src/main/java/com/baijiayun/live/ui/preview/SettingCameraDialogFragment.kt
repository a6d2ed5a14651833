package com.baijiayun.live.ui.preview

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.live.ui.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * Camera setting of the local camera: switch between the front and the back camera.
 */
class SettingCameraDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.bjy_dialog_setting_camera

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        title(getString(R.string.live_setting_camera))
        val recorder = ViewModelProvider(requireActivity()).get(RouterViewModel::class.java).liveRoom.recorder
        `$`.id(R.id.setting_camera_switch).clicked { recorder.switchCamera() }
    }

    companion object {
        fun newInstance() = SettingCameraDialogFragment()
    }
}
