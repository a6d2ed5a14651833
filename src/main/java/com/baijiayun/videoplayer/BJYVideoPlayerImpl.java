/*
 * Plays one video through a player created in initPlayer, loading the video either online by id
 * and token, from a ready VideoItem, or from a download, and running an optional start clip, the
 * content and an optional end clip in turn. Player callbacks arrive at statusChangeListener,
 * playerEventListener and errorEventListener, which bindListeners wires up. These callbacks update
 * shared seek and position fields, save breakpoints, retry after CDN or token failures and fan out
 * to the listener lists. A counter timer polls position on each tick to publish progress. As a
 * lifecycle observer it pauses, resumes and releases itself, and bindPlayerView must come before
 * any play, pause or stop, because setKeepScreenOn throws without a view.
 */
package com.baijiayun.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.constant.MediaPlayerDebugInfo;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.constant.VideoType;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.livebase.utils.LPDeviceUuidFactory;
import com.baijiayun.livebase.utils.net.NetUtils;
import com.baijiayun.network.request.PBSDKReportModel;
import com.baijiayun.network.request.VideoQuizAnswerModel;
import com.baijiayun.network.statistics.PlayerStatisticsReporter;
import com.baijiayun.playback.bean.PBEv2FileData;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.event.OnCounterListener;
import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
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
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

public class BJYVideoPlayerImpl implements IBJYVideoPlayer, DefaultLifecycleObserver {

    private static final String TAG = "BJYVideoPlayerImpl";
    public PlayerDataLoader dataLoader;
    /**
     * Ticks every 1000 ms at normal speed and calls counterListener; setPlayRate rescales the
     * interval so that ticks follow media seconds.
     */
    public CounterTimer counterTimer;
    /**
     * Stays null until enableBreakPointMemory runs. While set, play() without an argument resumes
     * from the stored point, and saveBreakPoint writes to it.
     */
    public BreakPointStore breakPointStore;
    public IPlayer player;
    /**
     * Counts consecutive ticks whose progress callback was held back by counterListener; it
     * returns to 0 whenever progress is delivered.
     */
    public int counter;
    public BJYPlayerView playerView;
    /**
     * Main-looper handler that runs the delayed restarts after a CDN switch; release and the error
     * recovery path drop every pending callback on it.
     */
    public Handler mainHandler;
    public SubtitleEngine subtitleEngine;
    /**
     * Only one listener is kept; startPlaybackSequence hands it to each SubtitleEngine it creates.
     */
    public OnCubChangeListener cubChangeListener;
    public PlayerStatisticsReporter statisticsReporter;
    public VideoDataSourceHelper dataSourceHelper;
    public Context context;
    /**
     * Read by onPause and onResume: when true, going to the background neither pauses playback nor
     * resumes it afterwards.
     */
    public boolean supportBackgroundAudio = true;               // 是否支持后台播放
    /**
     * Reapplied to the player by applyPlayerSettings after each reset.
     */
    public boolean supportLooping = false;                    // 播放器是否支持循环播放

    /**
     * When set, token errors from loadVideoInfo are handed to it together with a callback that
     * reloads the video with a new token; otherwise they are reported as errors.
     */
    public OnTokenInvalidListener tokenInvalidListener;

    /**
     * Both flags are set on completion by statusChangeListener and cleared only when a video is
     * set up with setup true or from a VideoItem.
     */
    public boolean startVideoDone;         // 片头已经播放结束
    public boolean endVideoDone;           // 片尾已经播放结束

    /**
     * Each field holds only the latest subscription of its kind: a new request disposes the
     * previous one, and release disposes all of them.
     */
    public Disposable loadVideoInfoDisposable, ijkLogDisposable,
            quizDisposable, quizAnswerDisposable,
            keyFrameDisposable;

    /**
     * Kept from the last setupOnlineVideoWithToken so that the 403 recovery path and the
     * setupDataSource fallback can load the video info again.
     */
    public String token, secondaryToken;
    public long videoId;
    /**
     * Kept within 0.5 to 2 by setPlayRate and reapplied by applyPlayerSettings after a reset.
     */
    public float playRate = 1f;                 // 播放速度
    /**
     * Both values are in seconds, and -1 means none. pendingSeekPosition comes from the seek event
     * bundle and pendingPosition from the position event bundle; counterListener holds back
     * progress until the position passes the first and lies within 2 seconds of the second.
     */
    public int pendingSeekPosition = -1, pendingPosition = -1;
    /**
     * Start position in seconds that play() uses when no breakpoint store applies; play, seek,
     * changeDefinition and the error recovery path all update it.
     */
    public int playOffset;
    /**
     * lastPosition is refreshed on every tick that has a valid duration and becomes playOffset
     * when the player reports a recoverable error.
     */
    public int lastPosition,    // 上次播放的位置
            seekTargetPosition = 0;                 // seek 前的播放位置
    /**
     * Set by resetPlaybackState. The next STATE_STARTED then reapplies looping and speed and
     * clears this flag.
     */
    public boolean needsRestore = false;
    /**
     * Records at onPause whether playback was running, so onResume restarts only what was playing
     * before.
     */
    public boolean resumeOnForeground = false;
    /**
     * Set when the content finishes, so that startPlaybackSequence next chooses the end clip if
     * one is configured.
     */
    public boolean endVideoPending;
    /**
     * User identity from setUserInfo, used by the player log upload; while it is empty, the device
     * uuid is sent instead.
     */
    public String userInfo = "";
    /**
     * The clip that is current. It selects the next stage in startPlaybackSequence, stops
     * breakpoint saving during start and end clips, and limits status statistics to ContentVideo.
     */
    public VideoType videoType = VideoType.InitVideo;

    public BJYVideoPlayerImpl(Context context) {
        // Statistics reporting is off by default, so DefaultStatisticsReporter is used.
        this(context, false);
    }

    public BJYVideoPlayerImpl(Context context, boolean enablePlayStatsReporter) {
        dataLoader = PlayerDataLoader.getInstance(context);
        dataSourceHelper = new VideoDataSourceHelper();
        // counterTimer must exist before initPlayer, because bindListeners inside it sets the
        // timer's listener.
        counterTimer = new CounterTimer(1000/*ms*/);
        initPlayer(context, enablePlayStatsReporter);
        mainHandler = new Handler(Looper.getMainLooper());
        AliYunLogHelper.getInstance().setUserAgent(PBUtils.getUAString(context));
        loadVideoInfoSubject = BehaviorSubject.create();
        keyFrameSubject = BehaviorSubject.create();
    }

