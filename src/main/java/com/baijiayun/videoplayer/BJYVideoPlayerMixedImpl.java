/*
 * Wraps the base player so it can play one segment of a longer timeline. A video counts as mixed
 * when its VideoItem has a nonzero mixedEndTime. Positions and durations are reported in seconds
 * on that outer timeline: mixedStartTime is added to the underlying player's millisecond position,
 * and play and seek targets are shifted back by the same amount before they reach the player. A
 * seek target outside the segment is not sent to the player; it is stored in playOffset and passed
 * to the seek-switch listeners. Breakpoints are stored under mixedId for mixed items and under the
 * video id otherwise.
 */
package com.baijiayun.videoplayer;

import android.content.Context;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekSwitchVideoListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 穿插播放播放器
 */
public class BJYVideoPlayerMixedImpl extends BJYVideoPlayerImpl {

    /**
     * When true, play() ignores the breakpoint store and starts from playOffset;
     * enableDirectPlayback sets it and nothing here clears it.
     */
    public boolean useDirectPlayback = false;
    /**
     * For mixed videos isPlaying reports this flag instead of the underlying player state;
     * play(int) sets it, and pause and stop clear it.
     */
    public boolean mixedPlaying = true;

    /**
     * Copy-on-write, so the loop in seek iterates a snapshot and listeners can be added or cleared
     * during dispatch without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<OnSeekSwitchVideoListener> seekSwitchListeners = new CopyOnWriteArrayList<>();

    public BJYVideoPlayerMixedImpl(Context context, boolean enablePlayStatsReporter) {
        super(context, enablePlayStatsReporter);
    }

    /**
     * 保存断点
     *
     * @param force 是否强制保存
     */
    @Override
    public void saveBreakPoint(boolean force) {
        // Nothing is saved without a store, without video info, or when the video id is not
        // positive.
        if (breakPointStore == null)
            return;
        BJYVideoInfo videoInfo = getVideoInfo();
        if (videoInfo == null || videoInfo.getVideoId() <= 0)
            return;
        // A mixed segment keeps its own breakpoint under mixedId, and the saved position is on the
        // outer timeline because getCurrentPosition adds mixedStartTime.
        if (isMixedVideo()) {
            breakPointStore.savePoint(dataSourceHelper.getVideoItem().mixedId, getCurrentPosition(), getDuration(), force);
        } else {
            breakPointStore.savePoint(videoInfo.getVideoId(), getCurrentPosition(), getDuration(), force);
        }
    }

    @Override
    public void addOnSeekSwitchVideoListener(OnSeekSwitchVideoListener listener) {
        seekSwitchListeners.add(listener);
    }

    /**
     * Every position is accepted for non-mixed videos; for mixed ones both bounds are inclusive,
     * so with start 300 and end 900 the positions 300 and 900 are in range and 901 is not.
     */
    public final boolean isPositionInMixedRange(int position) {
        if (!isMixedVideo()) {
            return true;
        }
        VideoItem vi = dataSourceHelper.getVideoItem();
        return vi != null && vi.mixedEndTime != 0 && vi.mixedStartTime <= position && vi.mixedEndTime >= position;
    }

    @Override
    public boolean changeDefinition(VideoDefinition definition) {
        LPLogger.d("changeDefinition : " + definition);
        // Returns false without touching playback when the definition is already selected, or when
        // an online video does not offer it.
        if (definition == dataSourceHelper.getSelectedDefinition()) {
            return false;
        }
        // 没有 definition 且不是离线视频
        if (!dataSourceHelper.hasDefinition(definition) && dataSourceHelper.isOnlineVideo())
            return false;

        dataSourceHelper.changeSelectedDefinition(definition);

        statisticsReporter.onVideoDefinitionChange(definition.getType(), dataSourceHelper.getPlayItem() == null ? 0 : dataSourceHelper.getPlayItem().size);

        // 保存播放的当前位置
        int currentPosition = getCurrentPosition();
        resetPlaybackState();
        playOffset = currentPosition;

        // 准备数据源
        setupDataSource();
        play();
        return true;
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        seekSwitchListeners.clear();
    }

