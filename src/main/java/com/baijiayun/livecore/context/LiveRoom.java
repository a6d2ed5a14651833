package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPBroadcastBeginModel;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPComponentDestroyModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.livecore.models.LPQuestionSendModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.PublishRedPacketModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPResActiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResVirtualGoodsModel;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPStudyReportModel;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;
import com.baijiayun.livecore.models.studyreport.LPStudyReportInfo;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ZXYBVM;
import com.baijiayun.livecore.viewmodels.impl.LPShapeReceiverListener;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import java.util.List;

import io.reactivex.Observable;

/**
 * An entered live room, as the room's screens use it.
 */
public interface LiveRoom {

    LPUserModel getCurrentUser();

    LPEnterRoomNative.LPRoomInfo getRoomInfo();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    boolean isClassStarted();

    void requestClassStart();

    /**
     * Each start of the class.
     */
    Observable<Integer> getObservableOfClassStart();

    SpeakQueueVM getSpeakQueueVM();

    LPRecorder getRecorder();

    /**
     * Errors of the room while it is entered (network, permissions, kick-out of the servers).
     */
    void setOnLiveRoomErrorListener(OnLiveRoomErrorListener listener);

    /**
     * Leaves the room: publishing stops, the RTC room is left, its view models stop and both servers
     * are left.
     */
    void quitRoom();

    // The PPT screen and the whiteboards; their view models stop when the room is left.

    DocListVM getDocListVM();