    /**
     * Copy-on-write lists let callbacks loop over a snapshot, so a listener can add or remove
     * itself during dispatch without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<OnPlayerErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    /**
     * Receives only the events -88020 and -88021, which notifyError keeps away from
     * errorListeners.
     */
    public CopyOnWriteArrayList<OnPlayerErrorListener> lagListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnPlayerStatusChangeListener> statusChangeListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnPlayingTimeChangeListener> playingTimeListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnBufferedUpdateListener> bufferedUpdateListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnBufferingListener> bufferingListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnSeekCompleteListener> seekCompleteListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnFirstFrameListener> firstFrameListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnVideoTypeChangeListener> videoTypeListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addCubChangeListener(OnCubChangeListener cubChangeListener) {
        // Replaces any earlier listener. A subtitle engine that already exists keeps its old
        // listener; the new one reaches only engines that startPlaybackSequence creates later.
        this.cubChangeListener = cubChangeListener;
    }

    @Override
    public void addOnBufferUpdateListener(OnBufferedUpdateListener listener) {
        bufferedUpdateListeners.add(listener);
    }

    @Override
    public void addOnBufferingListener(OnBufferingListener listener) {
        bufferingListeners.add(listener);
    }

    @Override
    public void addOnFirstFrameListener(OnFirstFrameListener listener) {
        firstFrameListeners.add(listener);
    }

    @Override
    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void addOnPlayerLagListener(OnPlayerErrorListener listener) {
        lagListeners.add(listener);
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusChangeListeners.add(listener);
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        playingTimeListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListeners.add(listener);
    }

    @Override
    public void addOnSeekSwitchVideoListener(OnSeekSwitchVideoListener listener) {

    }

    @Override
    public void addOnVideoTypeChangeListener(OnVideoTypeChangeListener listener) {
        videoTypeListeners.add(listener);
    }

    @Override
    public void bindPlayerView(BJYPlayerView playerView) {
        // Hands the player to the view; setKeepScreenOn relies on this view, so bind it before
        // playing.
        this.playerView = playerView;
        playerView.setVideoPlayer(player);
    }

    @Override
    public boolean changeDefinition(final VideoDefinition definition) {
        // Returns false when the definition is already selected, or when an online video lacks it;
        // local videos skip the availability check. On a switch it keeps the current second,
        // resets state, sets the new source and plays, and play() still prefers a stored
        // breakpoint when memory is enabled.
        LPLogger.d("changeDefinition : " + definition);
        // 清晰度相同不用切换
        if (definition == dataSourceHelper.getSelectedDefinition()) {
            return false;
        }
        if (!dataSourceHelper.hasDefinition(definition) && dataSourceHelper.isOnlineVideo()) {
            return false;
        }

        dataSourceHelper.changeSelectedDefinition(definition);
        statisticsReporter.onVideoDefinitionChange(
                definition.getType(),
                dataSourceHelper.getPlayItem() == null ? 0 : dataSourceHelper.getPlayItem().size);

        // Read before the reset and the new data source, because the player's position no longer
        // reflects the old stream after the source is replaced.
        playOffset = getCurrentPosition();
        resetPlaybackState();
        setupDataSource();
        play();

        return true;
    }

    @Override
    public void changeSubtitlePath(String path) {
        // Marks as default the item whose url equals path, so that the next startPlaybackSequence
        // rebuilds the same subtitle. Expects a loaded video item and a subtitle engine, which
        // exists only when the item lists subtitles.
        List<SubtitleItem> subtitleItems = dataSourceHelper.getVideoItem().subtitleItems;
        if (!VideoPlayerUtils.isEmptyList(subtitleItems)) {
            for (SubtitleItem item : subtitleItems) {
                item.isDefault = item.url.equals(path);
            }
        }
        subtitleEngine.setSubtitleUrl(path);
    }

    @Override
    public void changeSubtitlePath(String zhUrl, String enUrl) {
        // With enUrl empty, items are matched on url against zhUrl; otherwise they are matched on
        // zhUrl. For example, ("a.srt", "") marks the item whose url is "a.srt".
        List<SubtitleItem> subtitleItems = dataSourceHelper.getVideoItem().subtitleItems;
        if (!VideoPlayerUtils.isEmptyList(subtitleItems)) {
            for (SubtitleItem item : subtitleItems) {
                if (TextUtils.isEmpty(enUrl)) {
                    item.isDefault = TextUtils.equals(item.url, zhUrl);
                } else {
                    item.isDefault = TextUtils.equals(item.zhUrl, zhUrl);
                }
            }
        }
        subtitleEngine.setSubtitleUrls(zhUrl, enUrl);
    }

    @Override
    public void enableBreakPointMemory(Context context) {
        LPLogger.d("enable break point memory");
        if (null == breakPointStore) {
            breakPointStore = new BreakPointStore(context);
        }
    }

    @Override
    public int getBreakPoint() {
        // Returns 0 when memory is off or no video info is loaded yet.
        return null == breakPointStore ? 0 : null == getVideoInfo() ? 0 : breakPointStore.getPoint(getVideoInfo().getVideoId());
    }

