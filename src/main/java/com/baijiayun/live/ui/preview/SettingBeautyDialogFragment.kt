package com.baijiayun.live.ui.preview

import android.os.Bundle
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.live.ui.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * Beauty setting of the local camera: the level of the recorder's beauty filter (0 to 1).
 */
class SettingBeautyDialogFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.bjy_dialog_setting_beauty

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        title(getString(R.string.live_setting_beauty))
        val recorder = ViewModelProvider(requireActivity()).get(RouterViewModel::class.java).liveRoom.recorder
        val level = `$`.id(R.id.setting_beauty_level).view<SeekBar>()
        level.progress = (recorder.beautyLevel * level.max).toInt()
        level.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                recorder.beautyLevel = progress.toFloat() / seekBar.max
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    companion object {
        fun newInstance() = SettingBeautyDialogFragment()
    }
}
