/*
 * Hands the video's quiz list, from VideoQuizListModel, to the listener's init.
 */
package com.baijiayun.videoplayer.listeners;

import com.baijiayun.videoplayer.bean.VideoQuizListModel;

import java.util.List;

public interface OnVideoQuizListUpdateListener {
    void init(List<VideoQuizListModel.VideoQuizModel> quizzes);
}
