package com.baijiayun.livebase.widgets.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.view.StateTextView

open class NoteDialog : BaseDialogFragment() {
    @ColorInt
    var assistantTextColor = 0
    @ColorInt
    var mainTextColor = 0
    @ColorInt
    var negativeTextColor = 0
    @ColorInt
    var positiveTextColor = 0
    var backgroundDrawable: Drawable? = null
    var positiveBackgroundDrawable: Drawable? = null
    var negativeBackgroundDrawable: Drawable? = null
    var backgroundColor = 0
    var mainText = ""
    var assistantText = ""
    var negativeText = ""
    var positiveText = ""
    var hideCheckBox = false
    var hideAssistantText = false
    var hideNegativeButton = false
    var dimAmount = 0f
    var buttonMargin = -1
    var width = 464.dp
    var height = 190.dp

    open interface OnClickListener {
        fun onClick(dialog: NoteDialog, checked: Boolean? = null)
    }

    var onNegativeClickListener: OnClickListener? = null
    var onPositiveClickListener: OnClickListener? = null
    lateinit var tvMainText: TextView
    lateinit var tvNegative: StateTextView
    lateinit var tvPositive: StateTextView
    lateinit var checkbox: CheckBox

    protected override fun getLayoutId(): Int = R.layout.bjysc_dialog_note

    protected override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        tvMainText = `$`.id(R.id.tvMainText).view() as TextView
        tvNegative = `$`.id(R.id.tvNegative).view() as StateTextView
        tvPositive = `$`.id(R.id.tvPositive).view() as StateTextView
        checkbox = `$`.id(R.id.checkbox).view() as CheckBox
    }

    public override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        dialog?.setCanceledOnTouchOutside(false)
        val context = getContext()
        if (context != null) {
            if (backgroundColor == 0) {
                backgroundColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_window_bg_color
                )
            }
            if (backgroundDrawable == null) {
                backgroundDrawable = DrawableBuilder()
                    .solidColor(backgroundColor)
                    .cornerRadius(context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                    .strokeWidth(1.dp)
                    .strokeColor(ContextCompat.getColor(context, R.color.bjysc_bg_stroke_10))
                    .build()
            }
            val dialog1 = getDialog()
            if (dialog1 != null) {
                val window = dialog1.getWindow()
                window?.setBackgroundDrawable(backgroundDrawable)
            }
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        tvNegative.setOnClickListener(View.OnClickListener {
            if (onNegativeClickListener != null) {
                onNegativeClickListener!!.onClick(this)
            }
            dismissAllowingStateLoss()
        })
        tvPositive.setOnClickListener(View.OnClickListener {
            if (onPositiveClickListener != null) {
                onPositiveClickListener!!.onClick(this, checkbox.isChecked())
            }
            dismissAllowingStateLoss()
        })
        if (buttonMargin != -1) {
            val layoutParams = tvNegative.getLayoutParams()
            (layoutParams as ConstraintLayout.LayoutParams).setMarginEnd(buttonMargin)
        }
        if (!TextUtils.isEmpty(negativeText)) {
            tvNegative.setText(negativeText)
        }
        if (!TextUtils.isEmpty(positiveText)) {
            tvPositive.setText(positiveText)
        }
        if (negativeTextColor != 0) {
            tvNegative.setTextColor(negativeTextColor)
        }
        if (positiveTextColor != 0) {
            tvPositive.setTextColor(positiveTextColor)
        }
        if (hideCheckBox) {
            checkbox.buttonDrawable = null
        }
        if (hideAssistantText) {
            checkbox.visibility = View.GONE
        }
        if (hideNegativeButton) {
            tvNegative.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mainText)) {
            tvMainText.setText(mainText)
        }
        if (!TextUtils.isEmpty(assistantText)) {
            checkbox.setText(assistantText)
        }
        if (mainTextColor != 0) {
            tvMainText.setTextColor(mainTextColor)
        }
        if (assistantTextColor != 0) {
            checkbox.setTextColor(assistantTextColor)
        }
        if (positiveBackgroundDrawable != null) {
            tvPositive.setBackground(positiveBackgroundDrawable)
        }
        if (negativeBackgroundDrawable != null) {
            tvNegative.setBackground(negativeBackgroundDrawable)
        }
    }

    fun setText(text: String) {
        positiveText = text
        if (!TextUtils.isEmpty(text) && ::tvPositive.isInitialized) {
            tvPositive.setText(text)
        }
    }

    protected override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = width
        windowParams.height = height
        windowParams.gravity = Gravity.CENTER
        if (dimAmount != 0f) {
            windowParams.dimAmount = dimAmount
        }
    }
}
