package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.IPlayer;

/**
 * Stand-in for the player's video surface (the renderer that draws decoded frames and the watermark
 * can't run here): a plain view that keeps the player it shows, whether its render is bound, the
 * watermark and the video size it was given, and draws nothing.
 */
public class BJYPlayerView extends FrameLayout {
    public IPlayer player;
    public boolean renderBound;
    public VideoItem.WaterMark waterMark;
    public int videoWidth, videoHeight;

    public BJYPlayerView(Context context) {
        super(context);
    }

    public void setVideoPlayer(IPlayer player) {
        this.player = player;
    }

    public void bindRender() {
        renderBound = true;
    }

    public void showWaterMark(VideoItem.WaterMark waterMark) {
        this.waterMark = waterMark;
    }

    public void onVideoSizeChange(int width, int height, int sarNum, int sarDen) {
        videoWidth = width;
        videoHeight = height;
    }
}
