/*
 * Shows a live-show card as a fixed-size dialog in the screen center, with its name, description,
 * image and one action button whose behavior depends on the card type. The card arrives through
 * the argument bundle written by newInstance. onCreate reads it back, and onViewCreated then binds
 * it to the views. The router view model, fetched in onAttach, carries the request to open the
 * web-view preview after this dialog closes.
 */
package com.baijiayun.liveshow.ui.card

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.LiveBaseUtils
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowCardPicturePreviewDialogBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.disposables.Disposable

class LiveShowCardPicturePreviewDialog : BaseDialogFragment2<BjyShowCardPicturePreviewDialogBinding>() {

    companion object {
        /**
         * Use this factory rather than the constructor, because onCreate reads the card back from
         * the "cardModel" key and fails if it is absent. Fragment arguments also survive
         * recreation, which plain constructor fields would not.
         */
        fun newInstance(cardModel: LPLiveCardModel): LiveShowCardPicturePreviewDialog {
            val args = Bundle()
            val fragment = LiveShowCardPicturePreviewDialog()
            args.putSerializable("cardModel", cardModel)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var routerViewModel: RouterViewModel

    /**
     * Kept in a field so the save subscription can dispose itself from inside its own callback.
     */
    private var disposableOfSavePicture: Disposable? = null
    private lateinit var cardModel: LPLiveCardModel

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        // If the base returns null, none of these overrides apply. Otherwise the dialog is a 300
        // by 372 dp box in the screen center, with the content behind it dimmed halfway.
        return super.generateWindowParams()?.also {
            it.dimAmount = 0.5f
            it.width = 300.dp
            it.height = 372.dp
            it.gravity = Gravity.CENTER
        }
    }

    /**
     * Runs before onCreate and onViewCreated, so routerViewModel is set before any click listener
     * can reach it. activity!! throws if no activity hosts the fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Shared with the hosting activity
        routerViewModel = ViewModelProvider(activity!!, BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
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
    ): BjyShowCardPicturePreviewDialogBinding {
        val view = inflater.inflate(
            R.layout.bjy_show_card_picture_preview_dialog,
            container
        )
        return BjyShowCardPicturePreviewDialogBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            cardNameTv.text = cardModel.name
            cardDescribeTv.text = cardModel.desc

            // Glide is bound to the image view, so the load follows that view's lifecycle. The
            // same img value is what the save action passes on.
            Glide.with(this.cardPreviewIv)
                .load(cardModel.img)
                .into(this.cardPreviewIv)

            cardCloseIv.setOnClickListener {
                dismiss()
            }

            // This is an exact string comparison. Only type "0" gets the save-picture action, and
            // any other value, null included, gets the open-URL action.
            if (cardModel.type == "0") {
                cardActionTv.text = getString(R.string.bjy_show_card_save_picture)
                cardActionTv.setOnClickListener {
                    // Each tap disposes any earlier save, then starts a new one and stores it in the
                    // field. The callback disposes whichever subscription the field holds when the
                    // first item arrives.
                    RxUtils.dispose(disposableOfSavePicture)
                    disposableOfSavePicture = LiveBaseUtils.savePictureToGallery(activity, cardModel.img)
                        .subscribe {
                            RxUtils.dispose(disposableOfSavePicture)
                        }
                }
            } else {
                cardActionTv.text = getString(R.string.bjy_show_card_open_url)
                cardActionTv.setOnClickListener {
                    // Dismisses first, then sets true on
                    // routerViewModel.showCardWebViewPreviewDialog. That model is scoped to the
                    // activity, so it outlives this dialog's teardown.
                    dismiss()
                    routerViewModel.showCardWebViewPreviewDialog.setValue(true)
                }
            }
        }
    }

    override fun onDestroyView() {
        RxUtils.dispose(disposableOfSavePicture)
        super.onDestroyView()
    }
}
