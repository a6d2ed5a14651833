package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.ChatServer;
import com.baijiayun.livecore.RoomServer;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.wrapper.LPAVManager;

/**
 * One entered room as its view models see it: who the user is, the room and partner settings from
 * entering, the connected servers and the room's shared parts.
 */
public interface LPSDKContext {

    Context getContext();

    LPUserModel getCurrentUser();

    IUserModel getTeacherUser();

    IUserModel getPresenterUser();

    LPEnterRoomNative getEnterRoomConfig();

    LPEnterRoomNative.LPRoomInfo getRoomInfo();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    LPResRoomLoginModel getRoomLoginModel();

    RoomServer getRoomServer();

    ChatServer getChatServer();

    LPWebServer getWebServer();

    LPAVManager getAVManager();

    SpeakQueueVM getSpeakQueueVM();

    LPGlobalViewModel getGlobalVM();

    OnLiveRoomErrorListener getRoomErrorListener();

    int getGroupId();

    String getPartnerId();

    String getRoomToken();

    boolean isAudition();

    /**
     * The message and its second line for the end of a trial.
     */
    String[] getAuditionEndInfo();

    boolean isDualTeacher();

    boolean isPresenter();

    boolean isTeacherOrAssistant();

    boolean isGroupTeacherOrAssistant();

    boolean enableMultiWhiteboard();

    void setBroadcastRoomId(String broadcastRoomId);
}
