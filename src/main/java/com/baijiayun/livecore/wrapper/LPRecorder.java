package com.baijiayun.livecore.wrapper;

import android.widget.FrameLayout;

/**
 * The local user's published audio and video.
 */
public interface LPRecorder {
    void publish();

    void stopPublishing();

    boolean isPublishing();

    /**
     * Shows the local camera's picture in the container (the recorder's render view is put in it).
     */
    void startLocalPreview(FrameLayout container);

    /**
     * The beauty filter's level, 0 (off) to 1.
     */
    float getBeautyLevel();

    void setBeautyLevel(float level);

    /**
     * Switches between the front and the back camera.
     */
    void switchCamera();
}
