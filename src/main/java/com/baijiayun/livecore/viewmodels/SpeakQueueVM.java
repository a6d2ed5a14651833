package com.baijiayun.livecore.viewmodels;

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
}
