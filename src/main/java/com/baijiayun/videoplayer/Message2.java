package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

/**
 * A recorded signal message of a playback, at the second (slide) of the playback it belongs to.
 */
public class Message2 {
    public final JsonObject msg;
    public final int slide;
    public final String type;

    public Message2(JsonObject msg, int slide, String type) {
        this.msg = msg;
        this.slide = slide;
        this.type = type;
    }
}