    @Override
    public int getBufferPercentage() {
        if (player != null) {
            return player.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public int getCDNCount() {
        if (isPlayLocalVideo()) {
            return 0;
        }
        return dataSourceHelper.getPlayItem().cdnList.length;
    }

    @Override
    public int getCDNIndex() {
        if (isPlayLocalVideo()) {
            return 0;
        }
        return dataSourceHelper.getCdnIndex();
    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition() / 1000;
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration() / 1000;
        }
        return 0;
    }

    @Override
    public LPHorseLamp getHorseLamp() {
        if (dataSourceHelper == null) {
            return null;
        }
        return dataSourceHelper.getHorseLamp();
    }

    @Override
    public MediaPlayerDebugInfo getMediaPlayerDebugInfo() {
        return player == null ? new MediaPlayerDebugInfo() : new MediaPlayerDebugInfo(player);
    }

    @Override
    public Observable getObservableOfCDNCountChange() {
        return dataSourceHelper.getObservableOfCDNCountChange();
    }

    /**
     * A BehaviorSubject replays its latest value to each new subscriber, and release completes
     * both subjects to end their streams.
     */
    public final BehaviorSubject<VideoItem> loadVideoInfoSubject;
    public final BehaviorSubject<KeyFrameModel> keyFrameSubject;

    @Override
    public Observable<VideoItem> getLoadVideoInfoObservable() {
        return loadVideoInfoSubject;
    }

    @Override
    public Observable<KeyFrameModel> getObservableOfRequestKeyFrameModel(String sessionId) {
        RxUtils.dispose(keyFrameDisposable);
        keyFrameDisposable = dataLoader.getVideoKeyFrameInformation(sessionId)
                .subscribe(model -> onKeyFrameModel(model), Throwable::printStackTrace);

        return keyFrameSubject;
    }

    @Override
    public float getPlayRate() {
        return playRate;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        // Reports STATE_IDLE once release has nulled the player.
        return player == null ? PlayerStatus.STATE_IDLE : player.getPlayerState();
    }

    @Override
    public boolean getSupportBackgroundAudio() {
        return supportBackgroundAudio;
    }

    @Override
    public boolean getSupportLooping() {
        return supportLooping;
    }

    @Override
    public @Nullable BJYVideoInfo getVideoInfo() {
        if (dataSourceHelper == null) {
            return null;
        }
        return dataSourceHelper.getRuntimeVideoInfo();
    }

    @Override
    public int getVideoMemoryPoint() {
        BJYVideoInfo videoInfo = getVideoInfo();
        if (videoInfo == null) {
            return 0;
        }
        long vid = videoInfo.getVideoId();
        int p;
        if (breakPointStore == null) {
            BreakPointStore temp = new BreakPointStore(context);
            p = temp.getPoint(vid);
            temp.release();
        } else {
            p = breakPointStore.getPoint(vid);
        }
        return p;
    }

    @Override
    public void getVideoQuizList(String roomId, String videoId, String checksum, OnVideoQuizListUpdateListener onQuestionListUpdateListener) {
        RxUtils.dispose(quizDisposable);
        quizDisposable = dataLoader.getVideoQuizList(roomId, videoId, checksum)
                .subscribe(videoQuizListModel -> {
                    List<VideoQuizListModel.VideoQuizModel> quizList = videoQuizListModel.list;
                    if (quizList != null && !quizList.isEmpty()) {
                        Iterator<VideoQuizListModel.VideoQuizModel> it = quizList.iterator();
                        while (it.hasNext()) {
                            VideoQuizListModel.VideoQuizModel item = it.next();
                            if (!item.isPopup) {
                                it.remove();
                            }
                        }
                        onQuestionListUpdateListener.init(quizList);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public VideoType getVideoType() {
        return videoType;
    }

    @Override
    public boolean isEnablePreventScreenCapture() {
        if (dataSourceHelper.getVideoItem().partnerConfig != null) {
            return dataSourceHelper.getVideoItem().partnerConfig.enablePreventScreenCapture;
        }
        return false;
    }

    @Override
    public boolean isEnableVideoComment() {
        if (dataSourceHelper == null) {
            return false;
        }
        return dataSourceHelper.canCommentVideo();
    }

    @Override
    public boolean isPlayLocalVideo() {
        if (dataSourceHelper == null) {
            return false;
        }
        return !dataSourceHelper.isOnlineVideo();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        AliYunLogHelper.getInstance().addDebugLog("播放器销毁");
        release();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumeOnForeground = getPlayerStatus() == PlayerStatus.STATE_STARTED;
        if (getPlayerStatus() == PlayerStatus.STATE_STARTED && !supportBackgroundAudio) {
            pausePlayback();
            AliYunLogHelper.getInstance().addDebugLog("播放器退到后台，暂停播放");
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (getPlayerStatus() == PlayerStatus.STATE_PAUSED && !supportBackgroundAudio) {
            if (resumeOnForeground) {
                play();
                AliYunLogHelper.getInstance().addDebugLog("播放器回到前台，继续播放");
            }
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void pause() {
        pausePlayback();
        saveBreakPoint(true);
    }

    @Override
    public void play() {
        if (breakPointStore != null && getVideoInfo() != null) {
            play(breakPointStore.getPoint(getVideoInfo().getVideoId()));
        } else {
            play(playOffset);
        }
    }

    @Override
    public void play(int startPos) {
        LPLogger.d("play offset : " + startPos);
        VideoItem video = dataSourceHelper.getVideoItem();
        if (video == null) {
            LPLogger.e("videoItem == null. 视频未初始化");
            return;
        }

        // 保存上次播放的位置
        saveBreakPoint(true);
        playOffset = startPos;
        switch (getPlayerStatus()) {
            case STATE_PREPARED:
                LPLogger.d("STATE_PREPARED start : " + startPos);
                player.start(startPos * 1000);
                if (startPos > 0) {
                    seek(startPos);
                }
                break;
            case STATE_STARTED:
                LPLogger.d("STATE_STARTED start : " + startPos);
                seek(startPos);
                break;
            default:
                LPLogger.d("default start : " + startPos);
                player.start(startPos * 1000);
                break;
        }
        if (dataSourceHelper != null && player != null) {
            // Switches the player to audio-only output when the selected definition is Audio.
            player.setAudioPlay(dataSourceHelper.getSelectedDefinition() == VideoDefinition.Audio);
        }
        setKeepScreenOn(true);
    }

    @Override
    public void rePlay() {
        if (!isPlayLocalVideo()) {
            if (null != dataSourceHelper.getVideoItem()) {
                setupOnlineVideoWithVideoItem(dataSourceHelper.getVideoItem());
            } else if (!TextUtils.isEmpty(token)) {
                setupOnlineVideoWithId(dataSourceHelper.getRuntimeVideoInfo().getVideoId(), token);
            }
        } else {
            play();
        }
    }

    @Override
    public void release() {
        PlayerDataLoader.getInstance(context).destroy();
        loadVideoInfoSubject.onComplete();
        keyFrameSubject.onComplete();
        if (dataLoader != null) {
            dataLoader = null;
        }

        if (breakPointStore != null) {
            breakPointStore.release();
            breakPointStore = null;
        }

        if (dataSourceHelper != null) {
            dataSourceHelper.release();
            dataSourceHelper = null;
        }
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }

        if (subtitleEngine != null) {
            subtitleEngine.release();
            subtitleEngine = null;
        }
        cubChangeListener = null;

        RxUtils.dispose(loadVideoInfoDisposable);
        RxUtils.dispose(ijkLogDisposable);
        RxUtils.dispose(quizDisposable);
        RxUtils.dispose(quizAnswerDisposable);
        RxUtils.dispose(keyFrameDisposable);

        if (mainHandler != null) {
            // Drops delayed restarts posted by CDN switches, so that they cannot run after the
            // player is gone.
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (playerView != null) {
            AliYunLogHelper.getInstance().onDestroy();
        }
        playerView = null;

        // 清空 listeners
        detachPlayerListeners();
        clearListeners();
        if (statisticsReporter != null) {
            statisticsReporter.release();
            statisticsReporter = null;
        }
    }

    @Override
    public void removeOnBufferUpdateListener(OnBufferedUpdateListener listener) {
        bufferedUpdateListeners.remove(listener);
    }

    @Override
    public void removeOnBufferingListener(OnBufferingListener listener) {
        bufferingListeners.remove(listener);
    }

    @Override
    public void removeOnFirstFrameListener(OnFirstFrameListener listener) {
        firstFrameListeners.remove(listener);
    }

    @Override
    public void removeOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void removeOnPlayerLagListener(OnPlayerErrorListener listener) {
        lagListeners.remove(listener);
    }

    @Override
    public void removeOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusChangeListeners.remove(listener);
    }

    @Override
    public void removeOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        playingTimeListeners.remove(listener);
    }

    @Override
    public void removeOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListeners.remove(listener);
    }

    @Override
    public void removeOnVideoTypeChangeListener(OnVideoTypeChangeListener onVideoTypeChangeListener) {
        videoTypeListeners.remove(onVideoTypeChangeListener);
    }

    @Override
    public void seek(int msec) {
        if (getPlayerStatus() == PlayerStatus.STATE_IDLE || getPlayerStatus() == PlayerStatus.STATE_INITIALIZED) {
            playOffset = msec;
            player.start(msec * 1000);
        } else {
            seekTargetPosition = getCurrentPosition();
            statisticsReporter.needReportSeek();
            player.seekTo(msec * 1000);
        }
    }


    @Override
    public void sendVideoQuizAnswer(VideoQuizAnswerModel answerModel) {
        RxUtils.dispose(quizAnswerDisposable);
        quizAnswerDisposable = dataLoader.saveVideoQuizAnswer(answerModel)
                .subscribe(response -> LPLogger.d("sendVideoQuizAnswer: " + response), Throwable::printStackTrace);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    @Override
    public void setCDNIndex(int cdnIndex) {
        if (dataSourceHelper.switchCDN(cdnIndex)) {
            LPLogger.e(TAG, "switchCDN=" + dataSourceHelper.getVideoUri());
            resetPlaybackState();
            statisticsReporter.onCDNChange(dataSourceHelper.getVideoUri(), dataSourceHelper.getVideoCDN());
            dataSourceHelper.getObservableOfCDNCountChange().onNext(dataSourceHelper.getCdnIndex());
            mainHandler.postDelayed(() -> restart(), 1000);
        }
    }

    @Override
    public void setOnTokenInvalidListener(OnTokenInvalidListener tokenInvalidListener) {
        this.tokenInvalidListener = tokenInvalidListener;
    }

    @Override
    public void setPlayRate(float rate) {
        LPLogger.d("setPlayRate : " + rate);
        if (rate < 0.5F || rate > 2F) {
            return;
        }

        player.setSpeed(rate);
        playRate = rate;
        counterTimer.setInterval((int) (1000 / rate));
    }

    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> iterable) {
        dataSourceHelper.setPreferredDefinitions(iterable);
    }

    @Override
    public void setUserInfo(String userName, String userIdentity) {
        userInfo = userIdentity;
        AliYunLogHelper.getInstance().setUserInfo(userName, userIdentity);
        statisticsReporter.setUserInfo(userName, userIdentity);
    }

    @Override
    public void supportBackgroundAudio(boolean support) {
        supportBackgroundAudio = support;
    }

    @Override
    public void supportLooping(boolean looping) {
        LPLogger.d("set support looping : " + looping);
        if (looping != player.isLooping()) {
            player.setLooping(looping);
        }
        supportLooping = looping;
    }

    @Override
    public void toggleSubtitleEngine(boolean enable) {
        subtitleEngine.setEnabled(enable);
    }

    @Override
    public void setUserGroup(int userGroupId) {
        statisticsReporter.setUserGroup(userGroupId);
    }

    private void restart() {
        startPlaybackSequence();
    }

    /**
     * bindListeners needs the player and counterTimer to exist, so the player is created first.
     * The reporter is chosen by the flag and given both this object and the player.
     */
    public final void initPlayer(Context context, boolean enablePlayStatsReporter) {
        this.context = context;
        this.player = new IjkPlayer(context);
        bindListeners();
        if (enablePlayStatsReporter) {
            statisticsReporter = new PlaybackStatisticsReporter(context);
        } else {
            statisticsReporter = new DefaultStatisticsReporter();
        }
        statisticsReporter.setInternalPlayer(this, player);
    }

    /**
     * Runs on each timer tick. Progress stays held back for up to six ticks in a row, and the
     * seventh is delivered anyway. For example, after a seek to 30 s, ticks at 28 and 29 are held,
     * while 31 passes the target (pendingPosition -1) and is delivered. Buffer percentage and
     * breakpoint saving do not depend on this gate.
     */
    public OnCounterListener counterListener = new OnCounterListener() {
        @Override
        public void onCounterUpdated() {
            int position = getCurrentPosition();
            int duration = getDuration();
            int percentage = getBufferPercentage();
            if (duration > 0 && position >= 0) {
                lastPosition = position;
                // 连续 5 次以内，进度未越过 seek 目标或与播放器回报的时间偏差过大时不回调进度
                if (counter > 5 || (position > pendingSeekPosition
                        && (pendingPosition < 0 || Math.abs(position - pendingPosition) <= 2))) {
                    // Pending markers are cleared once progress is delivered, or when the position
                    // reaches the duration.
                    if (pendingSeekPosition >= 0 || position == duration) {
                        pendingSeekPosition = -1;
                    }
                    if (pendingPosition >= 0 || position == duration) {
                        pendingPosition = -1;
                    }

                    for (OnPlayingTimeChangeListener listener : playingTimeListeners) {
                        listener.onPlayingTimeChange(position, duration);
                    }
                    counter = 0;
                } else {
                    counter++;
                }
                for (OnBufferedUpdateListener listener : bufferedUpdateListeners) {
                    listener.onBufferedPercentageChange(percentage);
                }

                // Periodic saves pass force false and only happen while playback is running.
                if (getPlayerStatus() == PlayerStatus.STATE_STARTED) {
                    saveBreakPoint(false);
                }
            }
        }
    };

    /**
     * On completion it marks which stage ended, then decides whether to move on to the next clip.
     * Status listeners always get the status, and the reporter gets it only during content.
     */
    public OnPlayerStatusChangeListener statusChangeListener = new OnPlayerStatusChangeListener() {
        @Override
        public void onStatusChange(PlayerStatus status) {
            if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                if (videoType == VideoType.StartVideo) {
                    startVideoDone = true;
                } else if (videoType == VideoType.ContentVideo) {
                    endVideoPending = true;
                } else if (videoType == VideoType.EndVideo) {
                    endVideoDone = true;
                }
            }
            // Moves on to the content after a finished start video. It only applies while the start
            // video is playing, online, and on completion.
            boolean playNextMedia = ((startVideoDone && hasStartVideoConfigured()) || (endVideoDone && hasEndVideoConfigured()))

                && videoType == VideoType.StartVideo && !isPlayLocalVideo() && status == PlayerStatus.STATE_PLAYBACK_COMPLETED;
            // After content completes online with an end clip configured, endVideoPending, already
            // set above, makes startPlaybackSequence choose the end clip.
            boolean playEndMedia = !endVideoDone && !isPlayLocalVideo() && shouldPlayEndVideo() && status == PlayerStatus.STATE_PLAYBACK_COMPLETED;

            if (playNextMedia || playEndMedia) {
                startPlaybackSequence();
            }

            // A reset from a definition, CDN or source change sets this flag; looping and speed
            // are reapplied once the new stream reports STATE_STARTED.
            if (needsRestore) {
                if (status == PlayerStatus.STATE_STARTED) {
                    needsRestore = false;
                    applyPlayerSettings();
                }
            }

            for (OnPlayerStatusChangeListener listener : statusChangeListeners) {
                listener.onStatusChange(status);
            }

            if (videoType == VideoType.ContentVideo) {
                statisticsReporter.onStatusChange(status);
            }
        }
    };

    /**
     * Every event goes to the timer and the reporter. Codes -88020 and -88021 also go to the lag
     * listeners. For -88011, the bundle's int_arg1 selects a restart, an HTTP-status check, or a
     * CDN switch with a retry 1 second later, and it reports an error only when no CDN is left.
     * Any other event is reported with the bundle's text.
     */
    public OnErrorEventListener errorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int event, Bundle bundle) {
            LPLogger.e(TAG, "onError : code = " + event + ", Message = " + (bundle == null ? "no message" : bundle.toString()));
            counterTimer.dispatchEvent(event, bundle);
            statisticsReporter.onPlayEvent(event, bundle);

            if (event == -88020 || event == -88021) {
                for (OnPlayerErrorListener listener : lagListeners) {
                    listener.onError(new LPError(event));
                }
            }

            if (event == -88011) {
                // Playback resumes from the last polled second, and pending delayed restarts are
                // dropped so that only this recovery runs.
                playOffset = lastPosition;
                mainHandler.removeCallbacksAndMessages(null);

                // With no bundle, the code stays at MAX_VALUE and falls through to the CDN-switch
                // branch.
                int errorCode = Integer.MAX_VALUE;
                if (bundle != null) {
                    errorCode = bundle.getInt("int_arg1");
                }
                switch (errorCode) {
                    case -10001:
                        startPlaybackSequence();
                        break;
                    case -10002:
                        // A bundle must exist here, because int_arg1 could only be read from one.
                        int httpError = bundle.getInt("int_arg2", 0);
                        if (httpError == 403) {
                            // token 失效
                            BJYVideoInfo videoInfo = dataSourceHelper.getRuntimeVideoInfo();
                            long vid = videoInfo.getVideoId();
                            PlayerStatus status = getPlayerStatus();// 记录当前播放状态
                            playOffset = getCurrentPosition();
                            loadOnlineVideoWithToken(vid, token, secondaryToken);  // 使用之前保存的token 再加载一次视频信息
                            if (status == PlayerStatus.STATE_STARTED) {
                                play();
                            }
                        } else if (httpError == -5) {
                            startPlaybackSequence();
                        } else {
                            notifyError(httpError, getErrorMessage(-88019));
                        }
                        AliYunLogHelper.getInstance().addErrorLog("播放器报错，http error " + httpError);
                        break;
                    default:
                        if (dataSourceHelper.switchCDN()) {
                            LPLogger.e(TAG, "switchCDN=" + dataSourceHelper.getVideoUri());
                            resetPlaybackState();
                            statisticsReporter.onCDNChange(dataSourceHelper.getVideoUri(), dataSourceHelper.getVideoCDN());
                            dataSourceHelper.getObservableOfCDNCountChange().onNext(dataSourceHelper.getCdnIndex());
                            mainHandler.postDelayed(() -> retryPlayback(), 1000);
                        } else {
                            String video_uri = dataSourceHelper.getVideoUri();
                            // A -10000 code on a playback address that starts with "/" is reported
                            // as -10003, which changes the message; the player log is uploaded for
                            // both.
                            if (errorCode == -10000) {
                                if (!TextUtils.isEmpty(video_uri) && video_uri.startsWith("/")) {
                                    errorCode = -10003;
                                }
                                uploadIjkLog();
                            }
                            notifyError(errorCode, getErrorMessage(errorCode));
                            LPLogger.e(TAG, "showError " + event + ", msg=" + getErrorMessage(errorCode));
                            AliYunLogHelper.getInstance().addErrorLog("播放器报错, errorCode=" + event + ", msg=" + getErrorMessage(errorCode) + ", 播放地址=" + video_uri + ", 网络类型=" + NetUtils.getSpecificNet(context));

                        }
                        break;
                }
            } else {
                // Codes -88020 and -88021 also pass through here, but notifyError drops them.
                notifyError(event, bundle == null ? "no message" : bundle.toString());
                String msg = "播放器报错，eventCode=" + event + ", msg=" + (bundle != null ? bundle.toString() : "no message");
                AliYunLogHelper.getInstance().addErrorLog(msg);
            }
            // Recycling is the last step, after every read of the bundle.
            BundlePool.recycle(bundle);
        }

        // Does nothing until a video item is loaded, and an earlier upload still running is
        // disposed first.
        private void uploadIjkLog() {
            if (dataSourceHelper != null && dataSourceHelper.getVideoItem() != null) {
                LPLogger.e(TAG, "ijk -10000");
                RxUtils.dispose(ijkLogDisposable);
                // userInfo holds the user identity from setUserInfo. The device uuid is used when it
                // is empty. Upload failures are ignored.
                String userId = TextUtils.isEmpty(userInfo) ? LPDeviceUuidFactory.getInstance().getDeviceUuid(context).toString() : userInfo;
                ijkLogDisposable = dataLoader.uploadIjkLog(context,
                        String.valueOf(dataSourceHelper.getVideoItem().videoInfo.partnerId),
                        userId,
                        String.valueOf(dataSourceHelper.getVideoItem().videoId))
                        .subscribe(OneTimeResponse -> LPLogger.d(TAG, "upload ijk log success"),
                                throwable -> {
                                });
            }
        }

        private void retryPlayback() {
            startPlaybackSequence();
        }

    };

    /**
     * Every event goes to the timer and the reporter first. The switch then routes buffering start
     * and end, view binding with the watermark, first frame, seek completion, completion progress,
     * video size, and the two bundle values that feed the pending seek and position markers.
     */
    public OnPlayerEventListener playerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int event, Bundle bundle) {
            counterTimer.dispatchEvent(event, bundle);
            statisticsReporter.onPlayEvent(event, bundle);
            switch (event) {
                case -99010:
                    for (OnBufferingListener listener : bufferingListeners) {
                        listener.onBufferingStart();
                    }
                    break;
                case -99011:
                    for (OnBufferingListener listener : bufferingListeners) {
                        listener.onBufferingEnd();
                    }
                    break;
                case -99018:
                    if (playerView != null) {
                        playerView.bindRender();
                        playerView.showWaterMark(dataSourceHelper.getWatermark());
                    }
                    break;
                case -99015:
                    for (OnFirstFrameListener listener : firstFrameListeners) {
                        listener.onFirstFrame();
                    }
                    break;
                case -99014:
                    for (OnSeekCompleteListener listener : seekCompleteListeners) {
                        listener.onSeekComplete(seekTargetPosition, getCurrentPosition());
                    }
                    // After notifying the listeners, it forces a breakpoint save at the new
                    // position.
                    onSeekCompleted();
                    saveBreakPoint(true);
                    LPLogger.d("seek complete " + getCurrentPosition());
                    break;
                case -99016:
                    // Reports the duration as the position and clears the pending markers, so that
                    // the final progress is not held back.
                    notifyPlayingTimeChanged();
                    pendingSeekPosition = -1;
                    pendingPosition = -1;
                    break;
                case -99017:
                    if (bundle != null) {
                        int width = bundle.getInt("int_arg1");
                        int height = bundle.getInt("int_arg2");
                        int sarNum = bundle.getInt("int_arg3");
                        int sarDen = bundle.getInt("int_arg4");
                        if (playerView != null) {
                            playerView.onVideoSizeChange(width, height, sarNum, sarDen);
                        }
                    }
                    break;
                case -99013:
                    // The bundle holds milliseconds, so 45500 gives a pending target of 45
                    // seconds.
                    pendingSeekPosition = bundle.getInt("int_data") / 1000;
                    // An outstanding position marker is moved to the seek target, so the
                    // two-second check compares against where the seek lands.
                    if (pendingPosition != -1) {
                        pendingPosition = pendingSeekPosition;
                    }

                    break;
                case -99005:
                    pendingPosition = bundle.getInt("int_arg1") / 1000;
                    break;
                default:
                    break;
            }
            BundlePool.recycle(bundle);
        }
    };

