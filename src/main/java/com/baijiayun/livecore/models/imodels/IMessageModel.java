package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageModel;

/**
 * A chat message as the chat screens show it: who sent what.
 */
public interface IMessageModel {
    LPConstants.MessageType getMessageType();

    IUserModel getFrom();

    String getContent();

    /**
     * The picture of an image message.
     */
    String getUrl();

    /**
     * The message this one quotes, or null.
     */
    IMessageModel getReference();

    /**
     * The reward of a reward message.
     */
    LPMessageModel.LPRewardData getData();
}
