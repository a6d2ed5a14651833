package com.baijiayun.liveshow.ui.chat

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.livebase.widgets.BaseMessageSendFragment
import com.baijiayun.liveshow.ui.R

class LiveShowMessageSendFragment : BaseMessageSendFragment() {
    private var list: List<LPExpressionModel>? = null

    companion object {
        /**
         * newInstance方式构建Fragment
         *
         * @param isShowEmoji 是否显示emoji，为空时视为false
         * @return 实例化
         */
        fun newInstance(isShowEmoji: Boolean? = null) = LiveShowMessageSendFragment().apply {
            arguments = Bundle().apply {
                putBoolean("SHOW_EMOJI", isShowEmoji ?: false)
            }
        }

        /**
         * 给实例化的LiveShowMessageSendFragment配置Argument
         * @param fragment 要配置的fragment
         * @param isShowEmoji 是否显示emoji
         */
        fun withArguments(fragment: LiveShowMessageSendFragment, isShowEmoji: Boolean) {
            fragment.arguments = Bundle().apply {
                putBoolean("SHOW_EMOJI", isShowEmoji)
            }
        }
    }

    override fun getEmojiIcon(): Drawable? {
        return ContextCompat.getDrawable(
            this.contextReference,
            R.drawable.bjy_show_ic_emoji
        )
    }

    override fun getEmojiList(): List<LPExpressionModel>? {
        return list
    }

    override fun getKeyboardIcon(): Drawable? {
        return ContextCompat.getDrawable(
            this.contextReference,
            R.drawable.bjy_show_ic_keyboard
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_dialog_message_send
    }

    override fun getTextWatcher(): SimpleTextWatcher {
        return object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                tvSend.isEnabled = !sequence.isNullOrEmpty()
                if (sequence != null && sequence.length >= 100) {
                    ToastCompat.showToast(context, getString(R.string.chat_input_text_beyond_tips, 100), Toast.LENGTH_SHORT)
                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        tvSend = `$`.id(R.id.tvSend).view() as TextView
        etMsgSend = `$`.id(R.id.etMsgSend).view() as EditText
        ivChatEmoji = `$`.id(R.id.chat_ic_emoji).view() as ImageView
        emojiContainer = `$`.id(R.id.dialog_message_send_emoji).view() as FrameLayout?
    }

    override fun initSendTextView() {
        super.initSendTextView()
        tvSend.setTextColor(Color.WHITE)
        tvSend.background = DrawableBuilder()
            .gradientColors(
                ContextCompat.getColor(
                    tvSend.context,
                    R.color.bjy_show_gift_send_button_start_color
                ),
                ContextCompat.getColor(
                    tvSend.context,
                    R.color.bjy_show_gift_send_button_end_color
                )
            )
            .gradient(true)
            .linearGradient()
            .angle(180)
            .cornerRadius(18.dp)
            .build()
    }

    override fun setEmojiList(list: List<LPExpressionModel>?) {
        this.list = list
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }
}
