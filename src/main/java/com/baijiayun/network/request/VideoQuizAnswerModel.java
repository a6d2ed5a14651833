package com.baijiayun.network.request;

/**
 * A student's answer to a quiz of a video, sent as the form of the save request.
 */
public class VideoQuizAnswerModel {
    public String token, video_unique, user_number, quiz_id, answer;
}