    /**
     * Sends the duration as both values, so 3600000 ms gives (3600, 3600) and listeners see the
     * end.
     */
    public void notifyPlayingTimeChanged() {
        for (OnPlayingTimeChangeListener listener : playingTimeListeners) {
            listener.onPlayingTimeChange(player.getDuration() / 1000, player.getDuration() / 1000);
        }
    }

    public void onSeekCompleted() {

    }

    /**
     * Saves no breakpoint; pause() adds that.
     */
    public final void pausePlayback() {
        LPLogger.v("pause");
        player.pause();

        setKeepScreenOn(false);
    }

    public void applyPlayerSettings() {
        player.setLooping(supportLooping);

        player.setSpeed(playRate);
    }

    /**
     * Clears the pending markers; the restore flag is only set when a player exists to receive the
     * settings.
     */
    public void resetPlaybackState() {
        pendingSeekPosition = -1;
        pendingPosition = -1;
        if (player == null) {
            return;
        }
        needsRestore = true;
    }

    /**
     * Does nothing when the playback address is empty. For ".ev2" addresses, the data from
     * getXorSourceData is cached under the address without parameters and fetched from the loader
     * when missing. If it is still null, the video info is reloaded with setup false, which keeps
     * the clip flags, and no source is set.
     */
    public void setupDataSource() {
        String url = dataSourceHelper.getVideoUri();
        if (!TextUtils.isEmpty(url)) {
            if (VideoPlayerUtils.isTargetUrl(url, ".ev2")) {
                String u = VideoPlayerUtils.getUrlWithoutParams(url);
                PBEv2FileData data = dataSourceHelper.getXorSourceData(u);
                if (data == null) {
                    data = dataLoader.getXorSourceData(url);
                    dataSourceHelper.setXorSourceData(u, data);
                }
                if (data == null) {
                    setupOnlineVideoWithToken(videoId, token, secondaryToken, false);
                    return;
                }
            }
            player.setDataSource(dataSourceHelper);
        }
    }

