package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

import java.util.List;

/**
 * A small blackboard's state: its students who joined and who submitted (a page of them), whether
 * more follow, whether it is still open and its countdown (started at timeStart, in seconds).
 */
public class LPSnippetPullResModel {
    public String id;
    public boolean hasMore, isTeacherInPublishStatus, isActive;
    public int duration;
    public long timeStart;
    public List<LPUserModel> userParticipatedList, userSubmittedList;
}
