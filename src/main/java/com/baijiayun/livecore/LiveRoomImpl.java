/*
 * Enters a live room and exposes it to the UI. enterRoom or quickEnterRoom asks the web server for
 * the enter-room model, and launch builds the session context, which connects the room and chat
 * servers. launch then starts the global view model and creates the chat and online-user view
 * models. Most getters and requests forward to the context, its servers, its global view model or
 * its AV manager, so they need launch to have run. The board-related view models are made on first
 * use and kept in a list that quitRoom destroys.
 */
package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LiveRoom;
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
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.impl.LPBaseViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPChatViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPCloudFileViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPLiveShowViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPShapeReceiverListener;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPStudyReportModel;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;
import com.baijiayun.livecore.models.studyreport.LPStudyReportInfo;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ZXYBVM;
import com.baijiayun.livecore.viewmodels.impl.LPStudyRoomViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPToolBoxViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPZXYBViewModel;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A live room entered from its parameters: the web server (at LiveSDK's address) lets the user in,
 * the context connects the room and chat servers, and the room's global view model starts.
 */
public class LiveRoomImpl implements LiveRoom {
    private final Context context;
    /**
     * Not final: launch replaces it with the id the server returns, and the web-server requests
     * below send that id as text.
     */
    private long roomId;
    /**
     * Sent with each enter request; once the room is launched, getCurrentUser reads the server's
     * copy instead.
     */
    private final LPUserModel user;
    private LPSDKContextImpl sdkContext;
    /**
     * The default listener only logs the error's code and message; setOnLiveRoomErrorListener
     * replaces it.
     */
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
        // MMKV is initialized on every enter, before the web server or anything the room builds
        // can use it.
        MMKV.initialize(context);
        LPWebServer webServer = new LPWebServer(context, LiveSDK.getWebServerUrl());
        // launch runs inside map, so the room is built on whichever thread the server's reply
        // arrives on. An error from the web server skips launch and goes to the subscriber.
        return webServer.enterRoom(roomId, user).map(enterRoomModel -> launch(enterRoomModel, webServer));
    }

    /**
     * Enters the room that an entry code names (appapi/room/quickenter), as enterRoom does.
     */
    public Observable<LiveRoom> quickEnterRoom(String code) {
        MMKV.initialize(context);
        LPWebServer webServer = new LPWebServer(context, LiveSDK.getWebServerUrl());
        // Same flow as enterRoom, but only the code is known here; the room id comes from the
        // reply.
        return webServer.quickEnterRoom(code, user).map(enterRoomModel -> launch(enterRoomModel, webServer));
    }

    private LiveRoom launch(LPEnterRoomNative enterRoomModel, LPWebServer webServer) {
        // Taking the id from the reply keeps roomId right after a quick enter, where the
        // constructor's id is not the room's.
        roomId = enterRoomModel.roomInfo.roomId;
        sdkContext = new LPSDKContextImpl(context, enterRoomModel, webServer);
        // The lambda reads errorListener at each error, so a listener set after entering still
        // receives the context's errors.
        sdkContext.setRoomErrorListener(error -> errorListener.onLivingError(error));
        LPGlobalViewModel globalVM = new LPGlobalViewModel(sdkContext);
        // Set on the context before the view model's start calls, so code that reaches it through
        // the context finds it.
        sdkContext.setGlobalVM(globalVM);
        globalVM.subscribeObservers();
        globalVM.onRoomLaunchSuccess();
        globalVM.onPostRoomLaunchSuccess();
        // The chat and online-user view models are made here rather than on demand, so their
        // getters return null only before launch.
        chatVM = new LPChatViewModel(sdkContext);
        onlineUserVM = new LPOnlineUserViewModel(sdkContext);
        return this;
    }

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    @Override
    public LPUserModel getCurrentUser() {
        // Returns the user from the server's enter-room model, not the user given to the
        // constructor.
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
        // Only sends the request; whether the class has started is read from the global view
        // model.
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
        // Stops publishing and releases the player before any view model goes, and disconnects the
        // context last, after every view model it serves has been destroyed.
        sdkContext.getAVManager().getRecorder().stopPublishing();
        sdkContext.getAVManager().getPlayer().release();
        sdkContext.getGlobalVM().onDestroy();
        chatVM.destroy();
        onlineUserVM.destroy();
        // Destroys each board view model made so far; those never requested were never created.
        for (LPBaseViewModel boardVM : boardVMs) {
            boardVM.destroy();
        }
        sdkContext.disconnect();
    }

    // The PPT screen and the whiteboards

    private LPDocListViewModel docListVM;
    /**
     * View models that quitRoom destroys, in creation order: the doc list, each PPT and shape view
     * model, and the live-show and cloud-file view models.
     */
    private final List<LPBaseViewModel> boardVMs = new ArrayList<>();

    @Override
    public DocListVM getDocListVM() {
        // Made once and shared, so every PPT view model is given this same doc list.
        if (docListVM == null) {
            docListVM = new LPDocListViewModel(sdkContext);
            boardVMs.add(docListVM);
        }
        return docListVM;
    }

    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface listener) {
        // Each call builds and starts a new PPT view model and registers it for quitRoom.
        LPPPTViewModel pptVM = new LPPPTViewModel(listener, sdkContext, getDocListVM());
        pptVM.start();
        boardVMs.add(pptVM);
        return pptVM;
    }

    @Override
    public ShapeVM newShapeVM(LPShapeReceiverListener listener) {
        // A new one on each call; unlike the PPT view model, it is not started here.
        LPShapeViewModel shapeVM = new LPShapeViewModel(sdkContext, listener);
        boardVMs.add(shapeVM);
        return shapeVM;
    }

    // live show

    private LPChatViewModel chatVM;
    private LPOnlineUserViewModel onlineUserVM;
    private LPLiveShowViewModel liveShowVM;
    private ToolBoxVM toolBoxVM;

    @Override
    public ChatVM getChatVM() {
        return chatVM;
    }

    @Override
    public ToolBoxVM getToolBoxVM() {
        if (toolBoxVM == null) {
            // Made once on first use and then reused.
            toolBoxVM = new LPToolBoxViewModel(sdkContext);
        }
        return toolBoxVM;
    }

    @Override
    public LiveShowVM getLiveShowVM() {
        if (liveShowVM == null) {
            // Made on first use and registered for quitRoom, like the doc list.
            liveShowVM = new LPLiveShowViewModel(sdkContext);
            boardVMs.add(liveShowVM);
        }
        return liveShowVM;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    @Override
    public LPPlayer getPlayer() {
        return sdkContext.getAVManager().getPlayer();
    }

    @Override
    public String getCustomizeTeacherLabel() {
        // Both label texts come from the partner config of the enter-room model.
        return getPartnerConfig().customizeTeacherLabel;
    }

    @Override
    public String getCustomizeAssistantLabel() {
        return getPartnerConfig().customizeAssistantLabel;
    }

    @Override
    public boolean hasStudentRaise() {
        return getRoomInfo().hasStudentRaise;
    }

    @Override
    public boolean isBroadcasting() {
        String broadcastRoomId = sdkContext.getBroadcastRoomId();
        // Null, empty and "0" all mean no broadcast: "0" gives false and "12" gives true.
        return broadcastRoomId != null && !broadcastRoomId.isEmpty() && !"0".equals(broadcastRoomId);
    }

    @Override
    public Observable<PublishRedPacketModel> requestRedPacketPublish(int number, int score, int duration) {
        // The request runs on an IO thread and its result reaches subscribers on the main thread.
        // The room id goes as text together with the room token.
        return sdkContext.getWebServer().requestCreateRedPacket(String.valueOf(roomId), sdkContext.getRoomToken(), number, score, duration)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // The live-room UI (live UI base)

    @Override
    public boolean isTeacherOrAssistant() {
        return sdkContext.isTeacherOrAssistant();
    }

    @Override
    public boolean isGroupTeacherOrAssistant() {
        return sdkContext.isGroupTeacherOrAssistant();
    }

    @Override
    public boolean isAudition() {
        return sdkContext.isAudition();
    }

    @Override
    public boolean isParentRoom() {
        return sdkContext.isParentRoom();
    }

    @Override
    public boolean isSyncPPTVideo() {
        return getPartnerConfig().syncPPTVideo;
    }

    @Override
    public boolean getAutoOpenCameraStatus() {
        return getPartnerConfig().autoOpenCamera;
    }

    @Override
    public boolean getForbidRaiseHandStatus() {
        return sdkContext.getGlobalVM().getForbidRaiseHandStatus();
    }

    @Override
    public LPConstants.LPMediaType getRoomMediaType() {
        return getRoomInfo().mediaType;
    }

    @Override
    public LPAdminAuthModel getAdminAuth() {
        return sdkContext.getGlobalVM().getAdminAuth();
    }

    @Override
    public Observable<LPAdminAuthModel> getObservableOfAdminAuth() {
        return sdkContext.getGlobalVM().getObservableOfAdminAuth();
    }

    @Override
    public Observable<Boolean> getObservableOfH5PPTAuth() {
        return sdkContext.getGlobalVM().getObservableOfH5PPTAuth();
    }

    @Override
    public Observable<LPBroadcastBeginModel> getObservableOfBroadcastBegin() {
        // Broadcast-begin events come straight from the room server, not through the global view
        // model.
        return sdkContext.getRoomServer().getObservableOfBroadcastBegin();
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
    public Observable<Integer> getObservableOfClassSwitch() {
        return sdkContext.getGlobalVM().getPublishSubjectClassSwitch();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllAudioStatus() {
        return sdkContext.getGlobalVM().getObservableOfForbidAllAudioSubscribe();
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        // Merges the global view model's two sources of answer starts, so a subscriber gets a
        // start from either one.
        return sdkContext.getGlobalVM().getObservableOfAnswerStart().mergeWith(sdkContext.getGlobalVM().getPublishSubjectOfAnswerStart());
    }

    @Override
    public Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart() {
        return sdkContext.getGlobalVM().getObservableOfCommandLotteryStart();
    }

    @Override
    public Observable<LPMessageModel> getObservableOfMessageWall() {
        // Message-wall events also come directly from the room server.
        return sdkContext.getRoomServer().getObservableOfMessageWall();
    }

    @Override
    public Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult() {
        return sdkContext.getGlobalVM().getObservableOfRollCallResult();
    }

    @Override
    public Observable<LPComponentDestroyModel> getObservableOfComponentDestroy() {
        return sdkContext.getGlobalVM().getObservableOfComponentDestroy();
    }

    @Override
    public Observable<LPResActiveModel> getObservableOfMediaActive() {
        return sdkContext.getRoomServer().getObservableOfMediaActive();
    }

    @Override
    public Observable<LPResVirtualGoodsModel> getObservableOfVirtualGoods() {
        return sdkContext.getRoomServer().getObservableOfVirtualGoods();
    }

    @Override
    public LPError sendQuestion(String content) {
        return sdkContext.getGlobalVM().sendQuestion(content);
    }

    @Override
    public Observable<LPQuestionSendModel> getObservableOfQuestionSend() {
        return sdkContext.getRoomServer().getObservableOfQuestionSendRes();
    }

    @Override
    public Observable<LPQuestionPubModel> getObservableOfQuestionPub() {
        return sdkContext.getRoomServer().getObservableOfQuestionPubRes();
    }

    @Override
    public void requestPPTVideoSwitch(boolean isVideoInMain) {
        sdkContext.getGlobalVM().requestPPTVideoSwitch(isVideoInMain);
    }

    @Override
    public Observable<LPResRoomLoginConflictModel> getObservableOfLoginConflict() {
        return sdkContext.getGlobalVM().getPublishSubjectOfLoginConflict();
    }

    @Override
    public Observable<LPError> getObservableOfKickOut() {
        return sdkContext.getGlobalVM().getObservableOfKickOut();
    }

    @Override
    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return sdkContext.getGlobalVM().getObservableOfWebPageInfo();
    }

    // The live UI base, part 2: courseware and the room-control settings

    private LPCloudFileViewModel cloudFileVM;

    @Override
    public CloudFileVM getCloudFileVM() {
        if (cloudFileVM == null) {
            // Made once and registered for quitRoom, like the other board view models.
            cloudFileVM = new LPCloudFileViewModel(sdkContext);
            boardVMs.add(cloudFileVM);
        }
        return cloudFileVM;
    }

    @Override
    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return sdkContext.getGlobalVM().getObservableOfForbidRaiseHand();
    }

    @Override
    public boolean getForbidAllAudioStatus() {
        return sdkContext.getGlobalVM().getForbidAllAudioStatus();
    }

    @Override
    public boolean isForbidAllChat() {
        return sdkContext.getGlobalVM().isForbidAll();
    }

    @Override
    public void requestForbidRaiseHand(boolean forbid) {
        sdkContext.getGlobalVM().requestForbidRaiseHand(forbid);
    }

    @Override
    public void requestForbidAllAudio(boolean forbid) {
        sdkContext.getGlobalVM().requestForbidAllAudio(forbid);
    }

    @Override
    public void requestForbidAllChat(boolean forbid) {
        sdkContext.getGlobalVM().requestForbidAllChat(forbid);
    }

    // group class

    private StudyRoomVM studyRoomVM;
    private ZXYBVM zxybVM;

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
        // A new recording first asks the room server to start processing and then sends the status
        // with the user's role; otherwise only the status is sent.
        if (startNew) {
            sdkContext.getRoomServer().requestCloudRecordStartProcessing();
        }
        sdkContext.getRoomServer().requestRecordCourse(status, getCurrentUser().type, null);
    }

    @Override
    public Observable<LPResCloudRecordModel> getObservableOfCloudRecordStatus() {
        // startWith emits the current status first, so a new subscriber sees it before any change.
        return sdkContext.getGlobalVM().getObservableOfCloudRecordStatus2().startWith(sdkContext.getGlobalVM().getCloudRecordStatus());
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
            // Made once on first use and then reused.
            studyRoomVM = new LPStudyRoomViewModel(sdkContext);
        }
        return studyRoomVM;
    }

    @Override
    public ZXYBVM getZXYBVM() {
        if (zxybVM == null) {
            // Made once on first use and then reused.
            zxybVM = new LPZXYBViewModel(sdkContext);
        }
        return zxybVM;
    }

    @Override
    public Observable<String> requestStudyReport() {
        // Uses the room id set at launch and the room token, as the other web-server requests
        // below do.
        return sdkContext.getWebServer().createStudyReport(String.valueOf(roomId), sdkContext.getRoomToken());
    }

    @Override
    public Observable<Integer> getTaskStateSegment(String taskNo) {
        // Asks the web server for the state of a task by its number, with this room's id and
        // token.
        return sdkContext.getWebServer().requestTaskState(String.valueOf(roomId), sdkContext.getRoomToken(), taskNo);
    }

    @Override
    public Observable<List<LPStudyReportModel>> getStudyReportList() {
        return sdkContext.getWebServer().requestStudyReportList(String.valueOf(roomId), sdkContext.getRoomToken());
    }

    @Override
    public Observable<LPStudyReportInfo> getBlackboardImgList(String whiteboardUrl) {
        // Sends the whiteboard URL with the room's id and token to get the report's board images.
        return sdkContext.getWebServer().requestStudyReportInfo(String.valueOf(roomId), sdkContext.getRoomToken(), whiteboardUrl);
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
        // Builds the payload type "award", awardType and to: awarding "like" to user 1001 sends
        // type award, awardType like, to 1001, broadcast under the "interaction" key with the two
        // flags false and true.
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
