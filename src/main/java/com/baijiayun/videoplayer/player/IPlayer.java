/*
 * A player is given a source (a VideoDataSourceHelper or a URL) and then started at a position. It
 * reports back through three listeners: state changes as a PlayerStatus, and events and errors as
 * a code with a Bundle. Speed, looping, audio-only and autoplay adjust playback; stop and destroy
 * end it.
 */
package com.baijiayun.videoplayer.player;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

/**
 * The decoding player: it plays a source and tells its status, events (-99xxx) and errors (-88xxx).
 * Times are in milliseconds.
 */
public interface IPlayer {
    void setDataSource(VideoDataSourceHelper dataSource);

    void setDataSource(String url);

    /**
     * Starts playback from the given position, in milliseconds.
     */
    void start(int msec);

    void pause();

    void seekTo(int msec);

    void stop();

    void destroy();

    int getCurrentPosition();

    int getDuration();

    /**
     * The buffered share of the video, as a percentage.
     */
    int getBufferedPercentage();

    PlayerStatus getPlayerState();

    boolean isPlaying();

    void setAutoPlay(boolean autoPlay);

    void setSpeed(float speed);

    boolean isLooping();

    void setLooping(boolean looping);

    void setAudioPlay(boolean audioOnly);

    void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    void setOnErrorEventListener(OnErrorEventListener listener);
}
