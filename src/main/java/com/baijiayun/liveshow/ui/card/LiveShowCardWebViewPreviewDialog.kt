/*
 * Shows a card's link in a web view inside a full-width dialog that toggles between a 532 dp
 * bottom panel and full screen. The card comes in through the argument bundle from newInstance and
 * is read in onCreate. onViewCreated sets the title, the close and scale buttons, and then loads
 * the link. Switching size stores the flag and re-runs generateWindowParams, so both layouts are
 * defined in that one method.
 */
package com.baijiayun.liveshow.ui.card

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowCardWebviewPreviewDialogBinding

class LiveShowCardWebViewPreviewDialog : BaseDialogFragment2<BjyShowCardWebviewPreviewDialogBinding>() {

    companion object {
        fun newInstance(cardModel: LPLiveCardModel): LiveShowCardWebViewPreviewDialog {
            val args = Bundle()
            val fragment = LiveShowCardWebViewPreviewDialog()
            args.putSerializable("cardModel", cardModel)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var cardModel: LPLiveCardModel

    /**
     * Starts false, so the dialog first opens as the bottom panel.
     */
    private var isFullMode = false

    /**
     * The flag must be written before generateWindowParams runs, because that method reads it. If
     * there is no dialog or window, only the flag changes.
     */
    private fun setFullMode(isFullMode: Boolean) {
        this.isFullMode = isFullMode
        dialog?.window?.apply {
            attributes = generateWindowParams()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the bundle holds no card, which happens when the fragment was not
        // built through newInstance.
        cardModel = arguments?.getSerializable("cardModel") as LPLiveCardModel
        // Taps outside the dialog leave it open.
        setCanceledOnTouchOutside(false)
    }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BjyShowCardWebviewPreviewDialogBinding {
        val view = inflater.inflate(
            R.layout.bjy_show_card_webview_preview_dialog,
            container
        )
        return BjyShowCardWebviewPreviewDialogBinding.bind(view)
    }

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        return super.generateWindowParams()?.also {
            // Example: isFullMode false gives full width, a height of 532 dp and the bottom edge.
            // True gives full width and height, centered.
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            if (isFullMode) {
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.gravity = Gravity.CENTER
            } else {
                it.height = 532.dp
                it.gravity = Gravity.BOTTOM
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            cardNameTv.text = cardModel.name
            cardCloseIv.setOnClickListener {
                dismiss()
            }
            cardScaleIv.setOnClickListener {
                // The icon is picked from the state before the toggle. For example, going from
                // half to full sets bjy_show_ic_scale_to_full, and setFullMode then flips the flag
                // and resizes the window.
                if (isFullMode)
                    cardScaleIv.setImageResource(R.drawable.bjy_show_ic_scale_to_half)
                else
                    cardScaleIv.setImageResource(R.drawable.bjy_show_ic_scale_to_full)
                setFullMode(!isFullMode)
            }
            // The client is installed before loadUrl, so the first page load already goes through
            // it.
            cardPreviewWebview.setWebViewClient(BJWebViewImpl.BJWebViewClient())
            cardPreviewWebview.loadUrl(cardModel.link)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
