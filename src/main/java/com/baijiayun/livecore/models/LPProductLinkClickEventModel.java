package com.baijiayun.livecore.models;

/**
 * A user clicked a product link in the chat.
 */
public class LPProductLinkClickEventModel {
    public String productLink;
    public String roomId;
    public int groupId;
    public String userName;
    public String userNumber;
}
