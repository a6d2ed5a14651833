package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room's speakers: nobody speaks when the room is entered, and a class starts with nobody
 * speaking. Raised hands, the teachers' answers and their control of users' media go through the
 * room server.
 */
public class LPSpeakQueueViewModel implements SpeakQueueVM {
    private final BehaviorSubject<List<IMediaModel>> activeUsers = BehaviorSubject.createDefault(Collections.emptyList());
    private final LPSDKContext sdkContext;
    private final Map<String, IMediaModel> speakers = new LinkedHashMap<>();

    /**
     * Follows what the room's users publish (from the room server, once it is connected).
     */
    public LPSpeakQueueViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        sdkContext.getRoomServer().getObservableOfMediaPublish().subscribe(this::onMediaPublish);
    }

    private synchronized void onMediaPublish(LPMediaModel media) {
        if (media.audioOn || media.videoOn) {
            speakers.put(media.getMediaId(), media);
        } else {
            speakers.remove(media.getMediaId());
        }
        activeUsers.onNext(new ArrayList<>(speakers.values()));
    }

    @Override
    public synchronized void onClassStart() {
        speakers.clear();
        activeUsers.onNext(Collections.emptyList());
    }

    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsers;
    }

    @Override
    public void requestSpeakApply(boolean apply) {
        sdkContext.getRoomServer().requestSpeakApply(apply);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakApply() {
        return sdkContext.getRoomServer().getObservableOfSpeakApply().cast(IMediaControlModel.class);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        return sdkContext.getRoomServer().getObservableOfSpeakResponse().cast(IMediaControlModel.class);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        return sdkContext.getRoomServer().getObservableOfMediaControl().cast(IMediaControlModel.class);
    }

    @Override
    public void agreeSpeakApply(String userId) {
        sdkContext.getRoomServer().requestSpeakResponse(userId, true);
    }

    @Override
    public void disagreeSpeakApply(String userId) {
        sdkContext.getRoomServer().requestSpeakResponse(userId, false);
    }

    @Override
    public void controlRemoteUser(String userId, boolean videoOn, boolean audioOn) {
        sdkContext.getRoomServer().requestMediaControl(userId, videoOn, audioOn);
    }

    @Override
    public boolean hasAsCameraUser() {
        return false;
    }

    @Override
    public IUserModel getReplacedUser() {
        return null;
    }
}
