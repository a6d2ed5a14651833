/*
 * Base class: Gson fills the private messageType from the message_type key.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomModel {
    @SerializedName("message_type")
    private String messageType;

    public String getMessageType() {
        return messageType;
    }
}
