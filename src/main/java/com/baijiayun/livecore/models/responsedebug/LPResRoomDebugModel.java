package com.baijiayun.livecore.models.responsedebug;

import com.google.gson.JsonObject;

/**
 * A command the room server sends to a user: its data (command_type and its arguments) and the user it is for.
 */
public class LPResRoomDebugModel {
    public JsonObject data;
    public String to;
}
