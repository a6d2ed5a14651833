package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.viewmodels.ChatVM;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's chat over the chat server; bans are the global view model's.
 */
public class LPChatViewModel extends LPBaseViewModel implements ChatVM {

    public LPChatViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public boolean isChatForbidden() {
        return getLPSDKContext().getGlobalVM().isChatForbidden();
    }

    @Override
    public boolean isSelfChatForbidden() {
        return getLPSDKContext().getGlobalVM().isForbidMe();
    }

    @Override
    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return getLPSDKContext().getChatServer().getObservableOfReceiveMessage().cast(IMessageModel.class);
    }

    @Override
    public Observable<List<LPMessageModel>> getObservableOfStickyMessages() {
        return getLPSDKContext().getChatServer().getObservableOfStickyMessages();
    }

    @Override
    public void requestSticky(List<LPMessageModel> messages) {
        getLPSDKContext().getChatServer().requestSticky(messages);
    }
}
