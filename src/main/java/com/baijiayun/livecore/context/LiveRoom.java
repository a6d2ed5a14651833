package com.baijiayun.livecore.context;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.PublishRedPacketModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.impl.LPShapeReceiverListener;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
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

    // live show (issue 13): the chat, tools, live-show server calls and online users, the player,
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
}
