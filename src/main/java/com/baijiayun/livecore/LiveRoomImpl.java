package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.impl.LPBaseViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPShapeReceiverListener;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPStudyReportModel;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;
import com.baijiayun.livecore.models.studyreport.LPStudyReportInfo;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.ZXYBVM;
import com.baijiayun.livecore.viewmodels.impl.LPCloudFileViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPStudyRoomViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPToolBoxViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPZXYBViewModel;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * A live room entered from its parameters: the web server (at LiveSDK's address) lets the user in,
 * the context connects the room and chat servers, and the room's global view model starts.
 */
public class LiveRoomImpl implements LiveRoom {
    private final Context context;
    private final long roomId;
    private final LPUserModel user;
    private LPSDKContextImpl sdkContext;
    private OnLiveRoomErrorListener errorListener = error -> LPLogger.e("LiveRoom", error.getCode() + " " + error.getMessage());

    /**
     * @param user the user's number, name, avatar, role and group; the room gives the id
     */
    public LiveRoomImpl(Context context, long roomId, LPUserModel user) {
        this.context = context;
        this.roomId = roomId;
        this.user = user;
    }

    /**
     * Enters the room; emits the room once its view models run, or an LPError when the web server
     * refuses.
     */
    public Observable<LiveRoom> enterRoom() {
        MMKV.initialize(context);
        LPWebServer webServer = new LPWebServer(context, LiveSDK.getWebServerUrl());
        return webServer.enterRoom(roomId, user).map(enterRoomModel -> launch(enterRoomModel, webServer));
    }

    private LiveRoom launch(LPEnterRoomNative enterRoomModel, LPWebServer webServer) {
        sdkContext = new LPSDKContextImpl(context, enterRoomModel, webServer);
        sdkContext.setRoomErrorListener(error -> errorListener.onLivingError(error));
        LPGlobalViewModel globalVM = new LPGlobalViewModel(sdkContext);
        sdkContext.setGlobalVM(globalVM);
        globalVM.subscribeObservers();
        globalVM.onRoomLaunchSuccess();
        globalVM.onPostRoomLaunchSuccess();
        return this;
    }

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    @Override
    public LPUserModel getCurrentUser() {
        return sdkContext.getCurrentUser();
    }

    @Override
    public LPEnterRoomNative.LPRoomInfo getRoomInfo() {
        return sdkContext.getRoomInfo();
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return sdkContext.getPartnerConfig();
    }

    @Override
    public boolean isClassStarted() {
        return sdkContext.getGlobalVM().isClassStarted();
    }

    @Override
    public void requestClassStart() {
        sdkContext.getRoomServer().requestClassStart();
    }

    @Override
    public Observable<Integer> getObservableOfClassStart() {
        return sdkContext.getGlobalVM().getPublishSubjectClassStart();
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        return sdkContext.getSpeakQueueVM();
    }

    @Override
    public LPRecorder getRecorder() {
        return sdkContext.getAVManager().getRecorder();
    }

    @Override
    public void setOnLiveRoomErrorListener(OnLiveRoomErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void quitRoom() {
        sdkContext.getAVManager().getRecorder().stopPublishing();
        sdkContext.getAVManager().getPlayer().release();
        sdkContext.getGlobalVM().onDestroy();
        for (LPBaseViewModel boardVM : boardVMs) {
            boardVM.destroy();
        }
        sdkContext.disconnect();
    }

    // The PPT screen and the whiteboards

    private LPDocListViewModel docListVM;
    private final List<LPBaseViewModel> boardVMs = new ArrayList<>();

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new LPDocListViewModel(sdkContext);
            boardVMs.add(docListVM);
        }
        return docListVM;
    }

    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface listener) {
        LPPPTViewModel pptVM = new LPPPTViewModel(listener, sdkContext, getDocListVM());
        pptVM.start();
        boardVMs.add(pptVM);
        return pptVM;
    }

    @Override
    public ShapeVM newShapeVM(LPShapeReceiverListener listener) {
        LPShapeViewModel shapeVM = new LPShapeViewModel(sdkContext, listener);
        boardVMs.add(shapeVM);
        return shapeVM;
    }

    // group class

    private LPOnlineUserViewModel onlineUserVM;
    private StudyRoomVM studyRoomVM;
    private ToolBoxVM toolBoxVM;
    private ZXYBVM zxybVM;
    private CloudFileVM cloudFileVM;

    @Override
    public LPPlayer getPlayer() {
        return sdkContext.getAVManager().getPlayer();
    }

    @Override
    public boolean isAudition() {
        return sdkContext.isAudition();
    }

    @Override
    public IUserModel getPresenterUser() {
        return sdkContext.getPresenterUser();
    }

    @Override
    public LPConstants.SmallClassTemplateType getSmallClassTemplateType() {
        return getRoomInfo().smallClassTemplateType;
    }

    @Override
    public boolean enableFixChatPanel1v1() {
        return getPartnerConfig().enableFixChatPanel1v1;
    }

    @Override
    public Observable<Integer> getObservableOfClassEnd() {
        return sdkContext.getGlobalVM().getPublishSubjectClassEnd();
    }

    @Override
    public LPConstants.RoomLayoutMode getCurrentRoomLayout() {
        return sdkContext.getGlobalVM().getRoomLayoutSwitchSubscribe();
    }

    @Override
    public Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch() {
        return sdkContext.getGlobalVM().getObservableOfRoomLayoutSwitch();
    }

    @Override
    public LPDisableOtherStuVideoModel getDisableOtherStudentVideoData() {
        return sdkContext.getGlobalVM().getDisableOtherStudentVideo();
    }

    @Override
    public Observable<LPDisableOtherStuVideoModel> getObservableOfDisableOtherStudentVideo() {
        return sdkContext.getGlobalVM().getObservableOfDisableOtherStudentVideo();
    }

    @Override
    public void requestCloudRecord(LPConstants.CloudRecordStatus status, boolean startNew) {
        if (startNew) {
            sdkContext.getRoomServer().requestCloudRecordStartProcessing();
        }
        sdkContext.getRoomServer().requestRecordCourse(status, getCurrentUser().type, null);
    }

    @Override
    public Observable<LPResCloudRecordModel> getObservableOfCloudRecordStatus() {
        return sdkContext.getGlobalVM().getObservableOfCloudRecordStatus2().startWith(sdkContext.getGlobalVM().getCloudRecordStatus());
    }

    @Override
    public void requestForbidRaiseHand(boolean forbid) {
        sdkContext.getGlobalVM().requestForbidRaiseHand(forbid);
    }

    @Override
    public boolean getForbidRaiseHandStatus() {
        return sdkContext.getGlobalVM().getForbidRaiseHandStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return sdkContext.getGlobalVM().getObservableOfForbidRaiseHand();
    }

    @Override
    public void requestQuickMuteAllStudentMic(boolean mute) {
        sdkContext.getGlobalVM().requestQuickMuteAllStudentMic(mute);
    }

    @Override
    public Observable<Boolean> getObservableOfQuickMute() {
        return sdkContext.getGlobalVM().getObservableOfQuickMute();
    }

    @Override
    public StudyRoomVM getStudyRoomVM() {
        if (studyRoomVM == null) {
            studyRoomVM = new LPStudyRoomViewModel(sdkContext);
        }
        return studyRoomVM;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) {
            onlineUserVM = new LPOnlineUserViewModel(sdkContext);
            boardVMs.add(onlineUserVM);
        }
        return onlineUserVM;
    }

    @Override
    public ToolBoxVM getToolBoxVM() {
        if (toolBoxVM == null) {
            toolBoxVM = new LPToolBoxViewModel(sdkContext);
        }
        return toolBoxVM;
    }

    @Override
    public ZXYBVM getZXYBVM() {
        if (zxybVM == null) {
            zxybVM = new LPZXYBViewModel(sdkContext);
        }
        return zxybVM;
    }

    @Override
    public CloudFileVM getCloudFileVM() {
        if (cloudFileVM == null) {
            cloudFileVM = new LPCloudFileViewModel(sdkContext);
        }
        return cloudFileVM;
    }

    private String roomId() {
        return String.valueOf(getRoomInfo().roomId);
    }

    @Override
    public Observable<String> requestStudyReport() {
        return sdkContext.getWebServer().createStudyReport(roomId(), sdkContext.getRoomToken());
    }

    @Override
    public Observable<Integer> getTaskStateSegment(String taskNo) {
        return sdkContext.getWebServer().requestTaskState(roomId(), sdkContext.getRoomToken(), taskNo);
    }

    @Override
    public Observable<List<LPStudyReportModel>> getStudyReportList() {
        return sdkContext.getWebServer().requestStudyReportList(roomId(), sdkContext.getRoomToken());
    }

    @Override
    public Observable<LPStudyReportInfo> getBlackboardImgList(String whiteboardUrl) {
        return sdkContext.getWebServer().requestStudyReportInfo(roomId(), sdkContext.getRoomToken(), whiteboardUrl);
    }

    @Override
    public void requestRoomLayoutSwitch(LPConstants.RoomLayoutMode layoutMode) {
        sdkContext.getGlobalVM().requestRoomLayoutSwitch(layoutMode);
    }

    @Override
    public Observable<Boolean> getObservableOfPlayMedia() {
        return sdkContext.getGlobalVM().getObservableOfPlayMedia();
    }

    @Override
    public void requestAward(String userNumber, String awardKey) {
        JsonObject value = new JsonObject();
        value.addProperty("type", "award");
        value.addProperty("awardType", awardKey);
        value.addProperty("to", userNumber);
        sdkContext.getRoomServer().requestBroadcastSend("interaction", value, false, true);
    }

    @Override
    public Observable<LPInteractionAwardModel> getObservableOfAward() {
        return sdkContext.getGlobalVM().getReplaySubjectOfAward();
    }
}
