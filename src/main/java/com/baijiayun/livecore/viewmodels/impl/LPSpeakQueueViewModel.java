package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room's speakers: nobody speaks when the room is entered, and a class starts with nobody
 * speaking. Speaking controls on other users go to the room server.
 */
public class LPSpeakQueueViewModel implements SpeakQueueVM {
    private final BehaviorSubject<List<IMediaModel>> activeUsers = BehaviorSubject.createDefault(Collections.emptyList());
    private final LPSDKContext sdkContext;

    public LPSpeakQueueViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public void onClassStart() {
        activeUsers.onNext(Collections.emptyList());
    }

    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsers;
    }

    @Override
    public List<IMediaModel> getActiveUserList() {
        return activeUsers.getValue();
    }

    @Override
    public boolean isPresenterUser(IUserModel user) {
        IUserModel presenter = sdkContext.getPresenterUser();
        return presenter != null && user != null && presenter.getUserId().equals(user.getUserId());
    }

    @Override
    public void controlRemoteUser(String userId, boolean audioOn, boolean videoOn) {
        sdkContext.getRoomServer().requestRemoteControl(userId, audioOn, videoOn);
    }

    @Override
    public boolean sendSpeakInviteReq(String userId, boolean invite) {
        sdkContext.getRoomServer().requestSpeakInvite(userId, invite);
        return true;
    }

    @Override
    public void closeOtherSpeak(String userId) {
        sdkContext.getRoomServer().requestRemoteControl(userId, false, false);
    }

    @Override
    public Observable<Boolean> getObservableOfRemoteControl() {
        return sdkContext.getRoomServer().getObservableOfCommandReceive()
                .filter(command -> command.data.has("command_type") && "remote_control".equals(command.data.get("command_type").getAsString()))
                .map(command -> command.data.get("audio_on").getAsBoolean() || command.data.get("video_on").getAsBoolean());
    }
}
