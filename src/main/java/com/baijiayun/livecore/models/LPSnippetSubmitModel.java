package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

/**
 * A student of a small blackboard (id): joined it, or submitted it.
 */
public class LPSnippetSubmitModel {
    public String id;
    public LPUserModel from;
}
