package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The room's chat: its expressions and the messages since the room was entered.
 */
public interface ChatVM {
    List<LPExpressionModel> getExpressions();

    /**
     * The whole list, each time it changes.
     */
    Flowable<List<IMessageModel>> getObservableOfNotifyDataChange();

    /**
     * Each new message, on the main thread, once it is in the list.
     */
    Flowable<IMessageModel> getObservableOfReceiveMessage();

    int getMessageCount();

    IMessageModel getMessage(int position);

    void sendMessage(String content);

    void reportMessage(IMessageModel message);
}
