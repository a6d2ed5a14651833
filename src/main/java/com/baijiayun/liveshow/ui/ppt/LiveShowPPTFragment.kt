/*
 * Supplies the slide view for a live-show screen on top of BasePPTFragment. init binds the layout,
 * takes the slide view from the shared router view model and places it in the container. initView
 * then sets that view's background and gives the binding's brush and eraser views to the base
 * class before initBrushMenu. The binding exists only between init and onDestroyView.
 * Forced-speaking notices appear as a one-button NoteDialog.
 */
package com.baijiayun.liveshow.ui.ppt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.widgets.dialog.NoteDialog
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPptBinding
import com.baijiayun.liveuibase.ppt.BasePPTFragment

class LiveShowPPTFragment : BasePPTFragment() {

    private var _binding: BjyShowFragmentPptBinding? = null
    /**
     * Throws if read before init or after onDestroyView, because _binding is null outside that
     * span.
     */
    private val binding get() = _binding!!
    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_ppt
    }

    override fun init(view: View) {
        super.init(view)
        _binding = BjyShowFragmentPptBinding.bind(view)
        pptView = routerViewModel.ppt
        // The slide view fills the container in both width and height.
        binding.pptContainer.addView(getPptView(), ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
    }

    override fun initView() {
        pptView.setPPTBackground(
            ColorDrawable(
                ContextCompat.getColor(
                    contextReference,
                    R.color.base_theme_room_bg_color_light
                )
            )
        )
        pptMenuLayout = binding.bjyShowMenuContainer
        brushDragLayout = binding.llPenMenu
        eraserCheckImageView = binding.ciPenClear
        doodleBrushCheckImageView = binding.ciPen
        markBrushCheckImageView = binding.ciMark
        graphBrushCheckImageView = binding.ciGraph
        selectBrushCheckImageView = binding.ciSelect
        wordBrushCheckImageView = binding.ciWord
        laserBrushCheckImageView = binding.ciLaser
        eraserAllImageView = binding.ciClearAll
        // Runs last, after every brush and eraser view field above has been assigned.
        initBrushMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment stops holding the destroyed view hierarchy.
        _binding = null
    }

    /**
     * This empty override has no super call, so the base version does not run here.
     */
    override fun initZXYBSDK() {
    }

    override fun showForceSpeakDlg(tipRes: Int) {
        NoteDialog().run {
            mainText = this@LiveShowPPTFragment.getString(tipRes)
            hideAssistantText = true
            hideCheckBox = true
            hideNegativeButton = true
            positiveBackgroundDrawable = DrawableBuilder()
                .solidColor(ContextCompat.getColor(this@LiveShowPPTFragment.context!!, R.color.base_theme_live_product))
                .cornerRadius(8.dp)
                .build()
            backgroundDrawable = DrawableBuilder()
                .solidColor(Color.parseColor("#F2292B41"))
                .cornerRadius(12.dp)
                .build()
            width = WindowManager.LayoutParams.WRAP_CONTENT
            // Needs the host context to be a FragmentActivity, and shows the dialog under the tag
            // forceSpeak.
            show((this@LiveShowPPTFragment.context as FragmentActivity).supportFragmentManager, "forceSpeak")
        }
    }

    /**
     * This override is empty, so a speak invitation shows no dialog in this fragment.
     */
    override fun showSpeakInviteDlg(invite: Int) {
    }
}
