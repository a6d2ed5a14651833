package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room's speakers: nobody speaks when the room is entered, and a class starts with nobody
 * speaking.
 */
public class LPSpeakQueueViewModel implements SpeakQueueVM {
    private final BehaviorSubject<List<IMediaModel>> activeUsers = BehaviorSubject.createDefault(Collections.emptyList());

    @Override
    public void onClassStart() {
        activeUsers.onNext(Collections.emptyList());
    }

    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsers;
    }
}
