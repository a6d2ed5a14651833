/*
 * A file sent in chat: its URL and its size.
 */
package com.baijiayun.livecore.models;

public class LPChatFileModel {
    public String fileUrl;
    public long fileSize;
}
