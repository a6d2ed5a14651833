package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.livecore.wrapper.LPAVManager;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

/**
 * The room's audio and video: the recorder keeps whether it publishes, the player whether it has
 * been released. The RTC engine is joined in here once it is in the build.
 */
public class LPAVManagerImpl implements LPAVManager {
    private final Recorder recorder = new Recorder();
    private final Player player = new Player();

    @Override
    public LPRecorder getRecorder() {
        return recorder;
    }

    @Override
    public LPPlayer getPlayer() {
        return player;
    }

    static class Recorder implements LPRecorder {
        private boolean publishing;

        @Override
        public void publish() {
            publishing = true;
        }

        @Override
        public void stopPublishing() {
            publishing = false;
        }

        @Override
        public boolean isPublishing() {
            return publishing;
        }
    }

    static class Player implements LPPlayer {
        private boolean released;

        @Override
        public void release() {
            released = true;
        }
    }
}
