/*
 * A single callback without arguments, onCounterUpdated, for whoever registers it.
 */
package com.baijiayun.videoplayer.event;

public interface OnCounterListener {
    void onCounterUpdated();
}