    @Override
    public void setupOnlineVideoWithId(long videoId, String token) {
        LPLogger.d("setupOnlineVideoWithId play offset : " + playOffset);
        setupOnlineVideoWithId(videoId, token, "");
    }

    @Override
    public void setupOnlineVideoWithId(long videoId, String token, @Deprecated String secondaryToken) {
        setupOnlineVideoWithToken(videoId, token, secondaryToken, true);
    }

    /**
     * With setup true, the sequence returns to InitVideo and the clip flags are cleared so the
     * start clip plays again; the setupDataSource fallback passes false to keep the current stage.
     * The tokens and id are stored for later reloads, and loading is asynchronous.
     */
    public final void setupOnlineVideoWithToken(long videoId, String token, @Deprecated String secondaryToken, boolean setup) {
        // 在线视频初始化
        AliYunLogHelper.getInstance().addDebugLog("在线播放视频 setupOnlineVideoWithId videoId=" + videoId);
        resetPlaybackState();
        if (setup) {
            videoType = VideoType.InitVideo;
            startVideoDone = false;
            endVideoDone = false;
            endVideoPending = false;
        }

        dataSourceHelper.setRuntimeVideoId(videoId);

        AliYunLogHelper.getInstance().setVideoId(String.valueOf(videoId)).setLiveType(1);

        this.token = token;
        this.secondaryToken = secondaryToken;
        this.videoId = videoId;
        loadVideoInfo(videoId, token, secondaryToken, setup);
    }

