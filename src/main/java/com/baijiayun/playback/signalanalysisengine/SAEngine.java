package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.videoplayer.Message2;
import com.baijiayun.videoplayer.PlayMediaSlice;
import com.baijiayun.videoplayer.UserEventTimeline;
import com.google.gson.JsonObject;

/**
 * The signal analysis engine of a playback room: sorts the recorded signal messages onto the timelines
 * that are sliced as playback moves (users coming and going, media played).
 */
public class SAEngine {
    public final UserEventTimeline userEventTimeline = new UserEventTimeline();
    public final PlayMediaSlice playMediaSlice = new PlayMediaSlice();

    /**
     * Sorts one message: its message_type names it (a broadcast by its key), and its offset_timestamp is
     * the second of the playback it belongs to.
     */
    public void addMessage(JsonObject message) {
        String type = message.get("message_type").getAsString();
        int slide = message.has("offset_timestamp") ? message.get("offset_timestamp").getAsInt() : -1;
        if ("broadcast_receive".equals(type) && message.has("key")
                && playMediaSlice.getMessageKey().equals(message.get("key").getAsString())) {
            playMediaSlice.messages.add(new Message2(message, slide, type));
        } else {
            userEventTimeline.doSelector(type, slide, message);
        }
    }

    /**
     * Called once all messages are added.
     */
    public void onSelectionEnd() {
        playMediaSlice.onSelectionEnd();
    }
}
