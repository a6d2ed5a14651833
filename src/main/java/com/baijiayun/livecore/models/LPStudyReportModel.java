package com.baijiayun.livecore.models;

/**
 * One student's study report: its page and number.
 */
public class LPStudyReportModel {
    public String userNumber, userName, reportUrl, reportNo;
}