    @Override
    public void onSeekCompleted() {
        super.onSeekCompleted();
        // Mixed positions include mixedStartTime, so listeners receive the new outer-timeline
        // position as soon as the seek lands.
        if (isMixedVideo()) {
            for (OnPlayingTimeChangeListener playingTimeListener : playingTimeListeners) {
                playingTimeListener.onPlayingTimeChange(getCurrentPosition(), getDuration());
            }
        }
    }

    @Override
    public int getBufferPercentage() {
        if (player == null)
            return 0;
        // Buffered milliseconds (percent times player duration over 100) are divided by 1000 and
        // offset by mixedStartTime, then taken as a percentage of mixedDuration: 50% of 120000 ms
        // is 60 s, plus a start of 300 gives 360, and over a mixedDuration of 600 that is 60.
        if (isMixedVideo()) {
            long duration = dataSourceHelper.getVideoItem().mixedDuration;
            long time = (long) player.getBufferedPercentage() * player.getDuration() / 100000 + dataSourceHelper.getVideoItem().mixedStartTime;
            if (duration == 0)
                return 0;
            return (int) (time * 100.0F / duration);
        } else {
            return player.getBufferedPercentage();
        }
    }

    @Override
    public int getCurrentPosition() {
        if (player == null)
            return 0;
        if (isMixedVideo()) {
            // Player milliseconds become outer-timeline seconds; for example, 15000 ms with
            // mixedStartTime 300 gives 315.
            return (int) (player.getCurrentPosition() / 1000 + dataSourceHelper.getVideoItem().mixedStartTime);
        } else {
            return player.getCurrentPosition() / 1000;
        }
    }

    @Override
    public int getDuration() {
        if (player == null)
            return 0;
        if (isMixedVideo()) {
            // For a mixed video the duration is the segment length stored in the item, not the
            // length of the loaded media.
            return (int) dataSourceHelper.getVideoItem().mixedDuration;
        } else {
            return player.getDuration() / 1000;
        }
    }

    @Override
    public boolean getSupportLooping() {
        return supportLooping;
    }

    @Override
    public boolean isPlaying() {
        if (isMixedVideo()) {
            return mixedPlaying;
        }
        return super.isPlaying();
    }

    /**
     * Reports playback as having reached its end: the position sent is mixedEndTime for mixed
     * videos and the full duration otherwise.
     */
    @Override
    public void notifyPlayingTimeChanged() {
        int time, duration;
        if (isMixedVideo()) {
            time = (int) dataSourceHelper.getVideoItem().mixedEndTime;
            duration = getDuration();
        } else {
            time = player.getDuration() / 1000;
            duration = player.getDuration() / 1000;
        }
        for (OnPlayingTimeChangeListener playingTimeListener : playingTimeListeners) {
            playingTimeListener.onPlayingTimeChange(time, duration);
        }
    }

    @Override
    public void applyPlayerSettings() {
        // The underlying player never loops here; supportLooping only records the flag, which
        // getSupportLooping returns.
        player.setLooping(false);
        player.setSpeed(playRate);
    }

    @Override
    public void resetPlaybackState() {
        pendingSeekPosition = -1;
        playOffset = 0;
        seekTargetPosition = 0;
        if (player == null) {
            return;
        }
        needsRestore = true;
    }

    @Override
    public boolean isEnableVideoComment() {
        return false;
    }

    public void enableDirectPlayback() {
        useDirectPlayback = true;
    }

    @Override
    public void pause() {
        super.pause();
        mixedPlaying = false;
    }

