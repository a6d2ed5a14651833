package com.baijiayun.livecore.models;

/**
 * A click on a product link in the chat, as reported to the server.
 */
public class LPProductLinkClickEventModel {
    public String productLink;
    public String roomId;
    public int groupId;
    public String userName;
    public String userNumber;
}
