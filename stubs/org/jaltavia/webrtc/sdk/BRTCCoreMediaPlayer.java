package org.jaltavia.webrtc.sdk;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;

/**
 * Stand-in for the native RTC core's media player (its decoder can't run here): keeps each open
 * source's state, position, volumes, pitch and speed and the sink its video would go to, and tells
 * the observer each change of state. It decodes nothing, so the position moves only by seek and a
 * file's duration is unknown (-1). Methods return 0, or -1 for a source that isn't open.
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
        final BRTCCoreMediaPlayerSource source;
        int state;
        long position;
        boolean audioMuted;
        int playoutVolume = 100;
        int publishVolume = 100;
        float pitch;
        float speed = 1;
        long sink;

        Player(BRTCCoreMediaPlayerSource source) {
            this.source = source;
            position = source.startTimeMs;
        }
    }

    private interface Change {
        void apply(Player player);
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

    private static int change(int id, Change change) {
        Player player = players.get(id);
        if (player == null) {
            return -1;
        }
        change.apply(player);
        return 0;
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
        return change(id, player -> player.position = positionMs);
    }

    public static int muteAudio(int id, boolean mute) {
        return change(id, player -> player.audioMuted = mute);
    }

    public static int setAllAudioVolume(int id, int volume) {
        return change(id, player -> {
            player.playoutVolume = volume;
            player.publishVolume = volume;
        });
    }

    public static int setAudioPlayoutVolume(int id, int volume) {
        return change(id, player -> player.playoutVolume = volume);
    }

    public static int setAudioPublishVolume(int id, int volume) {
        return change(id, player -> player.publishVolume = volume);
    }

    public static int setAudioPitch(int id, float pitch) {
        return change(id, player -> player.pitch = pitch);
    }

    public static int setPlaybackSpeed(int id, float speed) {
        return change(id, player -> player.speed = speed);
    }

    public static int setView(int id, long sinkPointer) {
        return change(id, player -> player.sink = sinkPointer);
    }

    public static long getCurrentPlayPosInMs(int id) {
        Player player = players.get(id);
        return player == null ? -1 : player.position;
    }

    public static long getDurationInMs(int id) {
        return -1;
    }
}
