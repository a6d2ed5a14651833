package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.impl.LPBaseViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPCloudFileViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPLiveShowViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPShapeReceiverListener;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.wrapper.LPRecorder;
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

    // The live UI base, part 2

    private LPLiveShowViewModel liveShowVM;
    private LPCloudFileViewModel cloudFileVM;

    @Override
    public LiveShowVM getLiveShowVM() {
        if (liveShowVM == null) {
            liveShowVM = new LPLiveShowViewModel(sdkContext);
            boardVMs.add(liveShowVM);
        }
        return liveShowVM;
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return sdkContext.isTeacherOrAssistant();
    }

    @Override
    public ChatVM getChatVM() {
        return () -> sdkContext.getGlobalVM().getObservableOfForbidAllChatStatus();
    }

    /**
     * Tells the room (broadcast user_media_state) this user's microphone and camera states.
     */
    @Override
    public OnlineUserVM getOnlineUserVM() {
        return new OnlineUserVM() {
            @Override
            public void updateMediaState() {
                LPRecorder recorder = getRecorder();
                updateMediaState(recorder.isAudioAttached() ? LPConstants.MediaState.Normal : null,
                        recorder.isVideoAttached() ? LPConstants.MediaState.Normal : null);
            }

            @Override
            public void updateMediaState(LPConstants.MediaState audioState, LPConstants.MediaState videoState) {
                JsonObject state = new JsonObject();
                state.addProperty("user_id", getCurrentUser().getUserId());
                state.add("audio", LPJsonUtils.gson.toJsonTree(audioState));
                state.add("video", LPJsonUtils.gson.toJsonTree(videoState));
                sdkContext.getRoomServer().requestBroadcastSend("user_media_state", state, false, true);
            }
        };
    }

    @Override
    public CloudFileVM getCloudFileVM() {
        if (cloudFileVM == null) {
            cloudFileVM = new LPCloudFileViewModel(sdkContext);
            boardVMs.add(cloudFileVM);
        }
        return cloudFileVM;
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
    public boolean getForbidAllAudioStatus() {
        return sdkContext.getGlobalVM().getForbidAllAudioStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllAudioStatus() {
        return sdkContext.getGlobalVM().getObservableOfForbidAllAudioSubscribe();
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
}
