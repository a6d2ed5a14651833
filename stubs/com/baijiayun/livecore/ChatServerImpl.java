package com.baijiayun.livecore;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for the vendor's chat server connection: it joins the room of the in-process live
 * servers (stubs/com/baijiayun/livecore/server/) with the token from entering; its bans, messages,
 * reports and pinned messages are kept in that room's state, and the room's messages come out of it
 * on the sender's thread. A disconnected connection sends nothing.
 */
public class ChatServerImpl implements ChatServer {
    private final long roomId;
    private final LPUserModel user;
    private final String token;
    private final PublishSubject<LPMessageModel> messages = PublishSubject.create();
    private final BehaviorSubject<List<LPMessageModel>> sticky = BehaviorSubject.create();
    private Room room;

    public ChatServerImpl(long roomId, LPUserModel user, String token) {
        this.roomId = roomId;
        this.user = user;
        this.token = token;
    }

    public void connect() {
        room = LiveServers.room(roomId);
        room.checkToken(token);
        room.joinChat(this);
    }

    public void disconnect() {
        if (room != null) {
            room.leaveChat(this);
        }
        room = null;
    }

    /**
    /**
     * Called by the room: a message of the room for this user.
     */
    public void deliver(LPMessageModel message) {
        messages.onNext(message);
    }

    /**
     * Called by the room: the pinned messages, at login and on each change.
     */
    public void deliverSticky(List<LPMessageModel> messages) {
        sticky.onNext(messages);
    }

    @Override
    public void requestForbidAll(long roomId, LPUserModel from, int groupId, int duration) {
        if (room != null) {
            room.banGroup(groupId, duration);
        }
    }

    @Override
    public void requestForbidChat(long roomId, LPUserModel from, LPUserModel to, long duration) {
        if (room != null) {
            room.banUser(to.number, duration);
        }
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        return room == null ? new ArrayList<>() : room.expressions;
    }

    @Override
    public void sendMessage(LPMessageModel message) {
        if (room != null) {
            room.chat(user, message);
        }
    }

    @Override
    public Flowable<LPMessageModel> getObservableOfReceiveMessage() {
        return messages.toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public void requestReport(LPMessageModel message) {
        if (room != null) {
            room.reports.add(message);
        }
    }

    @Override
    public Observable<List<LPMessageModel>> getObservableOfStickyMessages() {
        return sticky;
    }

    @Override
    public void requestSticky(List<LPMessageModel> messages) {
        if (room != null) {
            room.pin(messages);
        }
    }
}
