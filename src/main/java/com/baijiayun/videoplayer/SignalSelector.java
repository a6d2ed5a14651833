package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Picks the signal messages of its kinds and slices them by playback time.
 */
public abstract class SignalSelector {
    /** Where the last slice ended, so the next one in playing order searches from there. */
    public int lastIndex;

    public abstract void clear();

    /** Keeps the message if it is of this selector's kinds; true when kept. */
    public abstract boolean doSelector(String key, int slide, JsonObject msg);

    public abstract List<? extends Message2> slice(int start, int end, boolean forward);
}
