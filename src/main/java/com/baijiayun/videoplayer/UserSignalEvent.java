/*
 * Message2 that also carries a long timestamp, set after construction by UserEventTimeline.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

public class UserSignalEvent extends Message2 {

    public UserSignalEvent(JsonObject msg, int slide, String type) {
        super(msg, slide, type);
    }

    public long timestamp;

    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }

}
