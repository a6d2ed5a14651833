/*
 * Room tools over the shared context. Lottery and snippet (small blackboard) requests go out
 * through the room server, and their results come back as room-server streams. Snippet view
 * updates go out as a room broadcast and come back through the global view model's live and cached
 * subjects. Award and bonus settings are read from the partner config, and no state of the tool
 * box itself is kept.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;

import io.reactivex.Observable;

/**
 * The room's tools over the partner's settings and the room server (the command lottery, the
 * small blackboards, those shown to the class as the room's snippet_view_update broadcast, cached for
 * a user who enters later).
 */
public class LPToolBoxViewModel implements ToolBoxVM {
    private final LPSDKContext sdkContext;

    public LPToolBoxViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public void requestCommandLottery(String userNumber) {
        sdkContext.getRoomServer().requestCommandLottery(userNumber);
    }

    @Override
    public boolean enableUseBonusPoints() {
        return sdkContext.getPartnerConfig().enableUseBonusPoints;
    }

    @Override
    public LPAwardConfig[] getAwardConfigs() {
        // The config's own array is returned, not a copy.
        return sdkContext.getPartnerConfig().awardConfig;
    }

    @Override
    public void requestSnippetPublish(LPSnippetPublishModel model) {
        sdkContext.getRoomServer().requestSnippetPublish(model);
    }

    @Override
    public void requestSnippetSubmit(LPSnippetSubmitModel model) {
        sdkContext.getRoomServer().requestSnippetSubmit(model);
    }

    @Override
    public void requestSnippetPullReq(LPSnippetPullReqModel model) {
        sdkContext.getRoomServer().requestSnippetPullReq(model);
    }

    @Override
    public Observable<LPSnippetPublishModel> getObservableOfSnippetPublish() {
        return sdkContext.getRoomServer().getObservableOfSnippetPublish();
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit() {
        return sdkContext.getRoomServer().getObservableOfSnippetSubmit();
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate() {
        return sdkContext.getRoomServer().getObservableOfSnippetParticipate();
    }

    @Override
    public Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes() {
        return sdkContext.getRoomServer().getObservableOfSnippetPullRes();
    }

    @Override
    public void requestSnippetViewUpdate(LPDocViewUpdateModel model) {
        // Sent as a broadcast under snippet_view_update; incoming updates are read from the global
        // view model below, not from the room server directly.
        sdkContext.getRoomServer().requestBroadcastSend("snippet_view_update", LPJsonUtils.toJsonObject(model), true, true);
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdate() {
        // Cached and live updates are merged into one stream, so a subscriber gets the stored view
        // state as well as later changes.
        return sdkContext.getGlobalVM().getPublishSubjectOfSnippetViewUpdateCache()
                .mergeWith(sdkContext.getGlobalVM().getPublishSubjectOfSnippetViewUpdate());
    }
}
