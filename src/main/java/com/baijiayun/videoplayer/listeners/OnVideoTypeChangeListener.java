/*
 * Told the new VideoType when the kind of video playing changes.
 */
package com.baijiayun.videoplayer.listeners;

import com.baijiayun.constant.VideoType;

public interface OnVideoTypeChangeListener {
    void onVideoTypeChange(VideoType videoType);
}
