package org.jaltavia.io.agora.rtc.video;

import android.view.View;

/**
 * Where a user's video is shown: the view (a SurfaceView, best the engine's
 * BRTCSurfaceViewRenderer), whose user, and the renderer's name.
 */
public class VideoCanvas {
    public View view;
    public int uid;
    public String attachedName;

    public VideoCanvas(View view, int uid) {
        this.view = view;
        this.uid = uid;
    }
}
