package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPStudyReportModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;
import com.baijiayun.livecore.models.studyreport.LPStudyReportInfo;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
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

    // group class

    LPPlayer getPlayer();

    boolean isAudition();

    IUserModel getPresenterUser();

    LPConstants.SmallClassTemplateType getSmallClassTemplateType();

    boolean enableFixChatPanel1v1();

    Observable<Integer> getObservableOfClassEnd();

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

    void requestForbidRaiseHand(boolean forbid);

    boolean getForbidRaiseHandStatus();

    Observable<Boolean> getObservableOfForbidRaiseHand();

    void requestQuickMuteAllStudentMic(boolean mute);

    Observable<Boolean> getObservableOfQuickMute();

    StudyRoomVM getStudyRoomVM();

    OnlineUserVM getOnlineUserVM();

    ToolBoxVM getToolBoxVM();

    ZXYBVM getZXYBVM();

    CloudFileVM getCloudFileVM();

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