    /**
     * A started PPT view model that tells the PPT screen the pages and page changes.
     */
    PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface listener);

    /**
     * A shape view model whose receiver draws the room's shapes.
     */
    ShapeVM newShapeVM(LPShapeReceiverListener listener);

    // live show: the chat, tools, live-show server calls and online users, the player,
    // the room's role labels, whether students may raise hands, whether the room is broadcast

    ChatVM getChatVM();

    ToolBoxVM getToolBoxVM();

    LiveShowVM getLiveShowVM();

    OnlineUserVM getOnlineUserVM();

    LPPlayer getPlayer();

    /**
     * The partner's name for the teacher role, or null for the default.
     */
    String getCustomizeTeacherLabel();

    String getCustomizeAssistantLabel();

    boolean hasStudentRaise();

    boolean isBroadcasting();

    /**
     * Hands out a red packet of score points in number parts, to be taken within duration seconds;
     * emits it on the main thread once the server has it.
     */
    Observable<PublishRedPacketModel> requestRedPacketPublish(int number, int score, int duration);

    /**
     * This room is the parent room of its classes (groups).
     */
    boolean isParentRoom();

    // The live-room UI (live UI base): roles, the room's settings and state, the stage, chat and
    // Q&A, and the room's notices.

    boolean isTeacherOrAssistant();

    /**
     * A teacher or assistant of a group.
     */
    boolean isGroupTeacherOrAssistant();

    /**
     * The user entered on trial.
     */
    boolean isAudition();

    /**
     * Switching PPT and video in the main area is done for everyone (the partner's setting).
     */
    boolean isSyncPPTVideo();

    /**
     * A user who comes on stage turns the camera on (the partner's setting).
     */
    boolean getAutoOpenCameraStatus();

    boolean getForbidRaiseHandStatus();

    LPConstants.LPMediaType getRoomMediaType();

    /**
     * An assistant's permissions (an empty model until the teacher gives any).
     */
    LPAdminAuthModel getAdminAuth();

    Observable<LPAdminAuthModel> getObservableOfAdminAuth();

    /**
     * Whether this user may work the H5 courseware.
     */
    Observable<Boolean> getObservableOfH5PPTAuth();

    Observable<LPBroadcastBeginModel> getObservableOfBroadcastBegin();

    /**
     * Each end of the class.
     */
    Observable<Integer> getObservableOfClassEnd();

    /**
     * Each class switch that takes this class's users out of the room (its servers are left).
     */
    Observable<Integer> getObservableOfClassSwitch();

    Observable<Boolean> getObservableOfForbidAllAudioStatus();

    /**
     * Answer sheets started, as the room server tells them or as a teacher's broadcast.
     */
    Observable<LPAnswerModel> getObservableOfAnswerStart();

    Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart();

    Observable<LPMessageModel> getObservableOfMessageWall();

    Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult();

    Observable<LPComponentDestroyModel> getObservableOfComponentDestroy();

    /**
     * The users on stage, whenever they change.
     */
    Observable<LPResActiveModel> getObservableOfMediaActive();

    Observable<LPResVirtualGoodsModel> getObservableOfVirtualGoods();

    /**
     * Asks the teachers a question (the Q&A); an error when it may not be sent.
     */
    LPError sendQuestion(String content);

    Observable<LPQuestionSendModel> getObservableOfQuestionSend();

    Observable<LPQuestionPubModel> getObservableOfQuestionPub();

    /**
     * Switches PPT and video in the main area for everyone (a teacher's or an assistant's call).
     */
    void requestPPTVideoSwitch(boolean isVideoInMain);

    /**
     * The same user entered the room elsewhere; the room server left this one.
     */
    Observable<LPResRoomLoginConflictModel> getObservableOfLoginConflict();

    /**
     * The room put this user out (kicked out, trial over), with why.
     */
    Observable<LPError> getObservableOfKickOut();

    /**
     * The web page a teacher opened for the room, or closed.
     */
    Observable<LPWebPageInfoModel> getObservableOfWebPageInfo();

    // The live UI base, part 2: courseware and the room-control settings.

    CloudFileVM getCloudFileVM();

    /** Each time raising hands is forbidden or allowed. */
    Observable<Boolean> getObservableOfForbidRaiseHand();

    boolean getForbidAllAudioStatus();

    /** Whether chat is forbidden for everyone. */
    boolean isForbidAllChat();

    void requestForbidRaiseHand(boolean forbid);

    void requestForbidAllAudio(boolean forbid);

    void requestForbidAllChat(boolean forbid);
    // group class: the presenter, the classroom template and layout, cloud recording,
    // muting, awards, media courseware, the study room, the writing board and study reports

    IUserModel getPresenterUser();

    LPConstants.SmallClassTemplateType getSmallClassTemplateType();

    boolean enableFixChatPanel1v1();

    LPConstants.RoomLayoutMode getCurrentRoomLayout();

    Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch();

    LPDisableOtherStuVideoModel getDisableOtherStudentVideoData();

    Observable<LPDisableOtherStuVideoModel> getObservableOfDisableOtherStudentVideo();

    /**
     * Starts (Recording) or stops (Paused) the cloud recording; startNew first makes the recording
     * so far into a playback.
     */
    void requestCloudRecord(LPConstants.CloudRecordStatus status, boolean startNew);

    /**
     * The cloud recording's state now, then each change.
     */
    Observable<LPResCloudRecordModel> getObservableOfCloudRecordStatus();

    void requestQuickMuteAllStudentMic(boolean mute);

    Observable<Boolean> getObservableOfQuickMute();

    StudyRoomVM getStudyRoomVM();

    ZXYBVM getZXYBVM();

    /**
     * Starts making the room's study reports: the task's number.
     */
    Observable<String> requestStudyReport();

    Observable<Integer> getTaskStateSegment(String taskNo);

    Observable<List<LPStudyReportModel>> getStudyReportList();

    Observable<LPStudyReportInfo> getBlackboardImgList(String whiteboardUrl);

    void requestRoomLayoutSwitch(LPConstants.RoomLayoutMode layoutMode);

    /**
     * A media courseware starts (true) or stops playing.
     */
    Observable<Boolean> getObservableOfPlayMedia();

    /**
     * Gives the user (number) the award (its key); everyone hears of it.
     */
    void requestAward(String userNumber, String awardKey);

    Observable<LPInteractionAwardModel> getObservableOfAward();
}
