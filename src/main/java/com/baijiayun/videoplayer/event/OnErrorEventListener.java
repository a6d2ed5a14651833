/*
 * Gets the player's error events (codes -88xxx, per IPlayer), each with a Bundle.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public interface OnErrorEventListener {
    void onErrorEvent(int event, Bundle bundle);
}
