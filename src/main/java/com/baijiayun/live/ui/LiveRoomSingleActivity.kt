/*
 * Builds the single-video pad layout of the live room on top of the triple-layout activity.
 * initView moves the PPT container into this layout's slot and fills the top menu, main video,
 * chat, PPT and speaker slots with fragments. afterObserveSuccess binds router view-model values
 * to the chat label, the chat panel and the eye-care layer, and afterNavigateToMain wires the chat
 * tab and sizes both video containers.
 */
package com.baijiayun.live.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.live.ui.pptpanel.PPTFragment
import com.baijiayun.live.ui.speakpanel.SingleSpeakFragment
import com.baijiayun.live.ui.topmenu.TopMenuFragment
import com.baijiayun.liveuibase.chat.ChatPadFragment
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment

class LiveRoomSingleActivity : LiveRoomTripleActivity() {
    override fun getContentResId(): Int = R.layout.activity_live_room_pad_single
    override fun getMsgWallTextView(): TextView? = findViewById(R.id.msg_wall_tv)
    override fun initView() {
        initMsgWallTextView()
        // The PPT fragment is placed by container id, so the container gets a fresh id before it
        // is detached and re-added under this layout's PPT slot.
        pptContainer.id = View.generateViewId()
        removeViewFromParent(pptContainer)
        toolboxLayer = findViewById(R.id.activity_live_toolbox)
        topMenuLayout = findViewById(R.id.activity_live_room_pad_room_top_container)
        pptContainerViewGroup = findViewById(R.id.activity_live_room_pad_room_ppt_container)
        pptContainerViewGroup?.apply {
            addView(pptContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        responderButtonContainer = toolboxLayer
        // commitAllowingStateLoss lets the fragments be attached even after state has been saved,
        // at the cost of not restoring that state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_live_room_pad_room_top_container, TopMenuFragment.newInstance())
            .replace(R.id.activity_live_room_pad_room_main_video_container, BaseMainVideoFragment.newInstance())
            .replace(R.id.activity_live_room_pad_room_interaction_container, ChatPadFragment.newInstance())
            .replace(pptContainer.id, PPTFragment.newInstance())
            .replace(R.id.activity_live_room_pad_room_speaker_video_container, SingleSpeakFragment.newInstance()).commitAllowingStateLoss()
        // Seeds the eye-care flag from the layout's initial visibility, so the observer added
        // later starts from what is already shown.
        routerViewModel.isShowEyeCare.value = findViewById<View>(R.id.activity_class_eye_care_layer).visibility == View.VISIBLE
    }

    override fun afterObserveSuccess() {
        super.afterObserveSuccess()
        routerViewModel.redPointNumber.observe(this) {
            it?.apply {
                var name = getString(R.string.chat)
                // With 3 unread messages the label becomes the chat string followed by "(3)"; zero
                // or less keeps the bare string.
                if (it > 0) {
                    name = "$name($it)"
                }
                findViewById<AppCompatTextView?>(R.id.tv_chat_name)?.text = name
            }
        }
        routerViewModel.action2Chat.observe(this) {
            it?.apply {
                // Null values are skipped, so the panel keeps its last visibility.
                if (this)
                    findViewById<FrameLayout>(R.id.activity_live_room_pad_room_interaction_container).visibility = View.VISIBLE
                else
                    findViewById<FrameLayout>(R.id.activity_live_room_pad_room_interaction_container).visibility = View.GONE
            }
        }
        routerViewModel.isShowEyeCare.observe(this) {
            it?.apply {
                findViewById<View>(R.id.activity_class_eye_care_layer).visibility = if (this) View.VISIBLE else View.GONE
            }
        }
    }

    override fun afterNavigateToMain() {
        super.afterNavigateToMain()
        findViewById<RelativeLayout?>(R.id.activity_live_room_pad_room_chat_container)?.setOnClickListener {
            routerViewModel.action2Chat.value = true
            // Opening chat also resets the unread count, which turns the label back to the bare
            // string.
            routerViewModel.redPointNumber.value = 0
        }
        val layoutParams = findViewById<View>(R.id.activity_live_room_pad_room_main_video_container).layoutParams
        // main and speaker video containers share a 16:9 height
        val height = resources.getDimensionPixelSize(R.dimen.main_video_single_width) * 9 / 16
        findViewById<View>(R.id.activity_live_room_pad_room_speaker_video_container).layoutParams.height = height
        layoutParams.height = height
    }
}
