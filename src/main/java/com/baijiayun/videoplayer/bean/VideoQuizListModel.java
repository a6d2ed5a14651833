package com.baijiayun.videoplayer.bean;

/**
 * Payload of appapi/video/getVideoQuizList (APIService).
 */
public class VideoQuizListModel {
}
