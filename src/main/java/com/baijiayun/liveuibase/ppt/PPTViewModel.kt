/*
 * Turns live-room events into LiveData signals and router actions that drive the PPT area's
 * speaking, media and drawing controls. PPTViewModel reads the room through RouterViewModel and
 * shares speakApplyStatus with it. In that status, 0 means no application, 1 means an application
 * is pending and 2 means the user is on stage. subscribe() seeds the menu and speaker-mode values
 * from user type, room type and class state, then registers Rx subscriptions in
 * compositeDisposable. Public methods such as speakApply, changeAudio, changeVideo, changeDrawing
 * and onSpeakInvite handle user taps, and onCleared disposes the subscriptions.
 */
package com.baijiayun.liveuibase.ppt

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPConstants.LPMediaType
import com.baijiayun.livebase.context.LPConstants.LPRoomType
import com.baijiayun.livebase.context.LPConstants.LPUserType
import com.baijiayun.livebase.context.LPConstants.PPTEditMode
import com.baijiayun.livebase.context.LPConstants.ShapeType
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener
import com.baijiayun.livecore.models.LPAdminAuthModel
import com.baijiayun.livecore.models.imodels.IMediaControlModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseUIConstant.SelectSrc
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.utils.enableStartClass
import com.baijiayun.liveuibase.utils.isEnableDrawing
import com.baijiayun.liveuibase.utils.isGroupAuthInParentRoom
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Keeps no room state of its own beyond drawingMode and the LiveData fields; speak status, the
 * drawing-auth flag and the media attach actions live on routerViewModel.
 */
class PPTViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * Lazy, so the room is read from the router on first use; init's loadHandsUpList is that first
     * use.
     */
    val liveRoom: LiveRoom by lazy {
        routerViewModel.liveRoom
    }

    /**
     * This is the router's own LiveData object, so posting here updates every observer of
     * routerViewModel.handsupList.
     */
    val handsUpList: MutableLiveData<List<IUserModel>> by lazy {
        routerViewModel.handsupList
    }

    /**
     * Reset to false each time the hands-up list is reloaded.
     */
    val hasRead: MutableLiveData<Boolean> = MutableLiveData()
    val showTeacherMenu: MutableLiveData<Boolean> = MutableLiveData()
    val showStudentMenu: MutableLiveData<Unit> = MutableLiveData()
    val showH5PPTAuth: MutableLiveData<Boolean> = MutableLiveData()
    val showSpeakApplyCanceled: MutableLiveData<Unit> = MutableLiveData()
    val showAutoSpeak: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Carries the invite value of a speak-invite message addressed to the current user.
     */
    val showSpeakInviteDlg: MutableLiveData<Int> = MutableLiveData()
    val setAudition: MutableLiveData<Unit> = MutableLiveData()
    val showAssistantMenu: MutableLiveData<LPAdminAuthModel> = MutableLiveData()
    val showVideoStatus: MutableLiveData<Boolean> = MutableLiveData()
    val showAudioStatus: MutableLiveData<Boolean> = MutableLiveData()
    val enableSpeakerMode: MutableLiveData<Boolean> = MutableLiveData()
    val showForceSpeakDenyByServer: MutableLiveData<Unit> = MutableLiveData()
    val showSpeakClosedByServer: MutableLiveData<Unit> = MutableLiveData()
    val showSpeakApplyAgreed: MutableLiveData<Boolean> = MutableLiveData()
    val showSpeakApplyDisagreed: MutableLiveData<Unit> = MutableLiveData()
    val showPPTDrawBtn: MutableLiveData<Boolean> = MutableLiveData()
    val showForceSpeak: MutableLiveData<Boolean> = MutableLiveData()
    val showSpeakClosedByTeacher: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Pair of elapsed and total time of the pending speak application; see the countdown listener
     * in speakApply.
     */
    val showSpeakApplyCountDown: MutableLiveData<Pair<Int, Int>> = MutableLiveData()
    /**
     * Carries the string resource picked by showForceSpeakDlg(model).
     */
    val showForceSpeakDlg: MutableLiveData<Int> = MutableLiveData()

    /**
     * Last edit mode passed to changeDrawingStatus or reset by the class-end and drawing-auth
     * handlers; null until one of them runs.
     */
    private var drawingMode: PPTEditMode? = null

    fun isEnableDrawing() = routerViewModel.isEnableDrawing()

    /**
     * Posts rather than sets, so it can be called from any thread.
     */
    private fun showToastMessage(@StringRes resId: Int) {
        showToastMessage.postValue(resId)
    }

    /**
     * A null mode, meaning none has been recorded yet, is unequal to Normal and so counts as
     * drawing.
     */
    private fun isDrawing(): Boolean {
        return drawingMode != PPTEditMode.Normal
    }

    /**
     * Each new instance starts with no speak application and publishes the current hands-up queue;
     * subscribe() may later raise the status to 2 for students outside Multi rooms.
     */
    init {
        routerViewModel.speakApplyStatus.value = 0
        loadHandsUpList()
    }

    /**
     * Goes through changeDrawingStatus so drawingMode is reset to Normal together with the
     * navigation action, which makes later isDrawing checks false.
     */
    private fun cancelDrawingAuth() {
        changeDrawingStatus(ShapeChangeData(SelectSrc.Brush, PPTEditMode.Normal, null))
    }

    /**
     * Returns the user to status 0: stops publishing, clears speaker mode for non-staff, signals
     * the cancel UI and leaves drawing if active. It uses setValue, so it must run on the main
     * thread.
     */
    private fun cancelStudentSpeaking() {
        routerViewModel.speakApplyStatus.value = 0
        disableSpeakerMode()
        //去掉绘制权限
        showSpeakApplyCanceled.value = Unit
        if (isDrawing()) {
            cancelDrawingAuth()
        }
    }

    /**
     * Uses postValue because the speak-queue subscriptions that call it have no observeOn and may
     * emit off the main thread.
     */
    private fun loadHandsUpList() {
        handsUpList.postValue(liveRoom.speakQueueVM.applyList)
        hasRead.postValue(false)
    }

    fun canStartClass(): Boolean {
        return enableStartClass(routerViewModel.liveRoom)
    }

    /**
     * Stops the stream and asks the router to detach the local camera; called only for assistants
     * at class end.
     */
    private fun disableAssistant() {
        liveRoom.recorder.stopPublishing()
        routerViewModel.actionAttachLocalVideo.value = false
    }

    /**
     * Teachers and assistants, group roles included, keep their enableSpeakerMode value; for
     * everyone the stream stops and the router is asked to detach local audio and video.
     */
    private fun disableSpeakerMode() {
        if (!liveRoom.isTeacherOrAssistant() && !liveRoom.isGroupTeacherOrAssistant()) {
            enableSpeakerMode.value = false
        }
        liveRoom.recorder.stopPublishing()
        routerViewModel.actionAttachLocalAVideo.value = false
    }

    /**
     * && binds tighter than ||, so the flag is true for a student in any room type other than
     * Multi, or for any teacher or assistant. A student in a Multi room gets false, and students
     * in other rooms go straight to status 2 without applying.
     */
    private fun initSpeakerModeLiveData() {
        enableSpeakerMode.value = liveRoom.currentUser.type == LPUserType.Student && liveRoom.roomInfo.roomType != LPRoomType.Multi
                || liveRoom.isTeacherOrAssistant() || liveRoom.isGroupTeacherOrAssistant()
        if (liveRoom.currentUser.type == LPUserType.Student && liveRoom.roomInfo.roomType != LPRoomType.Multi) {
            routerViewModel.speakApplyStatus.value = 2
        }
    }

    /**
     * Sends only the navigation action; callers set drawingMode themselves when isDrawing must
     * follow.
     */
    private fun navigateToPPTDrawing(enableDraw: Boolean) {
        routerViewModel.actionNavigateToPPTDrawing.value = ShapeChangeData(
                SelectSrc.Brush,
                if (enableDraw) PPTEditMode.ShapeMode else PPTEditMode.Normal,
                ShapeType.Doodle
        )
    }

    /**
     * For assistants, a disagreed model ends speaking and drawing without touching
     * speakApplyStatus, and an agreed one syncs mic and camera to the model. Audio is detached
     * whenever it is off, even if not attached, while video is detached only if attached.
     */
    private fun showAssistantMediaControl(model: IMediaControlModel) {
        if (!model.isApplyAgreed) {
            disableSpeakerMode()
            if (isDrawing()) {
                cancelDrawingAuth()
            }
        } else {
            if (model.isAudioOn && !liveRoom.recorder.isAudioAttached) {
                routerViewModel.actionAttachLocalAudio.value = true
            } else if (!model.isAudioOn) {
                liveRoom.recorder.detachAudio()
            }
            if (model.isVideoOn && !liveRoom.recorder.isVideoAttached) {
                routerViewModel.actionAttachLocalVideo.value = true
            } else if (!model.isVideoOn && liveRoom.recorder.isVideoAttached) {
                routerViewModel.actionAttachLocalVideo.value = false
            }
        }
    }

    /**
     * Picks the hint by what gets auto-attached: auto-open camera plus audio on attaches both with
     * the all hint, camera alone attaches video, and audio alone attaches audio. Neither attaches
     * nothing and shows the plain tip. The camera choice follows the room's auto-open flag, not
     * model.isVideoOn.
     */
    private fun showForceSpeakDlg(model: IMediaControlModel) {
        // This cast throws ClassCastException if the model is any other IMediaControlModel
        // implementation.
        model as LPResRoomMediaControlModel
        var hint = R.string.live_force_speak_tip_all
        if (liveRoom.autoOpenCameraStatus && model.isAudioOn) {
            routerViewModel.actionAttachLocalAVideo.value = true
        } else if (liveRoom.autoOpenCameraStatus) {
            routerViewModel.actionAttachLocalVideo.value = true
            hint = R.string.live_force_speak_tip_video
        } else if (model.isAudioOn) {
            routerViewModel.actionAttachLocalAudio.value = true
            hint = R.string.live_force_speak_tip_audio
        } else {
            hint = R.string.live_force_speak_tip
        }
        showForceSpeakDlg.value = hint
    }

    /**
     * Handles a media-control message for a student. Agreed while not at status 2 puts the user on
     * stage and shows the force-speak dialog. Agreed at status 2 syncs mic and camera to the
     * model. Disagreed resets the status to 0; Multi rooms then end speaking fully, while other
     * rooms only detach video and stop publishing.
     */
    private fun showStudentMediaControl(model: IMediaControlModel) {
        if (model.isApplyAgreed) {
            // A null status also takes this branch.
            if (routerViewModel.speakApplyStatus.value == null || routerViewModel.speakApplyStatus.value != 2) {
                //没处于连麦状态的学生端收到该信令的处理
                routerViewModel.speakApplyStatus.value = 2
                enableSpeakerMode.value = true
                showForceSpeak.value = isEnableDrawing()
                showForceSpeakDlg(model)
            } else {
                //进行实际的媒体流控制
                if (model.isAudioOn) {
                    routerViewModel.actionAttachLocalAudio.value = true
                } else {
                    liveRoom.recorder.detachAudio()
                }
                //已处于连麦状态的学生端处理
                if (model.isVideoOn && !liveRoom.recorder.isVideoAttached) {
                    routerViewModel.actionAttachLocalVideo.value = true
                } else if (!model.isVideoOn && liveRoom.recorder.isVideoAttached) {
                    routerViewModel.actionAttachLocalVideo.value = false
                }
            }
        } else {
            routerViewModel.speakApplyStatus.value = 0
            if (liveRoom.roomInfo.roomType == LPRoomType.Multi) {
                disableSpeakerMode()
                if (isDrawing()) {
                    cancelDrawingAuth()
                }
            } else {
                routerViewModel.actionAttachLocalVideo.value = false
                liveRoom.recorder.stopPublishing()
            }
            // No closed-by-teacher signal is sent when the user turned themselves off; the
            // signal's value is true only in SmallGroup rooms.
            if (model.senderUserId != liveRoom.currentUser.userId) {
                showSpeakClosedByTeacher.value = liveRoom.roomInfo.roomType == LPRoomType.SmallGroup
            }
        }
        // Runs after either branch: in a Multi room, a message with audio and video both off ends
        // speaking even when isApplyAgreed is true. For example, an agreed message with both off
        // received at status 2 still leaves the status at 0.
        if (!model.isAudioOn && !model.isVideoOn && liveRoom.roomInfo.roomType == LPRoomType.Multi) {
            cancelStudentSpeaking()
        }
    }

    fun startClass() {
        liveRoom.requestClassStart()
    }

    /**
     * Acts by speakApplyStatus: 0 requests a slot, 1 withdraws the pending request and 2 leaves
     * the stage. A null status matches no branch and does nothing.
     */
    fun speakApply() {
        when (routerViewModel.speakApplyStatus.value) {
            0 -> {
                // Raising hands is blocked for the room, so the status stays 0.
                if (liveRoom.forbidRaiseHandStatus) {
                    showToastMessage(R.string.live_forbid_raise_hand)
                    return
                }
                liveRoom.speakQueueVM
                        .requestSpeakApply(object : OnSpeakApplyCountDownListener {
                            // Converts remaining time into elapsed time; for example, leftTime 7
                            // of allTime 10 gives (3, 10).
                            override fun onTimeCountDown(leftTime: Int, allTime: Int) {
                                showSpeakApplyCountDown.value = (allTime - leftTime) to allTime
                            }

                            // The request ran out without an answer, so it is cancelled on the
                            // speak queue as well as locally.
                            override fun onTimeOut() {
                                routerViewModel.speakApplyStatus.value = 0
                                liveRoom.speakQueueVM.cancelSpeakApply()
                                showSpeakApplyCanceled.value = Unit
                                showToastMessage(R.string.live_media_speak_apply_timeout)
                            }
                        })

                // Set as soon as the request is issued, not on any reply; a later speak response,
                // deny or timeout moves it on.
                routerViewModel.speakApplyStatus.value = 1
                showToastMessage(R.string.live_waiting_speak_apply_agree)
            }
            1 -> {
                routerViewModel.speakApplyStatus.value = 0
                liveRoom.speakQueueVM.cancelSpeakApply()
                showSpeakApplyCanceled.value = Unit
            }
            2 -> {
                //停止申请，关闭麦克风和摄像头
                cancelStudentSpeaking()
            }
        }
    }

    fun canStudentDraw() = routerViewModel.canStudentDraw()


    /**
     * Pushes initial values with setValue, so it must run on the main thread. Calling it twice
     * would register every subscription twice.
     */
    override fun subscribe() {
        compositeDisposable.add(
                liveRoom.speakQueueVM.run {
                    // Apply and apply-deny events both refresh the hands-up list; there is no
                    // observeOn here, which is why loadHandsUpList posts.
                    observableOfSpeakApply.mergeWith(observableOfSpeakApplyDeny)
                }
                        .subscribe { loadHandsUpList() }
        )

        compositeDisposable.add(
                liveRoom.speakQueueVM.observableOfSpeakResponse.subscribe {
                    loadHandsUpList()
                }
        )
        // Staff get the teacher menu, with a false value when isGroupAuthInParentRoom holds; all
        // other users get the student menu.
        if (liveRoom.isTeacherOrAssistant() || liveRoom.isGroupTeacherOrAssistant()) {
            showTeacherMenu.value = !isGroupAuthInParentRoom(liveRoom)
        } else {
            showStudentMenu.value = Unit
        }

        compositeDisposable.add(
                liveRoom.observableOfH5PPTAuth.observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            showH5PPTAuth.value = it
                        }
        )

        // A broadcast start with status true drops a pending application or ends active speaking,
        // the same as the user's own cancel in speakApply.
        compositeDisposable.add(
                liveRoom.observableOfBroadcastBegin
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { broadcastBeginModel ->
                            if (broadcastBeginModel.status) {
                                when (routerViewModel.speakApplyStatus.value) {
                                    1 -> {
                                        routerViewModel.speakApplyStatus.value = 0
                                        liveRoom.speakQueueVM.cancelSpeakApply()
                                        showSpeakApplyCanceled.value = Unit
                                    }
                                    2 -> {
                                        //停止申请，关闭麦克风和摄像头
                                        cancelStudentSpeaking()
                                    }
                                }
                            }
                        }
        )
        // On class end, a pending application is withdrawn, and an active speaker stops publishing
        // and leaves drawing. At status 0 or null, an assistant stops its stream. The router's
        // drawing-auth flag is cleared in every case.
        compositeDisposable.add(
                liveRoom.observableOfClassEnd.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    when (routerViewModel.speakApplyStatus.value) {
                        1 -> {
                            routerViewModel.speakApplyStatus.value = 0
                            liveRoom.speakQueueVM.cancelSpeakApply()
                            showSpeakApplyCanceled.value = Unit
                        }
                        2 -> {
                            routerViewModel.speakApplyStatus.value = 0
                            disableSpeakerMode()
                            showSpeakApplyCanceled.value = Unit
                            // Resets drawingMode directly; the action carries a Doodle shape,
                            // whereas cancelDrawingAuth passes none.
                            if (isDrawing()) {
                                navigateToPPTDrawing(false)
                                drawingMode = PPTEditMode.Normal
                            }
                        }
                        else -> {
                            if (liveRoom.currentUser != null && liveRoom.currentUser.type == LPUserType.Assistant) {
                                disableAssistant()
                            }
                        }
                    }
                    routerViewModel.setGetDrawingAuth(false)
                })

        // Students outside Multi rooms are put on stage at subscription time, whether or not class
        // has started; showAutoSpeak carries whether they may draw.
        if (liveRoom.currentUser.type == LPUserType.Student && liveRoom.roomInfo.roomType != LPRoomType.Multi) {
            showAutoSpeak.value = isEnableDrawing()
            routerViewModel.speakApplyStatus.value = 2
        }

        compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakInvite.observeOn(AndroidSchedulers.mainThread())
                .filter { !routerViewModel.isLiveEE() }
                .subscribe { lpResSpeakInviteModel ->
                    if (liveRoom.currentUser.userId == lpResSpeakInviteModel.to) {
                        showSpeakInviteDlg.value = lpResSpeakInviteModel.invite
                    }
                })

        if (liveRoom.isAudition()) {
            setAudition.value = Unit
        }

        compositeDisposable.add(
                liveRoom.observableOfAdminAuth
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // A null painter counts as no permission, so drawing is switched back
                            // to Normal before the menu updates; drawingMode itself is left
                            // unchanged here.
                            if (!(it.painter ?: false)) {
                                navigateToPPTDrawing(false)
                            }
                            showAssistantMenu.value = it
                        }
        )
        compositeDisposable.add(
                liveRoom.recorder.observableOfCameraOn
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            showVideoStatus.value = it
                        }
        )
        compositeDisposable.add(
                liveRoom.recorder.observableOfMicOn
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            showAudioStatus.value = it
                        }
        )

        // Group teachers and assistants also pass this check and start with speaker mode off. The
        // class-started step after it turns the flag back on for them and for students outside
        // Multi rooms, so these two steps must stay in this order.
        if (!liveRoom.isTeacherOrAssistant()) {
            enableSpeakerMode.value = false
        }

        if (liveRoom.isClassStarted) {
            initSpeakerModeLiveData()
        }

        // Each class-start event reapplies the same initial speaker state.
        compositeDisposable.add(
                liveRoom.observableOfClassStart
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            initSpeakerModeLiveData()
                        }
        )

        // There is no observeOn because only recorder calls are made here. When all audio is
        // forbidden, non-staff drop their mic if it is attached.
        compositeDisposable.add(
                liveRoom.observableOfForbidAllAudioStatus
                        .subscribe {
                            if (it && !liveRoom.isTeacherOrAssistant()) {
                                if (liveRoom.recorder.isAudioAttached) {
                                    liveRoom.recorder.detachAudio()
                                }
                            }
                        }
        )

        // Teachers stop here; assistants and students register the remaining handlers, and
        // media-control messages branch by user type.
        if (liveRoom.currentUser.type != LPUserType.Teacher) {

            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfMediaDeny
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // A server refusal of media shows the deny notice and ends
                                // speaking; outside Multi rooms it also sets showAutoSpeak again
                                // with the drawing flag.
                                showForceSpeakDenyByServer.value = Unit
                                cancelStudentSpeaking()
                                if (liveRoom.roomInfo.roomType != LPRoomType.Multi) {
                                    showAutoSpeak.value = isEnableDrawing()
                                }
                            }
            )

            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfSpeakApplyDeny
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // The merged subscription above also reacts to this stream and
                                // refreshes the hands-up list; both run for each deny event.
                                routerViewModel.speakApplyStatus.value = 0
                                liveRoom.speakQueueVM.cancelSpeakApply()
                                showSpeakClosedByServer.value = Unit
                            }
            )

            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfMediaControl
                            .filter { !routerViewModel.isLiveEE() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                if (liveRoom.currentUser.type == LPUserType.Assistant) {
                                    showAssistantMediaControl(it)
                                } else {
                                    showStudentMediaControl(it)
                                }
                            }
            )

            compositeDisposable.add(
                    liveRoom.onlineUserVM.publishSubjectOfActiveUserAdd
                            .filter { it.user.userId.equals(routerViewModel.liveRoom.currentUser.userId) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Being made an active user puts the current user on stage like an
                                // agreed apply; the camera attach request follows the room's
                                // auto-open flag.
                                routerViewModel.setActiveUserAdd(true)
                                routerViewModel.speakApplyStatus.value = 2
                                enableSpeakerMode.value = true
                                showForceSpeak.value = isEnableDrawing()
                                routerViewModel.actionAttachLocalVideo.value = routerViewModel.liveRoom.autoOpenCameraStatus
                            }
            )

            compositeDisposable.add(
                    liveRoom.onlineUserVM.publishSubjectOfActiveUserRemove
                            .filter { it.user.userId.equals(routerViewModel.liveRoom.currentUser.userId) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Removal from active users ends speaking the same way a user
                                // cancel does.
                                cancelStudentSpeaking()
                            }
            )

            compositeDisposable.add(
                    liveRoom.onlineUserVM.publishSubjectOfActiveUserAddDeny
                            .filter { it.user.userId.equals(routerViewModel.liveRoom.currentUser.userId) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Adding the current user was refused, and the seat-full toast is
                                // shown.
                                showToastMessage(R.string.bjy_base_seat_full_tip)
                            }
            )

            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfSpeakResponse
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter { it.user.userId == liveRoom.currentUser.userId }
                            .subscribe {
                                if (it.isApplyAgreed) {
                                    // 退出全屏
                                    routerViewModel.exitFullScreen()
                                    routerViewModel.speakApplyStatus.value = 2
                                    enableSpeakerMode.value = true
                                    showSpeakApplyAgreed.value = isEnableDrawing()
                                    if (liveRoom.autoOpenCameraStatus) {
                                        // With auto-open, one combined request is sent when both
                                        // camera and mic are missing, and otherwise only the
                                        // missing one. For example, with video attached and audio
                                        // not, only the audio action is sent. Without auto-open,
                                        // only audio is requested.
                                        val sendCamera = liveRoom.recorder != null && !liveRoom.recorder.isVideoAttached
                                        val sendMic = liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached
                                        if (sendCamera && sendMic) {
                                            routerViewModel.actionAttachLocalAVideo.value = true
                                        } else if (sendCamera) {
                                            routerViewModel.actionAttachLocalVideo.value = true
                                        } else if (sendMic) {
                                            routerViewModel.actionAttachLocalAudio.value = true
                                        }
                                    } else if (liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached) {
                                        routerViewModel.actionAttachLocalAudio.value = true
                                    }
                                } else {
                                    routerViewModel.speakApplyStatus.value = 0
                                    // A rejection sent by the user themself shows no notice.
                                    if (it.senderUserId != liveRoom.currentUser.userId) {
                                        showSpeakApplyDisagreed.value = Unit
                                    }
                                }
                            }
            )

            compositeDisposable.add(
                    liveRoom.speakQueueVM.publishSubjectOfStudentDrawingAuth
                            .delay(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Grants or revokes that match the router's current flag are
                                // dropped as duplicates; a real change toggles the draw button and
                                // resets drawing to Normal.
                                if (it) {
                                    if (routerViewModel.isGetDrawingAuth()) {
                                        return@subscribe
                                    }
                                    routerViewModel.setGetDrawingAuth(true)
                                    showPPTDrawBtn.value = true
                                } else {
                                    if (!routerViewModel.isGetDrawingAuth()) {
                                        return@subscribe
                                    }
                                    routerViewModel.setGetDrawingAuth(false)
                                    showPPTDrawBtn.value = false
                                }
                                navigateToPPTDrawing(false)
                                drawingMode = PPTEditMode.Normal
                            }
            )

            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfMicApply
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Reply to the user's mic request: an agreement attaches audio,
                                // and both answers show a toast.
                                if (it) {
                                    showToastMessage(R.string.bjy_base_request_open_mic_agree)
                                    routerViewModel.actionAttachLocalAudio.value = true
                                } else {
                                    showToastMessage(R.string.bjy_base_request_open_mic_deny)
                                }
                            }
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription registered in subscribe().
        RxUtils.dispose(compositeDisposable)
    }

    /**
     * Toggles the mic. Turning it off keeps publishing while video is still attached and stops the
     * stream otherwise; turning it on is handed to the router action.
     */
    fun changeAudio() {
        if (liveRoom.recorder.isAudioAttached) {
            liveRoom.recorder.detachAudio()
            if (liveRoom.recorder.isVideoAttached) {
                return
            }
            liveRoom.recorder.stopPublishing()
        } else {
            routerViewModel.actionAttachLocalAudio.value = true
        }
    }

    /**
     * Refused in audio-only rooms. Turning video off keeps publishing while audio is attached,
     * mirroring changeAudio.
     */
    fun changeVideo() {
        if (liveRoom.roomMediaType == LPMediaType.Audio) {
            showToastMessage(R.string.live_audio_room_error)
            return
        }
        if (liveRoom.recorder.isVideoAttached) {
            routerViewModel.actionAttachLocalVideo.value = false
            if (liveRoom.recorder.isAudioAttached) {
                return
            }
            liveRoom.recorder.stopPublishing()
        } else {
            // Starts publishing before the router attaches the camera, whereas changeAudio does
            // not call publish.
            liveRoom.recorder.publish()
            routerViewModel.actionAttachLocalVideo.value = true
        }
    }

    /**
     * Checks run in order: the router's canStudentDraw, applied to every user type, then the
     * assistant painter flag, then staff, a started class or a switch back to Normal. For example,
     * a student asking for ShapeMode before class gets the class-not-started toast, while asking
     * for Normal passes.
     */
    fun changeDrawing(shapeChangeData: ShapeChangeData) {
        if (!routerViewModel.canStudentDraw()) {
            showToastMessage(R.string.live_cant_draw)
            return
        }
        // An assistant whose adminAuth is null is not blocked by this check.
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant && liveRoom.adminAuth != null && !liveRoom.adminAuth.painter) {
            showToastMessage(R.string.live_room_paint_permission_forbid)
        } else if (liveRoom.isTeacherOrAssistant() || liveRoom.isGroupTeacherOrAssistant() || liveRoom.isClassStarted
                || shapeChangeData.pptEditMode == PPTEditMode.Normal) {
            changeDrawingStatus(shapeChangeData)
        } else {
            showToastMessage(R.string.live_cant_draw_class_not_start)
        }
    }

    /**
     * Records the mode so isDrawing and later resets see it; this path skips the permission checks
     * in changeDrawing.
     */
    fun changeDrawingStatus(shapeChangeData: ShapeChangeData) {
        drawingMode = shapeChangeData.pptEditMode
        routerViewModel.actionNavigateToPPTDrawing.value = shapeChangeData
    }

    /**
     * Includes group roles, unlike liveRoom.isTeacherOrAssistant alone.
     */
    fun isTeacherOrAssistant(): Boolean {
        return routerViewModel.liveRoom.isTeacherOrAssistant() || routerViewModel.liveRoom.isGroupTeacherOrAssistant()
    }


    /**
     * The reply is sent for any value; only allow == 1 puts the user on stage, using the same
     * media logic as an agreed speak response.
     */
    fun onSpeakInvite(allow: Int) {
        liveRoom.speakQueueVM.sendSpeakInvite(allow)
        if (allow == 1) {
            routerViewModel.speakApplyStatus.value = 2
            if (liveRoom.autoOpenCameraStatus) {
                val sendCamera = liveRoom.recorder != null && !liveRoom.recorder.isVideoAttached
                val sendMic = liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached
                if (sendCamera && sendMic) {
                    routerViewModel.actionAttachLocalAVideo.value = true
                } else if (sendCamera) {
                    routerViewModel.actionAttachLocalVideo.value = true
                } else if (sendMic) {
                    routerViewModel.actionAttachLocalAudio.value = true
                }
            } else if (liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached) {
                routerViewModel.actionAttachLocalAudio.value = true
            }
            showForceSpeak.value = isEnableDrawing()
            enableSpeakerMode.value = true
        }
    }
}
