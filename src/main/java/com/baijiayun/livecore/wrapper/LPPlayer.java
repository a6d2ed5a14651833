package com.baijiayun.livecore.wrapper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;

/**
 * The remote users' audio and video that this user plays; a media id is the user's id in the RTC
 * room.
 */
public interface LPPlayer {
    /** Video and audio; the video shows in the view. */
    void playVideo(String mediaId, LPVideoView view);

    void playAudio(String mediaId);

    void playAVClose(String mediaId);

    boolean isVideoPlaying(String mediaId);

    void muteRemoteVideo(String mediaId, boolean mute);

    void muteRemoteAudio(String mediaId, boolean mute);

    void setRemoteVideoStreamType(String mediaId, BJYRtcCommon.DualStreamType streamType);

    void addPlayerListener(LPPlayerListener listener);

    void removePlayerListener(LPPlayerListener listener);

    /** What each remote user publishes, by user id. */
    ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel();

    Flowable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate();

    /** Stops publishing and leaves the RTC room. */
    void release();
}