    @Override
    public void setupOnlineVideoWithVideoItem(VideoItem videoItem) {
        resetPlaybackState();
        videoType = VideoType.InitVideo;
        startVideoDone = false;
        endVideoDone = false;
        endVideoPending = false;
        dataSourceHelper.setVideoItem(videoItem);
        dataSourceHelper.makeOnlineVideoItem();
        statisticsReporter.onVideoInit(
                dataSourceHelper.getVideoUri(), videoItem,
                dataSourceHelper.getSelectedDefinition(),
                dataSourceHelper.getVideoCDN(),
                dataSourceHelper.getPlayItem() == null ? 0 : dataSourceHelper.getPlayItem().size);

        startPlaybackSequence();
    }

    @Override
    public void setupLocalVideoWithDownloadModel(DownloadModel downloadModel) {
        AliYunLogHelper.getInstance().addDebugLog("离线播放视频 setupLocalVideoWithDownloadModel " + downloadModel.toString());
        resetPlaybackState();
        VideoItem videoItem = dataSourceHelper.makeVideoItem(downloadModel);

        statisticsReporter.onVideoInit(
                dataSourceHelper.getVideoUri(), videoItem,
                downloadModel.definition, "", downloadModel.totalLength);

        startPlaybackSequence();
    }

    @Override
    public void stop() {
        LPLogger.d("stop");
        player.stop();
        setKeepScreenOn(false);
    }

