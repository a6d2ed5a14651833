package com.baijiayun.videoplayer.bean.keyframe;

/**
 * Payload of appapi/video/listVideoKeyFrame (APIService).
 */
public class KeyFrameModel {
}
