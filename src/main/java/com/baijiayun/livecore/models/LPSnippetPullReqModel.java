package com.baijiayun.livecore.models;

/**
 * Asks for a small blackboard's students: count of them after the cursor (a user number), the
 * active users first.
 */
public class LPSnippetPullReqModel {
    public String id, cursor;
    public int count;
    public String[] activedUser;

    public LPSnippetPullReqModel(String id) {
        this.id = id;
    }
}
