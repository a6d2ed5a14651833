package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.List;
import java.util.Set;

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

    // The stage (live UI base): raised hands, invitations and the teacher's word on speakers.

    /**
     * The users whose hands are up, in the order they raised them.
     */
    List<IUserModel> getApplyList();

    /**
     * Raises this user's hand: the listener hears each second of the wait, and the time out when
     * the teacher has not answered by then.
     */
    void requestSpeakApply(OnSpeakApplyCountDownListener listener);

    /**
     * Takes this user's hand down (the room hears it as a response from this user).
     */
    void cancelSpeakApply();

    /**
     * Answers the teacher's invitation on stage: 1 accepts, 0 declines.
     */
    void sendSpeakInvite(int accept);

    /**
     * Closes the speaking of another user (the teacher's or an assistant's call).
     */
    void closeOtherSpeak(String userId);

    List<IMediaModel> getActiveUserList();

    boolean isPresenterUser(IUserModel user);

    Observable<IMediaModel> getObservableOfSpeakApply();

    /**
     * The room refused this user's raised hand.
     */
    Observable<IMediaModel> getObservableOfSpeakApplyDeny();

    /**
     * The teacher's answer to a raised hand (or a hand taken down).
     */
    Observable<IMediaControlModel> getObservableOfSpeakResponse();

    Observable<LPSpeakInviteModel> getObservableOfSpeakInvite();

    /**
     * The room refused this user the stage the teacher gave.
     */
    Observable<IMediaModel> getObservableOfMediaDeny();

    /**
     * The teacher turns this user's stage, microphone or camera on or off.
     */
    Observable<IMediaControlModel> getObservableOfMediaControl();

    /**
     * The teacher gives this user (true) or takes back (false) the right to draw.
     */
    Observable<Boolean> getPublishSubjectOfStudentDrawingAuth();

    /**
     * The teacher's answer to this user's asking to open the microphone.
     */
    Observable<Boolean> getObservableOfMicApply();

    // live show: an admin's speaking controls on another user

    /**
     * Turns the user's camera and microphone on or off (forced to speak).
     */
    void controlRemoteUser(String userId, boolean videoOn, boolean audioOn);

    /**
     * Invites the user to speak (or takes it back); whether the request was sent.
     */
    boolean sendSpeakInviteReq(String userId, boolean invite);

    /**
     * An admin turned this user's microphone or camera on (true: forced to speak) or all off.
     */
    Observable<Boolean> getObservableOfRemoteControl();

    // video mirroring (the room-control settings)

    /**
     * Each mirroring order the room passes on (kept by the room as the cached broadcast mirror_mode).
     */
    Observable<LPMirrorModeModel> getObservableOfMirrorMode();

    /** Ids of the users whose video is mirrored horizontally. */
    Set<String> getHorizontalMirrorModeSet();

    Set<String> getVerticalMirrorModeSet();

    void requestMirrorMode(LPMirrorModeModel model);

    // group class: a teacher's answer to a raised hand, a camera standing in for a user's

    /**
     * Agrees to the user's raised hand: the user goes on stage with the microphone on.
     */
    void agreeSpeakApply(String userId);

    void disagreeSpeakApply(String userId);

    /**
     * Whether a user's camera stands in for another user's (and whose); never in this room.
     */
    boolean hasAsCameraUser();

    IUserModel getReplacedUser();
}
