package com.baijiayun.livecore.context;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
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
     * Leaves the room: its view models stop and both servers are left.
     */
    void quitRoom();
}
