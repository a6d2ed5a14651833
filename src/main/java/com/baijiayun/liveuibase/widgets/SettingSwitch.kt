package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch

/**
 * A settings switch that tells its listener the new status as a number: 0 on, 1 off. Setting the
 * status from the program (setCheckedStatus) tells no one.
 */
class SettingSwitch(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val switch = Switch(context)
    private var listener: OnCheckedChangeListener? = null
    private var fromProgram = false

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: View, status: Int)
    }

    init {
        addView(switch)
        switch.setOnCheckedChangeListener { _, isChecked ->
            if (!fromProgram) listener?.onCheckedChanged(this, if (isChecked) 0 else 1)
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    fun setCheckedStatus(checked: Boolean) {
        fromProgram = true
        switch.isChecked = checked
        fromProgram = false
    }

    fun isChecked() = switch.isChecked

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switch.isEnabled = enabled
    }

    override fun performClick(): Boolean = switch.performClick()
}
