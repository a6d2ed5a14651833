/*
 * Declares what the parts of a playback room reach through one shared context: the current and
 * teacher users, a single room-listener slot, the Android context, the room and chat servers, the
 * global view model, the signal engine, cloud video info that is added as CloudVideoItem and
 * looked up as VideoItem by file id, and onDestroy to end the room.
 */
package com.baijiayun.playback.context;

import android.content.Context;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.playback.mockserver.ChatServer;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.videoplayer.GlobalViewModel;
import com.baijiayun.videoplayer.bean.CloudVideoItem;
import com.baijiayun.videoplayer.bean.VideoItem;

/**
 * A playback room's context: its users, the servers replaying its signals, its videos.
 */
public interface LPSDKContext {
    LPUserModel getCurrentUser();

    LPUserModel getTeacherUser();

    void setRoomListener(OnLiveRoomListener listener);

    OnLiveRoomListener getRoomListener();

    Context getContext();

    RoomServer getRoomServer();

    ChatServer getChatServer();

    GlobalViewModel getGlobalVM();

    void addCloudVideoInfo(CloudVideoItem cloudVideoItem);

    VideoItem getCloudVideoInfo(String fileId);

    SAEngine getSAEngine();

    boolean isTeacherOrAssistant();

    void onDestroy();

    String getVersion();
}