    /**
     * Skipped during start and end clips, so their positions never overwrite the content's point,
     * and it needs a store, loaded info and a positive video id. Periodic ticks pass false, while
     * pause, play and seek completion pass true.
     */
    public void saveBreakPoint(boolean force) {
        if (videoType != VideoType.StartVideo
                && videoType != VideoType.EndVideo) {
            if (null != breakPointStore && getVideoInfo() != null && getVideoInfo().getVideoId() > 0) {
                breakPointStore.savePoint(getVideoInfo().getVideoId(), getCurrentPosition(), getDuration(), force);
            }
        }
    }

    /**
     * A non-empty message set on BJYPlayerSDK takes precedence; otherwise built-in text is used,
     * and unknown codes get the default message.
     */
    public final String getErrorMessage(int error) {
        String msg;
        switch (error) {
            case -88019:
                msg = TextUtils.isEmpty(BJYPlayerSDK.bjyVideoUrlError) ? "播放地址失效" : BJYPlayerSDK.bjyVideoUrlError;
                break;
            case -10003:
                msg = TextUtils.isEmpty(BJYPlayerSDK.bjyVideoUnknownError) ? "播放异常，请重试" : BJYPlayerSDK.bjyVideoUnknownError;
                break;
            case -10000:
                msg = TextUtils.isEmpty(BJYPlayerSDK.bjyUnknownError) ? "网络错误，请重试" : BJYPlayerSDK.bjyUnknownError;
                break;
            case 10080:
            case 10081:
                msg = TextUtils.isEmpty(BJYPlayerSDK.bjyVideoPlayError) ? "播放错误" : BJYPlayerSDK.bjyVideoPlayError;
                break;
            case 5101:
            case 5102:
            case 5103:
                msg = TextUtils.isEmpty(BJYPlayerSDK.bjyTokenInvalidError) ? "token 失效" : BJYPlayerSDK.bjyTokenInvalidError;
                break;

            default:
                msg = TextUtils.isEmpty(BJYPlayerSDK.bjyDefaultError) ? "网络请求错误，请重试" : BJYPlayerSDK.bjyDefaultError;
                break;
        }
        return msg;
    }

    /**
     * Lag codes are dropped so that they only reach lagListeners; each listener gets its own
     * LPError.
     */
    public final void notifyError(int errorCode, String errorMsg) {
        if (errorCode == -88020 || errorCode == -88021) {
            return;
        }
        for (OnPlayerErrorListener listener : errorListeners) {
            listener.onError(new LPError(errorCode, errorMsg));
        }
    }

    /**
     * cubChangeListener is not cleared here; release clears it separately.
     */
    public void clearListeners() {
        tokenInvalidListener = null;
        errorListeners.clear();
        lagListeners.clear();
        playingTimeListeners.clear();
        bufferedUpdateListeners.clear();
        bufferingListeners.clear();
        seekCompleteListeners.clear();
        firstFrameListeners.clear();
        statusChangeListeners.clear();
        videoTypeListeners.clear();
    }

    /**
     * The SDK's supportAD flag and a non-empty endVideo address are both required.
     */
    public final boolean hasEndVideoConfigured() {
        return BJYPlayerSDK.supportAD && dataSourceHelper != null && dataSourceHelper.getVideoItem() != null && !TextUtils.isEmpty(dataSourceHelper.getVideoItem().endVideo);
    }

    public final boolean hasStartVideoConfigured() {
        return BJYPlayerSDK.supportAD && dataSourceHelper != null && dataSourceHelper.getVideoItem() != null && !TextUtils.isEmpty(dataSourceHelper.getVideoItem().startVideo);
    }

    /**
     * True only from InitVideo, so a start clip plays at most once per setup.
     */
    public final boolean shouldPlayStartVideo() {
        return videoType == VideoType.InitVideo && hasStartVideoConfigured();
    }

    public final boolean shouldPlayEndVideo() {
        return videoType == VideoType.ContentVideo && hasEndVideoConfigured();
    }

    /**
     * Example, online with both clips: InitVideo plays the start clip; on its completion
     * playNextMedia calls back here, and with videoType StartVideo and endVideoPending still false
     * the content plays; when the content completes, endVideoPending selects the end clip; when
     * that completes, neither condition in statusChangeListener holds, so the sequence stops.
     */
    public final void startPlaybackSequence() {
        if (!startVideoDone && !isPlayLocalVideo() && shouldPlayStartVideo()) {
            playStartVideo(dataSourceHelper.getVideoItem());
        } else if (!endVideoDone && endVideoPending && !isPlayLocalVideo() && hasEndVideoConfigured()) {
            playEndVideo(dataSourceHelper.getVideoItem());
        } else {
            videoType = VideoType.ContentVideo;
            for (OnVideoTypeChangeListener videoTypeListener : videoTypeListeners) {
                videoTypeListener.onVideoTypeChange(videoType);
            }
            // 播放内容视频
            setupDataSource();
            play();

            // 字幕初始化
            if (dataSourceHelper.getVideoItem() == null) {
                return;
            }
            // Each content start rebuilds subtitles from the item, releasing the old engine first;
            // only the first item marked default is loaded.
            if (subtitleEngine != null) {
                subtitleEngine.release();
                subtitleEngine = null;
            }
            List<SubtitleItem> subtitleItems = dataSourceHelper.getVideoItem().subtitleItems;
            if (!VideoPlayerUtils.isEmptyList(subtitleItems)) {
                subtitleEngine = new SubtitleEngine(this);
                subtitleEngine.setCubChangeListener(cubChangeListener);
                for (SubtitleItem item : subtitleItems) {
                    if (item.isDefault) {
                        // Both language addresses select bilingual subtitles; otherwise the single
                        // url is used.
                        if (!TextUtils.isEmpty(item.enUrl) && !TextUtils.isEmpty(item.zhUrl)) {
                            subtitleEngine.setSubtitleUrls(item.zhUrl, item.enUrl);
                        } else {
                            subtitleEngine.setSubtitleUrl(item.url);
                        }
                        break;
                    }
                }
            }

            if (dataSourceHelper.isOnlineVideo()) {
                PBSDKReportModel reportModel = new PBSDKReportModel(context);
                reportModel.sdkName = "点播";
                reportModel.sdkVersion = "4.25.0";
                reportModel.appBuildVersion = "release-" + reportModel.appVersion;
                reportModel.partnerId = String.valueOf(dataSourceHelper.getVideoItem().videoInfo.partnerId);
                reportModel.videoId = String.valueOf(dataSourceHelper.getVideoItem().videoId);
            }
        }
    }

