package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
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

    // group class: raising hands and the teacher's answers, the teacher's control of a user's media

    /**
     * Raises (true) or puts down (false) the current user's hand.
     */
    void requestSpeakApply(boolean apply);

    /**
     * The hands raised (audio on) and put down (audio off), as the teachers hear of them.
     */
    Observable<IMediaControlModel> getObservableOfSpeakApply();

    Observable<IMediaControlModel> getObservableOfSpeakResponse();

    /**
     * The teacher's control of the current user's camera and microphone.
     */
    Observable<IMediaControlModel> getObservableOfMediaControl();

    void agreeSpeakApply(String userId);

    void disagreeSpeakApply(String userId);

    void controlRemoteUser(String userId, boolean videoOn, boolean audioOn);

    /**
     * Whether a user's camera stands in for another user's (and whose); never in this room.
     */
    boolean hasAsCameraUser();

    IUserModel getReplacedUser();
}
