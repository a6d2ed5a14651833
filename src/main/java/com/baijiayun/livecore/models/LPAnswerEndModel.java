/*
 * Marks the end of an answer sheet; isRevoke tells whether it was revoked.
 */
package com.baijiayun.livecore.models;

public class LPAnswerEndModel {
    public boolean isRevoke;
}
