package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's queue of users asking to speak.
 */
public interface SpeakQueueVM {
    void onClassStart();

    /**
     * The users who speak (their audio or video is on): the list now, then each change.
     */
    Observable<List<IMediaModel>> getObservableOfActiveUsers();

    // live show (issue 13): the speakers now, and an admin's speaking controls on another user

    List<IMediaModel> getActiveUserList();

    boolean isPresenterUser(IUserModel user);

    /**
     * Turns the user's microphone and camera on or off (forced to speak).
     */
    void controlRemoteUser(String userId, boolean audioOn, boolean videoOn);

    /**
     * Invites the user to speak (or takes it back); whether the request was sent.
     */
    boolean sendSpeakInviteReq(String userId, boolean invite);

    /**
     * Ends the user's speaking.
     */
    void closeOtherSpeak(String userId);

    /**
     * An admin turned this user's microphone or camera on (true: forced to speak) or all off.
     */
    Observable<Boolean> getObservableOfRemoteControl();
}
