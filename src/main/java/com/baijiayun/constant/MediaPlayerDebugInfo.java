/*
 * Values are read from the player once, in the constructor. The public fields don't follow the
 * player afterwards.
 */
package com.baijiayun.constant;

import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;

/**
 * A snapshot of the decoding player's state, for a debug view.
 */
public class MediaPlayerDebugInfo {
    public PlayerStatus status = PlayerStatus.STATE_IDLE;
    public int currentPosition, duration, bufferedPercentage;

    /**
     * Leaves the idle status and zero position, duration and buffered percentage.
     */
    public MediaPlayerDebugInfo() {
    }

    public MediaPlayerDebugInfo(IPlayer player) {
        status = player.getPlayerState();
        currentPosition = player.getCurrentPosition();
        duration = player.getDuration();
        bufferedPercentage = player.getBufferedPercentage();
    }
}
