package com.baijiayun.videoplayer;

/**
 * The documents of a playback room.
 */
public class DocListModel {

    public static class DocItem {
    }
}
