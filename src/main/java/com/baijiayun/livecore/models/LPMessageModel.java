package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.utils.LPChatMessageParser;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.Date;

/**
 * A chat message; the virtual chat script is a list of them, each at its time after the class start.
 * A text message whose content is only one expression ("[name]") is an emoji message.
 */
public class LPMessageModel implements IMessageModel {
    private Date timestamp;
    public String id;
    public LPUserModel from;
    public String content;
    public String url;
    public LPConstants.MessageType messageType = LPConstants.MessageType.Text;
    public LPMessageModel reference;
    public LPRewardData data;

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * What a reward message gives: a gift (its name and picture) or, without a gift name, cash.
     */
    public static class LPRewardData {
        public String giftName;
        public String giftImg;
        public String price;
    }

    /**
     * Types the message by its content: one known expression alone makes it an emoji message.
     */
    public void parse(LPChatMessageParser parser) {
        if (messageType == LPConstants.MessageType.Text && parser.isExpression(content)) {
            messageType = LPConstants.MessageType.Emoji;
        }
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return messageType;
    }

    @Override
    public LPUserModel getFrom() {
        return from;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public IMessageModel getReference() {
        return reference;
    }

    @Override
    public LPRewardData getData() {
        return data;
    }
}
