package com.baijiayun.livecore.listener;

/**
 * The wait of a raised hand: each second until the teacher answers, then the time out.
 */
public interface OnSpeakApplyCountDownListener {
    /**
     * @param leftTime seconds left of allTime
     */
    void onTimeCountDown(int leftTime, int allTime);

    void onTimeOut();
}
