package com.baijiayun.livecore.viewmodels;

/**
 * The room's tools.
 */
public interface ToolBoxVM {
    /**
     * Joins the running command lottery (the user sent its command in the chat).
     */
    void requestCommandLottery(String userNumber);
}
