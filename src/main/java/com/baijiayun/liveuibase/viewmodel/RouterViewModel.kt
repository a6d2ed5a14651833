package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.context.LiveRoom

/**
 * The live room screen's shared state, one per room activity: the entered room and what its panels
 * tell each other.
 */
class RouterViewModel : ViewModel() {
    lateinit var liveRoom: LiveRoom

    /** The eye-care layer is shown over the room. */
    val isShowEyeCare = MutableLiveData<Boolean>()

    /** Chat messages come in while the chat panel was closed. */
    val redPointNumber = MutableLiveData<Int>()

    /** The chat panel is opened (true) or closed (false). */
    val action2Chat = MutableLiveData<Boolean>()

    /** The local camera's picture is shown (the preview has it). */
    val shouldAttachVideo = MutableLiveData<Boolean>()

    fun isLiveRoomInitialized() = ::liveRoom.isInitialized

    // the live UI base, part 2

    /** The shop panel has closed (ShopFragment sets true on each close). */
    val actionCloseShopFragment = MutableLiveData<Boolean>()

    /** The room is a live-show room (the shop takes its live-show look); false for the pad room. */
    var supportLiveShow = false

    /** The live-show room's large-screen (EE) layout. */
    var liveEE = false

    fun isSupportLiveShow() = supportLiveShow

    fun isLiveEE() = liveEE
}
