/*
 * Holds only forbidStatus, the forbid state a question pull returned.
 */
package com.baijiayun.livecore.models;

public class LPQuestionPullResModel {
    public boolean forbidStatus;
}
