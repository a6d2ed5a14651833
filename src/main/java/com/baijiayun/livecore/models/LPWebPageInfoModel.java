package com.baijiayun.livecore.models;

/**
 * A web page a teacher opens for the room (or closes: open false), and who did.
 */
public class LPWebPageInfoModel {
    public String userId;
    public String id;
    public String url;
    public boolean open;
}
