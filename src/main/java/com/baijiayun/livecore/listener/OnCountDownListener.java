package com.baijiayun.livecore.listener;

/**
 * A countdown's ticks (seconds passed of the total) and its end.
 */
public interface OnCountDownListener {
    void onTimeCountDown(int passTime, int totalTime);

    void onTimeOut();
}
