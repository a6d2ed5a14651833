package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.IPlayer;

/**
 * Stand-in for the player's video surface (the renderer that draws decoded frames and the watermark
 * can't run here): a plain view that takes the player, the watermark and the video size and draws
 * nothing.
 */
public class BJYPlayerView extends FrameLayout {
    public BJYPlayerView(Context context) {
        super(context);
    }

    public void setVideoPlayer(IPlayer player) {
    }

    public void bindRender() {
    }

    public void showWaterMark(VideoItem.WaterMark waterMark) {
    }

    public void onVideoSizeChange(int width, int height, int sarNum, int sarDen) {
    }
}
