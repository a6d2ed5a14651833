package com.baijiayun.livecore;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPMessageModel;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * The chat server: the room's chat connection. A ban is sent here as well as to the room server,
 * so that the chat refuses the banned user's messages.
 */
public interface ChatServer {

    void requestForbidAll(long roomId, LPUserModel from, int groupId, int duration);

    void requestForbidChat(long roomId, LPUserModel from, LPUserModel to, long duration);

    // live show: the room's expressions, its messages, reports

    List<LPExpressionModel> getExpressions();

    /**
     * Sends a message to the room; the server gives it its sender.
     */
    void sendMessage(LPMessageModel message);

    /**
     * Every message of the room, its sender's own too.
     */
    Flowable<LPMessageModel> getObservableOfReceiveMessage();

    void requestReport(LPMessageModel message);

    // live UI base: the pinned messages

    /**
     * The pinned messages: the list at login, then each change.
     */
    Observable<List<LPMessageModel>> getObservableOfStickyMessages();

    void requestSticky(List<LPMessageModel> messages);
}
