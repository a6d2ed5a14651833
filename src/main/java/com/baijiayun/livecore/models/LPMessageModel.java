package com.baijiayun.livecore.models;

import java.util.Date;

/**
 * A chat message; the virtual chat script is a list of them, each at its time after the class start.
 */
public class LPMessageModel {
    private Date timestamp;

    public Date getTimestamp() {
        return timestamp;
    }
}
