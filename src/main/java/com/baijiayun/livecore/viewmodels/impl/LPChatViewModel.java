/*
 * Keeps a list of the chat messages received since construction and republishes each arrival. The
 * chat server's messages are observed on the main thread, appended, then announced twice: alone
 * and as the whole list. Sending, reporting, expressions and pinned messages go straight to the
 * chat server, and ban state is read from the global view model. destroy() stops the collecting.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.viewmodels.ChatVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's chat over the chat server: the messages received since entering, in order, and the
 * pinned ones; bans are the global view model's.
 */
public class LPChatViewModel implements ChatVM {
    private final LPSDKContext sdkContext;
    private final List<IMessageModel> messages = new ArrayList<>();
    private final PublishSubject<List<IMessageModel>> dataChange = PublishSubject.create();
    private final PublishSubject<IMessageModel> receive = PublishSubject.create();
    private final Disposable subscription;

    public LPChatViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        // Collecting starts in the constructor, so only messages arriving after construction are
        // in the list.
        subscription = sdkContext.getChatServer().getObservableOfReceiveMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    // The message is added before either subject emits, so subscribers see it
                    // already in the list.
                    messages.add(message);
                    receive.onNext(message);
                    // The same list instance is emitted each time, not a copy; it keeps growing
                    // after delivery.
                    dataChange.onNext(messages);
                });
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        return sdkContext.getChatServer().getExpressions();
    }

    @Override
    public Flowable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        // LATEST lets a slow subscriber skip lists, which loses nothing because each emission is
        // the whole list.
        return dataChange.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Flowable<IMessageModel> getObservableOfReceiveMessage() {
        // BUFFER keeps every message for a slow subscriber, so none is dropped.
        return receive.toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public IMessageModel getMessage(int position) {
        // An index outside 0 to getMessageCount() - 1 throws IndexOutOfBoundsException.
        return messages.get(position);
    }

    @Override
    public void sendMessage(String content) {
        LPMessageModel message = new LPMessageModel();
        message.content = content;
        // Only the content is set here; the message is not added to the list until the chat server
        // delivers it back.
        sdkContext.getChatServer().sendMessage(message);
    }

    @Override
    public void reportMessage(IMessageModel message) {
        // A message that is not an LPMessageModel throws ClassCastException here.
        sdkContext.getChatServer().requestReport((LPMessageModel) message);
    }

    @Override
    public boolean isChatForbidden() {
        return sdkContext.getGlobalVM().isChatForbidden();
    }

    @Override
    public boolean isSelfChatForbidden() {
        return sdkContext.getGlobalVM().isForbidMe();
    }

    @Override
    public Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus() {
        return sdkContext.getGlobalVM().getObservableOfForbidAllChatStatus();
    }

    @Override
    public Observable<List<LPMessageModel>> getObservableOfStickyMessages() {
        return sdkContext.getChatServer().getObservableOfStickyMessages();
    }

    @Override
    public void requestSticky(List<LPMessageModel> messages) {
        sdkContext.getChatServer().requestSticky(messages);
    }

    public void destroy() {
        // The subjects are not completed, so subscribers receive no completion; the list simply
        // stops growing.
        subscription.dispose();
    }
}
