package com.baijiayun.livecore.context;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.impl.LPShapeReceiverListener;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPRecorder;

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

    // The live UI base, part 2: shop and likes, screen share, room-control settings, courseware.

    /** A live-show room's shop and likes. */
    LiveShowVM getLiveShowVM();

    boolean isTeacherOrAssistant();

    ChatVM getChatVM();

    OnlineUserVM getOnlineUserVM();

    CloudFileVM getCloudFileVM();

    boolean getForbidRaiseHandStatus();

    /** Each time raising hands is forbidden or allowed. */
    Observable<Boolean> getObservableOfForbidRaiseHand();

    boolean getForbidAllAudioStatus();

    /** Each time all microphones are forbidden or allowed. */
    Observable<Boolean> getObservableOfForbidAllAudioStatus();

    /** Whether chat is forbidden for everyone. */
    boolean isForbidAllChat();

    void requestForbidRaiseHand(boolean forbid);

    void requestForbidAllAudio(boolean forbid);

    void requestForbidAllChat(boolean forbid);
}
