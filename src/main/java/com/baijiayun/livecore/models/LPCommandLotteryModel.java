/*
 * A command lottery: its command text, begin time and duration.
 */
package com.baijiayun.livecore.models;

public class LPCommandLotteryModel {
    public long duration;
    public long beginTime;
    public String command;
}
