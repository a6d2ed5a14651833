package com.baijiayun.livecore.wrapper.impl;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.livecore.wrapper.LPAVManager;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import static com.baijiayun.bjyutils.kt.UtilsKt.removeViewFromParent;

/**
 * The room's audio and video: the recorder keeps whether it publishes, its camera (front or back),
 * beauty level and the render view of its local preview; the player whether it has been released.
 * The RTC engine is joined in here once it is in the build.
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
        private View renderView;
        private float beautyLevel;
        private boolean backCamera;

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

        @Override
        public void startLocalPreview(FrameLayout container) {
            if (renderView == null) {
                renderView = new SurfaceView(container.getContext());
            }
            if (renderView.getParent() != container) {
                removeViewFromParent(renderView);
                container.addView(renderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        @Override
        public float getBeautyLevel() {
            return beautyLevel;
        }

        @Override
        public void setBeautyLevel(float level) {
            beautyLevel = level;
        }

        @Override
        public void switchCamera() {
            backCamera = !backCamera;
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
