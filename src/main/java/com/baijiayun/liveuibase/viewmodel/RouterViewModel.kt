package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPCommandLotteryModel
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel
import com.baijiayun.liveuibase.ppt.PPTView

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

    // live show (issue 13)

    /** The room is entered and its main screen shown. */
    val actionNavigateToMain = MutableLiveData<Boolean>()

    /** A chat message to report. */
    val action2Report = MutableLiveData<IMessageModel>()

    /** A picture to save (its URL). */
    val showSavePicDialog = MutableLiveData<String>()

    /** The command lottery that started: sending its command in the chat joins it. */
    val actionCommandLotteryStart = MutableLiveData<LPCommandLotteryModel>()

    /** The room is entered again (after an error). */
    val actionReEnterRoom = MutableLiveData<Boolean>()

    /** The error page goes. */
    val actionDismissError = MutableLiveData<Unit>()

    val actionShowToast = MutableLiveData<String>()

    /** A user's invitation to speak was sent (true) or taken back. */
    val timeOutStart = MutableLiveData<Pair<String, Boolean>>()

    /** Ids of the users invited to speak who have not answered. */
    val invitingUserIds: MutableCollection<String> = HashSet()

    /** A live card to show (its picture preview). */
    val action2Card = MutableLiveData<LPLiveCardModel>()

    /** The card shown opens its link. */
    val showCardWebViewPreviewDialog = MutableLiveData<Boolean>()

    /** A recharge order to pay with WeChat Pay. */
    val callUpWePay = MutableLiveData<LPRechargeParamsModel>()

    /** The token the user's reward account was bound with ("" for none). */
    var rewardToken = ""

    /** The room's courseware and whiteboard area. */
    lateinit var ppt: PPTView
}
