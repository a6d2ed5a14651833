package com.baijiayun.livecore.context;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;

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
     * Errors of the room while it is entered (network, permissions, kick-out of the servers).
     */
    void setOnLiveRoomErrorListener(OnLiveRoomErrorListener listener);

    /**
     * Leaves the room: publishing stops, the RTC room is left, its view models stop and both servers
     * are left.
     */
    void quitRoom();
}
