/*
 * Defines the contract callers use for a video player built by VideoPlayerFactory. A player is set
 * up from a room id and token, a VideoItem or a downloaded model. It is then controlled through
 * play, seek, pause and stop, and tuned through definition, rate, looping and background-audio
 * settings. State is observed through paired add and remove listener methods and through RxJava
 * observables for asynchronous loads. Positions and durations are in seconds.
 */
package com.baijiayun.videoplayer;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.baijiayun.constant.MediaPlayerDebugInfo;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.constant.VideoType;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.network.request.VideoQuizAnswerModel;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.listeners.OnBufferedUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnFirstFrameListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.listeners.OnSeekSwitchVideoListener;
import com.baijiayun.videoplayer.listeners.OnTokenInvalidListener;
import com.baijiayun.videoplayer.listeners.OnVideoQuizListUpdateListener;
import com.baijiayun.videoplayer.listeners.OnVideoTypeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import io.reactivex.Observable;

/**
 * Extending LifecycleObserver lets the builder hand the player straight to Lifecycle.addObserver.
 */
public interface IBJYVideoPlayer extends LifecycleObserver {

    /**
     * Takes only a path; the overload further down also names the video.
     */
    void changeSubtitlePath(String path);

    void bindPlayerView(BJYPlayerView playerView);

    /**
     * The builder calls this, passing the application context, only when breakpoint play was
     * requested.
     */
    void enableBreakPointMemory(Context context);

    /**
     * 是否支持循环播放。
     *
     * @param looping 是否循环播放 ( true :循环 )
     */
    void supportLooping(boolean looping);

    /**
     * change player playing rate
     */
    void setPlayRate(float rate);

    /**
     * 设置自动播放
     *
     * @param autoPlay true, 准备好自动播放
     */
    void setAutoPlay(boolean autoPlay);

    /**
     * 设置视频数据源
     *
     * @param roomId 视频房间号
     */
    void setupOnlineVideoWithId(long roomId, String token, String sessionId);

    /**
     * 设置视频数据源
     *
     * @param roomId 视频房间号
     */
    void setupOnlineVideoWithId(long roomId, String token);

    /**
     * 播放
     */
    void play();

    /**
     * 播放完成后 下次播放
     */
    void rePlay();

    /**
     * 暂停
     */
    void pause();

    /**
     * 播放
     *
     * @param seconds play() 播放指定秒数
     */
    void play(int seconds);

    /**
     * seek到指定点播放
     *
     * @param seekTime seekTime 跳转的pos
     */
    void seek(int seekTime);

    /**
     * 停止播放
     */
    void stop();

    /**
     * 释放播放器的资源
     */
    void release();

    /**
     * 是否播放本地视频
     */
    boolean isPlayLocalVideo();

    /**
     * 设置视频数据源
     */
    void setupLocalVideoWithDownloadModel(DownloadModel item);

    /**
     * 是否正在播放
     *
     * @return boolean
     */
    boolean isPlaying();

    /**
     * 获取视频长度
     *
     * @return 视频长度(s)
     */
    int getDuration();

    /**
     * 获取已播放时长
     *
     * @return 已播放时间(s)
     */
    int getCurrentPosition();

    /**
     * 获取缓存百分比
     *
     * @return 缓存百分比
     */
    int getBufferPercentage();

    /**
     * Nullable; the mixed player checks for null before it saves or reads breakpoints.
     */
    @Nullable
    BJYVideoInfo getVideoInfo();

    /**
     * 获取播放倍速
     */
    float getPlayRate();

    /**
     * 获取播放器状态
     */
    PlayerStatus getPlayerStatus();

    /**
     * @return 返回当前视频类型
     */
    VideoType getVideoType();

    /**
     * 设置视频清晰度
     */
    void setPreferredDefinitions(Iterable<VideoDefinition> preferredDefinitions);

    /**
     * 切换视频清晰度
     */
    boolean changeDefinition(VideoDefinition definition);

    /**
     * 开启或关闭后台音频模式
     */
    void supportBackgroundAudio(boolean support);

    /**
     * The builder applies the background-audio setting right after construction, so this reflects
     * the builder value unless it is changed later.
     */
    boolean getSupportBackgroundAudio();

    /**
     * The mixed implementation returns the recorded flag even though it keeps its underlying
     * player from looping.
     */
    boolean getSupportLooping();

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void removeOnSeekCompleteListener(OnSeekCompleteListener listener);

    /**
     * Lag listeners share the OnPlayerErrorListener type with error listeners but are registered
     * separately.
     */
    void addOnPlayerLagListener(OnPlayerErrorListener listener);

    void removeOnPlayerLagListener(OnPlayerErrorListener listener);

    void addOnPlayerErrorListener(OnPlayerErrorListener listener);

    void removeOnPlayerErrorListener(OnPlayerErrorListener listener);

    void addOnBufferingListener(OnBufferingListener listener);

    void removeOnBufferingListener(OnBufferingListener listener);

    void addOnBufferUpdateListener(OnBufferedUpdateListener listener);

    void removeOnBufferUpdateListener(OnBufferedUpdateListener listener);

    void addOnFirstFrameListener(OnFirstFrameListener listener);

    void removeOnFirstFrameListener(OnFirstFrameListener listener);

    void addOnVideoTypeChangeListener(OnVideoTypeChangeListener listener);

    void removeOnVideoTypeChangeListener(OnVideoTypeChangeListener listener);

    /**
     * In the mixed implementation these listeners receive outer-timeline positions, including one
     * pushed right after each completed seek.
     */
    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void removeOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    /**
     * Unlike the other listener types this has no remove method; the mixed implementation empties
     * its list in clearListeners.
     */
    void addOnSeekSwitchVideoListener(OnSeekSwitchVideoListener listener);

    void changeSubtitlePath(String videoId, String filePath);

    MediaPlayerDebugInfo getMediaPlayerDebugInfo();

    void setupOnlineVideoWithVideoItem(VideoItem videoItem);

    LPHorseLamp getHorseLamp();

    Observable<VideoItem> getLoadVideoInfoObservable();

    /**
     * The builder forwards user info here only when the name or the identity is non-empty.
     */
    void setUserInfo(String userName, String userIdentity);

    void setUserGroup(int userGroup);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void removeOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addCubChangeListener(OnCubChangeListener listener);

    void toggleSubtitleEngine(boolean isEnabled);

    boolean isEnablePreventScreenCapture();

    /**
     * The mixed implementation always returns false.
     */
    boolean isEnableVideoComment();

    int getBreakPoint();

    int getVideoMemoryPoint();

    void getVideoQuizList(String videoId, String videoToken, String cookie, OnVideoQuizListUpdateListener listener);

    void sendVideoQuizAnswer(VideoQuizAnswerModel answer);

    Observable<KeyFrameModel> getObservableOfRequestKeyFrameModel(String url);

    /**
     * A single setter rather than an add and remove pair.
     */
    void setOnTokenInvalidListener(OnTokenInvalidListener listener);

    /**
     * CDN selection is exposed as a count, a current index and a setter, together with the
     * count-change observable below.
     */
    int getCDNCount();

    int getCDNIndex();

    void setCDNIndex(int cdnIndex);

    /**
     * Raw Observable type, so subscribers receive untyped items.
     */
    Observable getObservableOfCDNCountChange();
}
