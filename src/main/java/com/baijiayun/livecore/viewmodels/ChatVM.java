package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's chat.
 */
public interface ChatVM {
    /**
     * Chat is forbidden to this user's room or group.
     */
    boolean isChatForbidden();

    /**
     * Chat is forbidden to this user.
     */
    boolean isSelfChatForbidden();

    Observable<IMessageModel> getObservableOfReceiveMessage();

    /**
     * The messages pinned over the chat: the list now, then each change.
     */
    Observable<List<LPMessageModel>> getObservableOfStickyMessages();

    /**
     * Pins these messages over the chat, for everyone (a teacher's or an assistant's call).
     */
    void requestSticky(List<LPMessageModel> messages);
}
