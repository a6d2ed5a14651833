package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A chat message: who sent what.
 */
public interface IMessageModel {
    String getId();

    String getContent();

    IUserModel getFrom();
}
