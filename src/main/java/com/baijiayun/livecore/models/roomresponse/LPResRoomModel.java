package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomModel {
    private String messageType;

    public String getMessageType() {
        return messageType;
    }
}
