package com.baijiayun.videoplayer.subtitle;

/**
 * Told the subtitle text to show ("" for none) when it changes.
 */
public interface OnCubChangeListener {
    void onCubChange(String text);
}
