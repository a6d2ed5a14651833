/*
 * Implements LPSDKContext for on-demand playback around a given SAEngine. Both users are created
 * on first request with fixed negative ids, and one ChatSignalServer serves as both room server
 * and chat server. Cloud video records are stored by file id and converted to VideoItem on lookup.
 * onDestroy releases the global view model and the Context; a later getGlobalVM creates a fresh
 * view model.
 */
package com.baijiayun.videoplayer;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.mockserver.ChatServer;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.videoplayer.bean.CloudVideoItem;
import com.baijiayun.videoplayer.bean.PlayItem;
import com.baijiayun.videoplayer.bean.SectionItem;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 点播Context
 */

public class VideoSDKContext implements LPSDKContext {
    public Context context;
    public SAEngine saEngine;
    public LPUserModel assistantUser;
    public LPUserModel teacherUser;
    public ChatSignalServer chatServer;
    public OnLiveRoomListener roomListener;
    public GlobalViewModel globalViewModel;
    /**
     * Created by the first addCloudVideoInfo; until then every lookup returns null.
     */
    public Map<String, CloudVideoItem> cloudVideoItems;

    public VideoSDKContext(Context context, SAEngine saEngine) {
        this.context = context;
        this.saEngine = saEngine;
        globalViewModel = new GlobalViewModel(this);
    }

    @Override
    public LPUserModel getCurrentUser() {
        // Built once and cached: an invisible assistant whose id is "-2147483648", the string of
        // Integer.MIN_VALUE.
        if (assistantUser == null) {
            assistantUser = new LPUserModel();
            assistantUser.endType = LPConstants.LPEndType.Android;
            assistantUser.type = LPConstants.LPUserType.Assistant;
            assistantUser.userId = String.valueOf(Integer.MIN_VALUE);
            assistantUser.status = LPConstants.LPUserState.Invisible;
        }
        return assistantUser;
    }

    @Override
    public LPUserModel getTeacherUser() {
        // The teacher id is "-2147483647", one above the assistant id, so the two never coincide.
        if (teacherUser == null) {
            teacherUser = new LPUserModel();
            teacherUser.endType = LPConstants.LPEndType.Android;
            teacherUser.type = LPConstants.LPUserType.Teacher;
            teacherUser.name = "老师";
            teacherUser.userId = String.valueOf(-Integer.MAX_VALUE);
            teacherUser.status = LPConstants.LPUserState.Online;
        }
        return teacherUser;
    }

    @Override
    public void setRoomListener(OnLiveRoomListener roomListener) {
        this.roomListener = roomListener;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public RoomServer getRoomServer() {
        // Both server getters share this field, so whichever is called first creates the server
        // and the other returns the same object.
        if (chatServer == null) {
            chatServer = new ChatSignalServer(saEngine);
        }
        return chatServer;
    }

    @Override
    public ChatServer getChatServer() {
        if (chatServer == null) {
            chatServer = new ChatSignalServer(saEngine);
        }
        return chatServer;
    }

    @Override
    public GlobalViewModel getGlobalVM() {
        if (globalViewModel == null) {
            globalViewModel = new GlobalViewModel(this);
        }
        return globalViewModel;
    }

    @Override
    public OnLiveRoomListener getRoomListener() {
        return roomListener;
    }

    @Override
    public void addCloudVideoInfo(CloudVideoItem cloudVideoItem) {
        if (cloudVideoItems == null) {
            cloudVideoItems = new HashMap<>();
        }
        // A later item with the same fid replaces the earlier one.
        cloudVideoItems.put(cloudVideoItem.videoInfo.fid, cloudVideoItem);
    }

    @Override
    public VideoItem getCloudVideoInfo(String fileId) {
        if (cloudVideoItems == null) {
            return null;
        }
        CloudVideoItem cloudVideoItem = cloudVideoItems.get(fileId);
        if (cloudVideoItem == null) {
            return null;
        }
        // Builds a new VideoItem on every call rather than caching one.
        return toVideoItem(cloudVideoItem);
    }

    /**
     * Maps a cloud record to a VideoItem with a single definition. Cover, mp3 URL and size are
     * taken from videoInfo, and the CDN list goes into playInfo.low. The default definition "low"
     * matches the only definition entry, so it resolves to that play item. Null input gives null.
     */
    public final VideoItem toVideoItem(CloudVideoItem cloudVideoItem) {
        if (cloudVideoItem == null) {
            return null;
        }
        VideoItem videoItem = new VideoItem();
        videoItem.initPicture = cloudVideoItem.videoInfo.cover;
        videoItem.audioUrl = cloudVideoItem.videoInfo.mp3;
        videoItem.audioSize = cloudVideoItem.videoInfo.mp3Size;
        videoItem.definition = new ArrayList<>();
        videoItem.videoInfo = new SectionItem();
        videoItem.vodDefaultDefinition = "low";
        VideoItem.DefinitionItem definitionItem = new VideoItem.DefinitionItem();
        definitionItem.type = "low";
        definitionItem.name = "标清";
        videoItem.definition.add(definitionItem);

        PlayItem playItem = new PlayItem();
        playItem.cdnList = cloudVideoItem.videoInfo.urls;
        playItem.definition = "标清";

        VideoItem.PlayInfo playInfo = new VideoItem.PlayInfo();
        playInfo.low = playItem;
        videoItem.playInfo = playInfo;
        return videoItem;
    }

    @Override
    public SAEngine getSAEngine() {
        return saEngine;
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return false;
    }

    @Override
    public void onDestroy() {
        // After this the view model is null, so getGlobalVM builds a new one bound to this
        // context, whose Context is now null.
        if (globalViewModel != null) {
            globalViewModel.destroy();
            globalViewModel = null;
        }
        context = null;
    }

    @Override
    public String getVersion() {
        return "4.25.0";
    }

}
