package com.baijiayun.livecore.models.studyreport;

import java.util.List;

/**
 * The blackboard images of a report's whiteboard.
 */
public class LPStudyReportInfo {
    public String whiteboardUrl;
    public List<LPBlackboardInfoModel> imgList;
}
