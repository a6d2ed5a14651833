package com.baijiayun.videoplayer.bean.keyframe;

import com.baijiayun.playback.bean.models.LPKeyFrameModel;

import java.util.List;

/**
 * Payload of appapi/video/listVideoKeyFrame (APIService): the video's marks.
 */
public class KeyFrameModel {
    public List<LPKeyFrameModel> list;
}
