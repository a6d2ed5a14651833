package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

/**
 * A question a user sent to the teachers (the Q&A); status bits tell whether it is published.
 */
public class LPQuestionSendModel {
    public String id;
    public int status;
    public LPUserModel from;
    public String content;
}
