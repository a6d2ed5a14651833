/*
 * Shows an alert dialog whose three buttons forward to a listener: the neutral one toggles audio
 * according to a flag, the positive one stops sharing, and the negative one goes home. setAudioOn
 * sets the flag before the dialog is shown. updateScreenShareAudioState keeps the flag current
 * afterwards and relabels the neutral button.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.baijiayun.liveuibase.R

/**
 * The screen-share controls in the app: turn the microphone on or off, stop sharing, go to the
 * home screen.
 */
class ScreenShareDialog : DialogFragment() {
    private var listener: ScreenShareListener? = null
    private var audioOn = false

    fun setScreenShareListener(listener: ScreenShareListener) {
        this.listener = listener
    }

    fun setAudioOn(audioOn: Boolean) {
        this.audioOn = audioOn
    }

    /**
     * Before the dialog exists, the cast gives null and only the flag changes, so the label is set
     * correctly later when onCreateDialog runs.
     */
    fun updateScreenShareAudioState(audioOn: Boolean) {
        this.audioOn = audioOn
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_NEUTRAL)?.setText(audioText())
    }

    /**
     * The label matches the current flag, and a tap asks for the opposite: with audio on, the tap
     * calls onScreenShareAudioOff.
     */
    private fun audioText() = if (audioOn) R.string.bjy_base_share_screen_audio_on else R.string.bjy_base_share_screen_audio_off

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.bjy_base_share_screen)
        .setNeutralButton(audioText()) { _, _ -> if (audioOn) listener?.onScreenShareAudioOff() else listener?.onScreenShareAudioOn() }
        .setPositiveButton(R.string.bjy_base_share_screen_stop) { _, _ -> listener?.onScreenShareStop() }
        .setNegativeButton(R.string.bjy_base_share_screen_home) { _, _ -> listener?.onScreenShareBackToHome() }
        .create()

    interface ScreenShareListener {
        fun onScreenShareAudioOn()
        fun onScreenShareAudioOff()
        fun onScreenShareStop()
        fun onScreenShareBackToHome()
    }
}
