/*
 * A playback's processing status code, with its long-term class flag read through isLongTermClass.
 */
package com.baijiayun.livecore.models;

public class LPPlaybackProcessStatusModel {
    public int status;
    public boolean isLongTerm;

    public boolean isLongTermClass() {
        return isLongTerm;
    }
}
