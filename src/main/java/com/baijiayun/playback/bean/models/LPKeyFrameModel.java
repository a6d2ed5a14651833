package com.baijiayun.playback.bean.models;

/**
 * A key frame (mark) of a video: where it is, written "mm:ss" or "HH:mm:ss".
 */
public class LPKeyFrameModel {
    public String timeOffset;
}
