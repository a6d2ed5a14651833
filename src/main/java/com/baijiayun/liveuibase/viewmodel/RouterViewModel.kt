package com.baijiayun.liveuibase.viewmodel

import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.livecore.models.LPCommandLotteryModel
import com.baijiayun.livecore.models.LPComponentDestroyModel
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.LPMessageReferenceModel
import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel
import com.baijiayun.livecore.models.roomresponse.LPResActiveModel
import com.baijiayun.livecore.models.roomresponse.LPResVirtualGoodsModel
import com.baijiayun.liveuibase.ppt.PPTView
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData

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

    // live show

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

    // The live-room UI's pieces (live UI base): the room's notices, passed on by LiveRoomViewModel

    val answerStart = MutableLiveData<LPAnswerModel>()
    /** A message the teacher put on the message wall. */
    val actionMsgWallState = MutableLiveData<LPMessageModel>()
    val actionRollCallResult = MutableLiveData<LPRoomRollCallResultModel>()
    /** A user came on stage while the class is on. */
    val notifyActiveUserAdd = MutableLiveData<IMediaModel>()
    /** The teacher came on stage (told to students). */
    val notifyTeacherMedia = MutableLiveData<IMediaModel>()
    /** The users on stage (told to students). */
    val actionStudentActive = MutableLiveData<LPResActiveModel>()
    /** A gift sent to the room (shown to students). */
    val actionVirtualGoods = MutableLiveData<LPResVirtualGoodsModel>()
    /** A teacher's tool was closed (told to teachers and assistants). */
    val actionComponentDestroy = MutableLiveData<LPComponentDestroyModel>()
    /** The Q&A has news for this user, and a published question among it. */
    val hasNewQa = MutableLiveData<Boolean>()
    val hasNewQaPublished = MutableLiveData<Boolean>()

    // The chat

    /** The chat goes over to the group discussion. */
    val action2Discussion = MutableLiveData<Boolean>()
    /** The message quoted in the next one, with its content as shown; null when none is. */
    val referenceModel = MutableLiveData<Pair<LPMessageReferenceModel?, SpannableStringBuilder?>?>()

    // The stage and the PPT area

    /** The users whose hands are up. */
    val handsupList = MutableLiveData<List<IUserModel>>()
    /** 0: not on stage, 1: hand up, waiting for the teacher, 2: on stage. */
    val speakApplyStatus = MutableLiveData<Int>()
    /** Turn the local camera, both camera and microphone, or the microphone on (true) or off. */
    val actionAttachLocalVideo = MutableLiveData<Boolean>()
    val actionAttachLocalAVideo = MutableLiveData<Boolean>()
    val actionAttachLocalAudio = MutableLiveData<Boolean>()
    /** The PPT area's tool changes. */
    val actionNavigateToPPTDrawing = MutableLiveData<ShapeChangeData>()
    /** The item shown full screen; null when none is. */
    val switch2FullScreen = MutableLiveData<BaseSwitchItem?>()
    /** The item that went to the PPT area's place. */
    val switch2MaxScreen = MutableLiveData<BaseSwitchItem?>()

    private var isGetDrawingAuth = false

    /** A user was put on stage; no panel here follows it. */
    fun setActiveUserAdd(activeUserAdd: Boolean) {}

    fun isGetDrawingAuth() = isGetDrawingAuth

    fun setGetDrawingAuth(getDrawingAuth: Boolean) {
        isGetDrawingAuth = getDrawingAuth
    }

    /**
     * Teachers and assistants draw; a student draws with the teacher's drawing right, or on stage
     * outside a big class.
     */
    fun canStudentDraw() = liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant || isGetDrawingAuth ||
            (speakApplyStatus.value == 2 && liveRoom.roomInfo.roomType != LPConstants.LPRoomType.Multi)

    fun isLiveEE() = liveRoom.partnerConfig.liveEE

    /**
     * Switches PPT and video in the main area for everyone.
     */
    fun requestPPTVideoSwitch(isVideoInMain: Boolean) {
        liveRoom.requestPPTVideoSwitch(isVideoInMain)
    }

    fun exitFullScreen() {
        switch2FullScreen.value = null
    }

    // the live UI base, part 2

    /** The shop panel has closed (ShopFragment sets true on each close). */
    val actionCloseShopFragment = MutableLiveData<Boolean>()

    /** A live-show room (the shop's live-show look): the live-show room sets it, the pad room not. */
    var isSupportLiveShow = false
}
