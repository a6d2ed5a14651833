package com.baijiayun.livebase.models;

import com.google.gson.JsonObject;

/**
 * A signal of the room server as it came: its JSON body.
 */
public class LPJsonModel {
    public JsonObject data;
}
