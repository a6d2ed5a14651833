package com.baijiayun.playback.context;

/**
 * What the host hears of a playback room.
 */
public interface OnLiveRoomListener {
}
