/*
 * Fills the main video slot with an item that has no user and no stream. It inflates the video
 * item layout, registers clicks on it and starts in MainVideo status, while every stream and user
 * query returns false or an empty value. Its option menu offers toggling full screen and swapping
 * with the PPT. A swap goes through switchPPTVideoSync, which may first ask whether to apply the
 * swap for the whole class or only locally. Both dialogs are kept in fields so onRemove can close
 * them.
 */
package com.baijiayun.liveuibase.speaklist

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.utils.hideFunctionXunlong
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

/**
 * Placeholder entry for the main video slot; it has no user and carries no stream.
 * */
open class PlaceholderItem(rootView: ViewGroup, routerViewModel: RouterViewModel) : BaseSwitchItem(routerViewModel), Playable {

    /**
     * The cast throws ClassCastException on first access if the root view's context is not an
     * Activity.
     */
    val context by lazy { rootView.context as Activity }
    val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }
    /**
     * Inflated without attaching to rootView, so the caller has to place it using getView.
     */
    var container: ViewGroup = LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_item_video, rootView, false) as ViewGroup
    /**
     * Both dialog references are kept only so onRemove can dismiss whatever is still on screen.
     */
    private var optionsDialog: Dialog? = null
    private var switchDialog: Dialog? = null

    init {
        // Property initializers run before init, so container already exists here.
        registerClickEvent(container)
        status = SwitchableStatus.MainVideo
    }

    private fun getString(@StringRes src: Int): String {
        return context.getString(src)
    }

    private fun showSwitchDialog() {
        // Outside LiveRoomBaseActivity nothing happens at all, so neither a dialog nor a swap.
        if (context !is LiveRoomBaseActivity) return
        if (context.isFinishing || context.isDestroyed) return
        switchDialog = ThemeMaterialDialogBuilder(context)
                .title(getString(R.string.live_exit_hint_title))
                .content(getString(R.string.live_pad_sync_video_ppt))
                .positiveText(R.string.live_pad_switch_sync)
                .negativeText(R.string.live_pad_switch_local)
                .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
                .onPositive { _, _ ->
                    switch2MaxScreenSync()
                }
                .onNegative { _, _ ->
                    switch2MaxScreenLocal()
                }
                .show()
    }

    private fun switch2MaxScreenLocal() {
        // Calls the base implementation directly because calling the override here would re-enter
        // the sync check and the dialog.
        super@PlaceholderItem.switchPPTVideoSync()
    }

    private fun switch2MaxScreenSync() {
        // Asks the room to sync the swap first, then performs the same local swap.
        routerListener.requestPPTVideoSwitch(true)
        switch2MaxScreenLocal()
    }

    override fun switchPPTVideoSync() {
        // All three conditions must hold. A student, or a teacher before class starts, always
        // swaps locally without a prompt.
        if (liveRoom.isSyncPPTVideo &&
                (liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant) &&
                liveRoom.isClassStarted) {
            showSwitchDialog()
        } else {
            switch2MaxScreenLocal()
        }
    }

    override fun showOptionDialog() {
        if (routerListener.isInDiscussMode) return
        if (routerListener.liveRoom.hideFunctionXunlong()) return

        // For example, with MainItem as returned below, outside full screen and with swapping
        // allowed, the menu shows full screen followed by max screen.
        val names = mutableListOf<String>()
        if (isInFullScreen) names.add(getString(R.string.live_full_screen_exit))
        else if (switchableType != SwitchableType.SpeakItem) names.add(getString(R.string.bjy_base_full_screen))


        if (!isInFullScreen && canSwitchPPTAndMainVideo) {
            names.add(getString(R.string.live_max_screen))
        }
        // An empty list means no entry applies, so no dialog is built.
        if (context.isFinishing || names.isEmpty()) return
        optionsDialog = ThemeMaterialDialogBuilder(context)
                .items(names)
                .itemsCallback { dialog, _, _, text ->
                    if (context.isFinishing || context.isDestroyed) return@itemsCallback
                    // Picks the action by comparing the tapped text with the resource strings, so
                    // these three strings must stay distinct.
                    if (getString(R.string.live_max_screen) == text.toString()) {
                        switchPPTVideoSync()
                    } else if (getString(R.string.bjy_base_full_screen) == text.toString()) {
                        switchToFullScreen(true)
                    } else if (getString(R.string.live_full_screen_exit) == text.toString()) {
                        switchToFullScreen(false)
                    }
                    dialog.dismiss()
                }
                .show()
    }

    override fun getItemType() = SpeakItemType.Presenter

    override fun getSwitchableType() = SwitchableType.MainItem

    override fun getView() = container
    override fun getIdentity() = ""
    override fun getUser() = LPUserModel()
    override fun isStreaming() = false
    override fun hasVideo() = false
    override fun hasAudio() = false
    override fun isVideoStreaming() = false
    override fun isAudioStreaming() = false
    override fun notifyAwardChange(count: Int) {}
    override fun refreshPlayable() {}
    override fun refreshPlayable(videoOn: Boolean, audioOn: Boolean) {}
    override fun stopStreaming() {}
    override fun isPlaceholderItem() = true

    fun onRemove() {
        // Dismisses only dialogs that are still showing.
        if (optionsDialog?.isShowing == true) optionsDialog?.dismiss()
        if (switchDialog?.isShowing == true) switchDialog?.dismiss()
    }
}
