package com.baijiayun.liveuibase.devicetesting.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A question of the device test with its two answers.
 */
class DeviceTestingDialogFragment : DialogFragment() {
    private var title = ""
    private var content = ""
    private var negativeText = ""
    private var positiveText = ""
    private var listener: OnButtonClickedListener? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setNegativeButtonText(text: String) {
        negativeText = text
    }

    fun setPositiveButtonText(text: String) {
        positiveText = text
    }

    fun setButtonClickedListener(listener: OnButtonClickedListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(content)
        .setNegativeButton(negativeText) { _, _ -> listener?.onNegative() }
        .setPositiveButton(positiveText) { _, _ -> listener?.onPositive() }
        .create()

    interface OnButtonClickedListener {
        fun onNegative()
        fun onPositive()
    }
}
