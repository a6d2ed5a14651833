package org.jaltavia.webrtc.sdk;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;

/**
 * Stand-in for the native RTC core's media player (its decoder can't run here): keeps each open
 * source's state and position, and tells the observer each change of state. It decodes nothing,
 * so the position moves only by seek and a file's duration is unknown (-1). Methods return 0, or -1 for a source that isn't open.
 */
public class BRTCCoreMediaPlayer {
    public static final int STATE_OPENED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_ERROR = 6;

    public interface Observer {
        void onStateChanged(int id, int state, int errCode);
    }

    private static class Player {
        int state;
        long position;

        Player(BRTCCoreMediaPlayerSource source) {
            position = source.startTimeMs;
        }
    }

    private static final Map<Integer, Player> players = new ConcurrentHashMap<>();
    private static volatile Observer observer;

    public static void setObserver(Observer newObserver) {
        observer = newObserver;
    }

    private static void notifyState(int id, int state, int errCode) {
        Observer current = observer;
        if (current != null) {
            current.onStateChanged(id, state, errCode);
        }
    }

    /** A setting that there is no decoder to apply. */
    private static int known(int id) {
        return players.containsKey(id) ? 0 : -1;
    }

    private static int changeState(int id, int from, int to) {
        Player player = players.get(id);
        if (player == null || (from != 0 && player.state != from)) {
            return -1;
        }
        player.state = to;
        notifyState(id, to, 0);
        return 0;
    }

    /** -1 and an error state when the file doesn't exist. */
    public static synchronized int open(BRTCCoreMediaPlayerSource source) {
        if (source.path == null || !new File(source.path).isFile()) {
            notifyState(source.id, STATE_ERROR, -1);
            return -1;
        }
        players.put(source.id, new Player(source));
        changeState(source.id, 0, STATE_OPENED);
        return source.autoPlay ? play(source.id) : 0;
    }

    public static synchronized int play(int id) {
        return changeState(id, 0, STATE_PLAYING);
    }

    public static synchronized int pause(int id) {
        return changeState(id, STATE_PLAYING, STATE_PAUSED);
    }

    public static synchronized int resume(int id) {
        return changeState(id, STATE_PAUSED, STATE_PLAYING);
    }

    public static synchronized int stop(int id) {
        int result = changeState(id, 0, STATE_STOPPED);
        players.remove(id);
        return result;
    }

    public static int seek(int id, long positionMs) {
        Player player = players.get(id);
        if (player == null) {
            return -1;
        }
        player.position = positionMs;
        return 0;
    }

    public static int muteAudio(int id, boolean mute) {
        return known(id);
    }

    public static int setAllAudioVolume(int id, int volume) {
        return known(id);
    }

    public static int setAudioPlayoutVolume(int id, int volume) {
        return known(id);
    }

    public static int setAudioPublishVolume(int id, int volume) {
        return known(id);
    }

    public static int setAudioPitch(int id, float pitch) {
        return known(id);
    }

    public static int setPlaybackSpeed(int id, float speed) {
        return known(id);
    }

    public static int setView(int id, long sinkPointer) {
        return known(id);
    }

    public static long getCurrentPlayPosInMs(int id) {
        Player player = players.get(id);
        return player == null ? -1 : player.position;
    }

    public static long getDurationInMs(int id) {
        return -1;
    }
}
