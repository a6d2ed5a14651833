package org.jaltavia.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.adapter.BRTCAdapter;

/**
 * Background music of the engine, one track per music id: played locally and, if published, sent
 * into the room.
 */
public class BRTCAudioEffectManager {
    private final BRTCEx brtc;
    private final Map<Integer, BRTCMusicPlayObserver> observers = new ConcurrentHashMap<>();

    BRTCAudioEffectManager(BRTCEx brtc) {
        this.brtc = brtc;
    }

    /** Hands the observers on to a new room's engine. */
    void attach(BRTCAdapter adapter) {
        for (Map.Entry<Integer, BRTCMusicPlayObserver> entry : observers.entrySet()) {
            adapter.setMusicObserver(entry.getKey(), entry.getValue());
        }
    }

    public void setMusicObserver(int id, BRTCMusicPlayObserver observer) {
        observers.put(id, observer);
        brtc.adapter().setMusicObserver(id, observer);
    }

    public boolean startPlayMusic(BRTCAudioMusicParam param) {
        return brtc.adapter().startPlayMusic(param);
    }

    public void stopPlayMusic(int id) {
        brtc.adapter().stopPlayMusic(id);
    }

    public void pausePlayMusic(int id) {
        brtc.adapter().pausePlayMusic(id);
    }

    public void resumePlayMusic(int id) {
        brtc.adapter().resumePlayMusic(id);
    }

    public void seekMusicToPosInMS(int id, int pts) {
        brtc.adapter().seekMusicToPosInMS(id, pts);
    }

    public Long getMusicCurrentPosInMS(int id) {
        return brtc.adapter().getMusicCurrentPosInMS(id);
    }

    /** One music track: loopCount extra plays; publish sends it into the room; times in ms (-1: to the end). */
    public static class BRTCAudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS = -1;

        public BRTCAudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public interface BRTCMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }
}
