package com.baijiayun.videoplayer.bean;

import java.util.List;

/**
 * Payload of appapi/video/getVideoQuizList (APIService): the quizzes of a video.
 */
public class VideoQuizListModel {
    public List<VideoQuizModel> list;

    public static class VideoQuizModel {
        /** Whether the quiz pops up over the video. */
        public boolean isPopup;
    }
}
