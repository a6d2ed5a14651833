package com.baijiayun.groupclassui.model;

import com.baijiayun.groupclassui.window.video.VideoWindow;

/**
 * Shows (at x, y on the screen) or hides the menu of a video tile.
 */
public class VideoMenuControlModel {
    public VideoWindow videoWindow;
    public int x, y;
    public boolean show;

    public VideoMenuControlModel() {
    }

    public VideoMenuControlModel(VideoWindow videoWindow, int x, int y, boolean show) {
        this.videoWindow = videoWindow;
        this.x = x;
        this.y = y;
        this.show = show;
    }
}