    @Override
    public void play() {
        // When breakpoints are unavailable or bypassed, playback starts from playOffset.
        if (breakPointStore == null || getVideoInfo() == null || useDirectPlayback) {
            play(playOffset);
            return;
        }
        // The breakpoint key matches saveBreakPoint: mixedId for a segment, the video id
        // otherwise.
        long breakPointId = isMixedVideo() ? dataSourceHelper.getVideoItem().mixedId : getVideoInfo().getVideoId();
        play(breakPointStore.getPoint(breakPointId));
    }

    public final boolean isMixedVideo() {
        VideoItem videoItem = dataSourceHelper.getVideoItem();
        return videoItem != null && videoItem.mixedEndTime != 0;
    }

    @Override
    public void seek(int seekTime) {
        // Targets are in outer-timeline seconds; inside the segment they are rebased by
        // mixedStartTime and sent to the player in milliseconds.
        if (isPositionInMixedRange(seekTime)) {
            int realSeekTime = seekTime;
            if (isMixedVideo()) {
                realSeekTime -= dataSourceHelper.getVideoItem().mixedStartTime;
            }
            // Before the player has started, starting at the target takes the place of a seek.
            if (getPlayerStatus() == PlayerStatus.STATE_IDLE
                    || getPlayerStatus() == PlayerStatus.STATE_INITIALIZED) {
                playOffset = seekTime;
                player.start(realSeekTime * 1000);
            } else {
                // The position before the seek is recorded as seekTargetPosition, and then the
                // seek is reported and issued.
                seekTargetPosition = getCurrentPosition();
                statisticsReporter.needReportSeek();
                player.seekTo(realSeekTime * 1000);
                if (isMixedVideo()) {
                    playOffset = seekTime;
                }
            }
        } else {
            // Outside the segment the player is left alone, and each listener receives the current
            // position and the requested target.
            playOffset = seekTime;
            for (OnSeekSwitchVideoListener listener : seekSwitchListeners) {
                listener.seekSwitchVideo(getCurrentPosition(), seekTime);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        mixedPlaying = false;
    }

    @Override
    public void supportLooping(boolean looping) {
        LPLogger.d("set support looping : " + looping);
        player.setLooping(false);
        supportLooping = looping;
    }

    @Override
    public void play(int seconds) {
        LPLogger.d("play offset : " + seconds);
        if (dataSourceHelper.getVideoItem() == null) {
            LPLogger.e("videoItem == null. 视频未初始化");
            return;
        }
        mixedPlaying = true;
        // The breakpoint is saved before playOffset changes, so it holds the position that
        // playback is leaving.
        saveBreakPoint(true);
        playOffset = seconds;
        // For example, seconds 320 with mixedStartTime 300 gives realSeconds 20, so the player
        // starts at 20000 ms.
        int realSeconds = seconds;
        if (isMixedVideo()) {
            realSeconds -= dataSourceHelper.getVideoItem().mixedStartTime;
        }
        switch (getPlayerStatus()) {
            case STATE_PREPARED:
                LPLogger.d("STATE_PREPARED start : " + seconds);
                player.start(realSeconds * 1000);
                // A start at a nonzero offset is followed by a seek to the same outer-timeline
                // target.
                if (seconds > 0) {
                    seek(seconds);
                }
                break;

            case STATE_STARTED:
                LPLogger.d("STATE_STARTED start : " + seconds);
                // The player is already running, so the request becomes a seek, which goes to the
                // seek-switch listeners when the target is out of range.
                seek(seconds);
                break;

            default:
                LPLogger.d("default start : " + seconds);
                // Both branches start the player at realSeconds; only an out-of-range target also
                // calls seek, which then notifies the seek-switch listeners instead of moving the
                // player.
                if (isPositionInMixedRange(seconds)) {
                    player.start(realSeconds * 1000);
                } else {
                    player.start(realSeconds * 1000);
                    if (seconds > 0) {
                        seek(seconds);
                    }
                }
                break;
        }
        setKeepScreenOn(true);
    }
}
