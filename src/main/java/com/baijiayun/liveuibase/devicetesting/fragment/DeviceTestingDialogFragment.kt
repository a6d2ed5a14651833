/*
 * Shows a two-button AlertDialog whose title, message and button labels come from setters and are
 * read when the dialog is created. The four texts survive recreation through the saved-instance
 * bundle. The click listener is not saved, so after recreation the buttons close the dialog
 * without calling anything until setButtonClickedListener is called again.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A question of the device test with its two answers.
 */
class DeviceTestingDialogFragment : DialogFragment() {
    /**
     * Each text starts empty and is read only in onCreateDialog, so its setter must run before the
     * dialog is created to have an effect.
     */
    private var title = ""
    private var content = ""
    private var negativeText = ""
    private var positiveText = ""
    private var listener: OnButtonClickedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment gets a bundle here. Each key falls back to the field's current
        // value, which is empty after recreation.
        savedInstanceState?.let {
            title = it.getString("title", title)
            content = it.getString("content", content)
            negativeText = it.getString("negativeText", negativeText)
            positiveText = it.getString("positiveText", positiveText)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("content", content)
        outState.putString("negativeText", negativeText)
        outState.putString("positiveText", positiveText)
    }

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

    /**
     * requireContext throws if the fragment is not attached. The listener is looked up at click
     * time, so one set after the dialog is built still receives the click.
     */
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
