package com.baijiayun.playback.bean.models;

/**
 * Payload of appapi/video/listVideoComment (APIService).
 */
public class LPCommentDataModel {
}
