package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * The room's chat: its expressions, the messages since the room was entered, bans and the pinned
 * messages.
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

    /**
     * Chat is forbidden to this user's room or group.
     */
    boolean isChatForbidden();

    /**
     * Chat is forbidden to this user.
     */
    boolean isSelfChatForbidden();

    /**
     * Each time chat is forbidden or allowed (for everyone, a group or a user).
     */
    Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus();

    /**
     * The messages pinned over the chat: the list now, then each change.
     */
    Observable<List<LPMessageModel>> getObservableOfStickyMessages();

    /**
     * Pins these messages over the chat, for everyone (a teacher's or an assistant's call).
     */
    void requestSticky(List<LPMessageModel> messages);
}
