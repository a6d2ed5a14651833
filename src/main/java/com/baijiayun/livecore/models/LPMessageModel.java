package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.Date;

/**
 * A chat message; the virtual chat script is a list of them, each at its time after the class start.
 */
public class LPMessageModel implements IMessageModel {
    private Date timestamp;
    public String id;
    public String content;
    public LPUserModel from;

    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public LPUserModel getFrom() {
        return from;
    }
}
