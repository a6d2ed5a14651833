package com.baijiayun.videoplayer.bean;

/**
 * A video in one definition: its size and the CDNs serving it.
 */
public class PlayItem {
    public String definition;
    public long size;
    public CDNInfo[] cdnList;
}
