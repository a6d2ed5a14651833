package com.baijiayun.livecore.models;

/**
 * Where a study-room user is to re-enter after a mode switch: the entry code.
 */
public class LPStudyReEnterInfo {
    public String code;
}
