package com.baijiayun.livecore.models;

/**
 * A study-room user's state (1 for yes) and study time (seconds) with its rank.
 */
public class LPStudyUserStatus {
    public String userName;
    public int isLeave, isHangUp, isActive, isTutor, rank;
    public long duration;
}