    /**
     * videoType is set before play(0), so the breakpoint save inside play skips the clip, and
     * play(0) keeps any stored content point from being applied to it.
     */
    public final void playStartVideo(VideoItem video) {
        videoType = VideoType.StartVideo;
        for (OnVideoTypeChangeListener videoTypeListener : videoTypeListeners) {
            videoTypeListener.onVideoTypeChange(videoType);
        }

        player.setDataSource(video.startVideo);
        play(0);
    }

    public final void playEndVideo(VideoItem video) {
        videoType = VideoType.EndVideo;
        for (OnVideoTypeChangeListener videoTypeListener : videoTypeListeners) {
            videoTypeListener.onVideoTypeChange(videoType);
        }

        player.setDataSource(video.endVideo);
        play(0);
    }

    /**
     * setup true resets the clip flags, so a reload restarts from the start clip.
     */
    public final void loadOnlineVideoWithToken(long id, String token, String secondaryToken) {
        loadVideoInfo(id, token, secondaryToken, true);
    }

    /**
     * Disposes any earlier load. On success the item is published, applied, merged and reported,
     * and then the sequence starts. On failure, codes 5101 to 5103 go to tokenInvalidListener when
     * one is set, so 5102 asks for a new token, while a code such as 404 is reported at once.
     */
    public final void loadVideoInfo(long id, final String token, final String secondaryToken, boolean setup) {
        RxUtils.dispose(loadVideoInfoDisposable);
        loadVideoInfoDisposable = dataLoader.getLoadVideoInfoObservable(id, token, secondaryToken, setup)
                .subscribe(videoItem -> {
                    loadVideoInfoSubject.onNext(videoItem);
                    dataSourceHelper.setVideoItem(videoItem);
                    dataSourceHelper.makeOnlineVideoItem();

                    if (videoItem.partnerConfig != null) {
                        videoItem.partnerConfig.mergeConfig();
                    }
                    statisticsReporter.onVideoInit(
                            dataSourceHelper.getVideoUri(), videoItem,
                            dataSourceHelper.getSelectedDefinition(),
                            dataSourceHelper.getVideoCDN(),
                            dataSourceHelper.getPlayItem() == null ? 0 : dataSourceHelper.getPlayItem().size);

                    // 初始化 AliYunLog
                    if (videoItem.partnerConfig != null) {
                        AliYunLogHelper.getInstance()
                                .setConfig(videoItem.partnerConfig.getStringConfig("dashboard_log_upload_url"),
                                        videoItem.partnerConfig.getIntConfig("ali_log_level"));
                    }
                    AliYunLogHelper.getInstance().addDebugLog("加载完成，准备播放 url=" + dataSourceHelper.getVideoUri());

                    reportVideoLoaded(videoItem);

                    startPlaybackSequence();

                }, throwable -> {
                    LPLogger.d("load video item fail: " + throwable.getMessage());
                    AliYunLogHelper.getInstance().addErrorLog("请求视频信息失败: " + throwable.getMessage());
                    int errorCode = PBUtils.convertException(throwable).getCode();
                    if (errorCode < 5101 || errorCode > 5103) {
                        notifyError(errorCode, getErrorMessage(errorCode));
                        return;
                    }

                    if (tokenInvalidListener == null) {
                        notifyError(errorCode, getErrorMessage(errorCode));
                    } else {
                        // The callback reloads with the new token as the main token and the
                        // earlier secondary token.
                        tokenInvalidListener.onTokenInvalid(dataSourceHelper.getRuntimeVideoInfo().getVideoId(), checksum -> retryLoad(id, secondaryToken, checksum));
                    }
                });
    }

    private void retryLoad(long id, String secondaryToken, String newToken) {
        loadOnlineVideoWithToken(id, newToken, secondaryToken);
    }

    /**
     * Nothing is sent without a partner config; the report goes to that config's reportSDKUrl
     * followed by "/sdkreport".
     */
    public final void reportVideoLoaded(VideoItem videoItem) {
        PBSDKReportModel reportModel = new PBSDKReportModel(context);
        reportModel.sdkName = "BJVideoPlayerCore";
        reportModel.sdkVersion = "4.25.0";
        reportModel.appBuildVersion = "release-" + reportModel.appVersion;
        reportModel.partnerId = String.valueOf(videoItem.videoInfo.partnerId);
        reportModel.videoId = String.valueOf(videoItem.videoId);
        if (videoItem.partnerConfig == null) {
            return;
        }
        SdkReporter.getInstance().report(videoItem.partnerConfig.reportSDKUrl + "/sdkreport", reportModel);
    }

    /**
     * counterTimer must already exist; the player callbacks are attached only when a player
     * exists.
     */
    public final void bindListeners() {
        counterTimer.setCounterListener(counterListener);
        if (player != null) {
            player.setOnPlayerStatusChangeListener(statusChangeListener);
            player.setOnPlayerEventListener(playerEventListener);
            player.setOnErrorEventListener(errorEventListener);
        }
    }

    public final void detachPlayerListeners() {
        counterTimer.setCounterListener(null);
        if (player != null) {
            player.setOnPlayerStatusChangeListener(null);
            player.setOnPlayerEventListener(null);
            player.setOnErrorEventListener(null);
        }
    }

    /**
     * Throws when no view is bound. Only a view whose context is an Activity changes the window
     * flag; for any other context the call does nothing.
     */
    public void setKeepScreenOn(boolean enable) {
        if (playerView == null) {
            throw new IllegalStateException("playerView is null, call bindPlayerView first!");
        }
        if (playerView.getContext() instanceof Activity) {
            Activity activity = (Activity) playerView.getContext();
            if (enable) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Pushes the model to the shared subject, which replays it to later subscribers.
     */
    private void onKeyFrameModel(KeyFrameModel model) throws Exception {
        keyFrameSubject.onNext(model);
    }
}
