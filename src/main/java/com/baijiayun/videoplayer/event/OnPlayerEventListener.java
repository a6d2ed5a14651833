/*
 * Gets the player's other events (codes -99xxx, per IPlayer), each with a Bundle.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    void onPlayerEvent(int event, Bundle bundle);
}
