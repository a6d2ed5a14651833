package com.baijiayun.videoplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one broadcast key, sliced by playback time.
 */
public abstract class MessageSlice {
    public List<Message2> messages = new ArrayList<>();
    /** Where the last slice ended, so the next one in playing order searches from there. */
    public int lastIndex;

    public abstract String getMessageKey();

    public abstract List<? extends Message2> slice(int begin, int end, boolean isSeek);

    /** Called once all messages are added. */
    public abstract void onSelectionEnd();
}
