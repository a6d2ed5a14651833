/*
 * Connects the panel's five buttons to PPTViewModel. onViewCreated finds the buttons and observes
 * LiveData from the view model and from routerViewModel. Click listeners then send actions back to
 * the view model, and subscribe is called last. The speak apply status (1 or 2, anything else
 * idle) decides the speak button's text and whether the audio and video buttons show. The draw
 * button's selected state follows the edit mode reported by actionNavigateToPPTDrawing, and its
 * click asks for the other mode.
 */
package com.baijiayun.live.ui.pptpanel

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.live.ui.R
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants.PPTEditMode
import com.baijiayun.livebase.context.LPConstants.ShapeType
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.base.BaseUIConstant.SelectSrc
import com.baijiayun.liveuibase.ppt.PPTViewModel
import com.baijiayun.liveuibase.utils.AnimationUtil
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData

/**
 * The live room's courseware and whiteboard panel, with its stage controls (PPTViewModel): a
 * student's hand (raise, take down, leave the stage), microphone and camera on stage, the drawing
 * pen, and the teacher's start of the class.
 */
class PPTFragment : BasePadFragment() {
    /**
     * Built once on first access and scoped to this fragment through ViewModelProvider, so the
     * same instance is reused for the fragment's lifetime.
     */
    val pptViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { PPTViewModel(routerViewModel) }).get(PPTViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.bjy_fragment_ppt

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val speakApply = view.findViewById<Button>(R.id.ppt_speak_apply)
        val startClass = view.findViewById<Button>(R.id.ppt_start_class)
        val draw = view.findViewById<Button>(R.id.ppt_draw)
        val audio = view.findViewById<Button>(R.id.ppt_audio)
        val video = view.findViewById<Button>(R.id.ppt_video)
        // Observing with the view's lifecycle removes the observers when the view is destroyed, so
        // a recreated view never gets duplicate observers writing into old buttons.
        val owner = viewLifecycleOwner
        with(pptViewModel) {
            showToastMessage.observe(owner) { ToastCompat.showToast(contextReference, getString(it), Toast.LENGTH_SHORT) }
            showStudentMenu.observe(owner) { speakApply.visibility = View.VISIBLE }
            showTeacherMenu.observe(owner) {
                // All three conditions must hold. For example, once the class has started, a later
                // true still hides the button.
                startClass.visibility = if (it && canStartClass() && !liveRoom.isClassStarted) View.VISIBLE else View.GONE
            }
            routerViewModel.speakApplyStatus.observe(owner) {
                // Status 2 gives "stop", 1 gives "cancel", and any other value, such as 0, gives
                // "apply".
                speakApply.setText(when (it) {
                    2 -> R.string.live_speak_stop
                    1 -> R.string.live_speak_apply_cancel
                    else -> R.string.live_speak_apply
                })
                // A raised hand stands out until the teacher answers.
                if (it == 1) AnimationUtil.zoomIn(speakApply) else AnimationUtil.zoomOut(speakApply)
                // Teachers and assistants get audio and video at any status. A student gets them
                // only at status 2, so status 1 hides them. Video copies audio's visibility, so
                // the two always match.
                val onStage = it == 2 || isTeacherOrAssistant()
                audio.visibility = if (onStage) View.VISIBLE else View.GONE
                video.visibility = audio.visibility
            }
            showSpeakApplyCountDown.observe(owner) {
                // The text is the pair's second value minus its first. For example, (3, 10)
                // formats 7 into the string.
                speakApply.text = getString(R.string.live_speak_apply_countdown, it.second - it.first)
            }
            showSpeakInviteDlg.observe(owner) {
                // Only the value 1 opens the dialog. Accept reports 1 and decline reports 0
                // through onSpeakInvite. Other values are ignored.
                if (it == 1) {
                    ThemeMaterialDialogBuilder(contextReference)
                        .content(getString(R.string.live_speak_invite))
                        .positiveText(R.string.live_speak_invite_accept)
                        .negativeText(R.string.live_speak_invite_decline)
                        .onPositive { _, _ -> onSpeakInvite(1) }
                        .onNegative { _, _ -> onSpeakInvite(0) }
                        .show()
                }
            }
            showForceSpeakDlg.observe(owner) {
                ThemeMaterialDialogBuilder(contextReference).content(getString(it)).positiveText(R.string.livebase_confirm).show()
            }
            // All four sources write the same button's visibility, so the last one to emit wins.
            // For example, showPPTDrawBtn true followed by showAutoSpeak false hides the pen.
            for (drawButton in listOf(showPPTDrawBtn, showForceSpeak, showSpeakApplyAgreed, showAutoSpeak)) {
                drawButton.observe(owner) { draw.visibility = if (it) View.VISIBLE else View.GONE }
            }
            showSpeakApplyCanceled.observe(owner) {
                // The emitted value is not used. Visibility is recomputed from role and drawing
                // auth, keeping the pen only for teachers, assistants or holders of drawing auth.
                draw.visibility = if (isTeacherOrAssistant() || routerViewModel.isGetDrawingAuth()) View.VISIBLE else View.GONE
            }
            routerViewModel.actionNavigateToPPTDrawing.observe(owner) {
                draw.isSelected = it.pptEditMode == PPTEditMode.ShapeMode
                // The pen lifts while it draws.
                val lift = if (draw.isSelected) resources.getDimensionPixelSize(R.dimen.live_pen_lift) else 0
                // Outside ShapeMode the lift is 0, so both offsets are 0.
                AnimationUtil.translation(draw, -lift, lift)
            }
        }
        speakApply.setOnClickListener { pptViewModel.speakApply() }
        startClass.setOnClickListener {
            pptViewModel.startClass()
            // The button is hidden at once. A later showTeacherMenu value recomputes it from
            // liveRoom.isClassStarted.
            startClass.visibility = View.GONE
        }
        audio.setOnClickListener { pptViewModel.changeAudio() }
        video.setOnClickListener { pptViewModel.changeVideo() }
        draw.setOnClickListener {
            // The click does not change isSelected. Only the actionNavigateToPPTDrawing observer
            // sets it, so selected asks for Normal and unselected asks for ShapeMode.
            pptViewModel.changeDrawing(ShapeChangeData(SelectSrc.Brush,
                if (draw.isSelected) PPTEditMode.Normal else PPTEditMode.ShapeMode, ShapeType.Doodle))
        }
        pptViewModel.subscribe()
    }

    companion object {
        /**
         * No arguments Bundle is set. The fragment's state comes from the view models.
         */
        fun newInstance() = PPTFragment()
    }
}
