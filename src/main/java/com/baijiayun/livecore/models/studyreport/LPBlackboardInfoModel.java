/*
 * Holds one blackboard image's url, an item of LPStudyReportInfo's imgList.
 */
package com.baijiayun.livecore.models.studyreport;

public class LPBlackboardInfoModel {
    public String url;
}
