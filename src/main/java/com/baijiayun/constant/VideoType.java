package com.baijiayun.constant;

/**
 * What the player is playing: nothing yet, the start video (ad), the content, or the end video.
 */
public enum VideoType {
    InitVideo, StartVideo, ContentVideo, EndVideo
}
