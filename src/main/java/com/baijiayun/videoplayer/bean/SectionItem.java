/*
 * A video's title and the partner id of its owner, as VideoItem.videoInfo carries them.
 */
package com.baijiayun.videoplayer.bean;

public class SectionItem {
    public long partnerId;
    public String title;
}
