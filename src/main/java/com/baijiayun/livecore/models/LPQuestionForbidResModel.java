/*
 * Says whether the user in to is forbidden from the Q&A.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

public class LPQuestionForbidResModel {
    public LPUserModel to;
    public boolean isForbid;
}
