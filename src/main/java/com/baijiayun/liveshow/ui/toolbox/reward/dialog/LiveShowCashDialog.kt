/*
 * Provides the shared frame for the reward cash dialogs: a toolbar with a title and close button,
 * a content container and a confirm button. Subclasses supply the content, the window size and a
 * typed result. onCreate inflates the frame, applies the overridable style hooks, wires close to
 * dismiss and confirm to the action, then asks the subclass to fill the container, and finally
 * dims and sizes the window. The binding exists only from onCreate until onStop, so anything that
 * touches it outside that span fails.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.base.BaseDialog
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowDialogLayoutBinding

abstract class LiveShowCashDialog<T>
constructor(
    context: Context,
    private var action: ((Dialog, T) -> Unit)? = null
) : BaseDialog(context, R.style.BJYBaseUIDialogFragmentStyle) {

    private var _binding: BjyShowDialogLayoutBinding? = null
    /**
     * Throws if read before onCreate or after onStop.
     */
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = BjyShowDialogLayoutBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.bjy_show_dialog_layout,
                null
            )
        )
        setContentView(binding.root)
        binding.dialogContentRoot.background = layoutBackground()
        binding.toolbar.background = toolBarBackground()
        binding.toolbarTitleTv.text = title()
        binding.toolbarTitleTv.setTextColor(titleTextColor())
        binding.toolbarCloseIv.setOnClickListener {
            dismiss()
        }
        binding.confirmBt.text = confirmButtonText()
        binding.confirmBt.setTextColor(confirmButtonTextColor())
        binding.confirmBt.background = confirmButtonBg()
        binding.confirmBt.setOnClickListener {
            // The value is read at click time and the dialog stays open; dismissing is left to the
            // action, which receives the dialog.
            action?.invoke(this, generateBackValue())
        }
        // The returned view is ignored, so the subclass must attach its content to the container
        // itself.
        contentView(binding.contentContainer)
        window?.let {
            val layoutParams = it.attributes
            layoutParams.dimAmount = 0.5f
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // Called after the dim settings so a subclass can override them; the attributes are
            // then written back so the changes take effect.
            setWindowParams(layoutParams)
            it.attributes = layoutParams
        }
    }

    override fun onStop() {
        super.onStop()
        _binding = null
    }

    abstract fun contentView(parent: ViewGroup): View

    abstract fun setWindowParams(windowParams: WindowManager.LayoutParams)

    fun setConfirmButtonText(text: String) {
        binding.confirmBt.text = text
    }

    /**
     * Replaces the constructor's action; the confirm listener reads it on each click, so this
     * works before or after onCreate.
     */
    fun setConfirmCallback(callBack: ((Dialog, T) -> Unit)) {
        action = callBack
    }

    abstract fun generateBackValue(): T

    open fun confirmButtonText(): String = "确定"

    open fun confirmButtonTextColor(): Int = ContextCompat.getColor(context, R.color.live_white)

    open fun confirmButtonBg(): Drawable {
        return DrawableBuilder()
            .cornerRadius(4.dp)
            .gradient(true)
            .gradientColors(
                ContextCompat.getColor(
                    context,
                    R.color.bjy_show_gift_send_button_start_color
                ),
                ContextCompat.getColor(context, R.color.bjy_show_gift_send_button_end_color)
            )
            .linearGradient()
            .angle(270)
            .build()
    }

    open fun layoutBackground(): Drawable {
        return DrawableBuilder()
            .solidColor(
                ContextCompat.getColor(
                    context, R.color.bjy_base_show_window_bg_dark_color
                )
            )
            .cornerRadius(12.dp)
            .build()
    }

    /**
     * Only the top corners are rounded, at 12 dp like the frame background, so the toolbar fits
     * the frame's rounded top.
     */
    open fun toolBarBackground(): Drawable {
        return DrawableBuilder()
            .solidColor(Color.parseColor("#1AB0BEC5"))
            .cornerRadii(12.dp, 12.dp, 0, 0)
            .build()
    }

    open fun titleTextColor(): Int {
        return ContextCompat.getColor(context, R.color.live_white)
    }

    abstract fun title(): String
}
