package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's speakers: nobody speaks when the room is entered, and a class starts with nobody
 * speaking.
 */
public class LPSpeakQueueViewModel implements SpeakQueueVM {
    private static final String KEY_MIRROR_MODE = "mirror_mode";
    private final BehaviorSubject<List<IMediaModel>> activeUsers = BehaviorSubject.createDefault(Collections.emptyList());
    private final LPSDKContext sdkContext;
    private PublishSubject<LPMirrorModeModel> mirrorMode;
    private final Set<String> horizontalMirrorModeSet = new HashSet<>(), verticalMirrorModeSet = new HashSet<>();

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

    /**
     * Follows the room's mirror_mode broadcasts from the first use on (the room server is connected
     * by then): an order for everyone sets or clears both sets, one for a user their entries.
     */
    @Override
    public synchronized Observable<LPMirrorModeModel> getObservableOfMirrorMode() {
        if (mirrorMode == null) {
            mirrorMode = PublishSubject.create();
            sdkContext.getRoomServer().getObservableOfBroadcastReceive()
                    .mergeWith(sdkContext.getRoomServer().getObservableOfBroadcastCache())
                    .filter(json -> KEY_MIRROR_MODE.equals(json.data.get("key").getAsString()))
                    .map(json -> LPJsonUtils.gson.fromJson(json.data.get("value"), LPMirrorModeModel.class))
                    .subscribe(model -> {
                        if (model.isToAll) {
                            horizontalMirrorModeSet.clear();
                            verticalMirrorModeSet.clear();
                        } else {
                            mirror(horizontalMirrorModeSet, model.userId, model.horizonMirrorMode);
                            mirror(verticalMirrorModeSet, model.userId, model.verticalMirrorMode);
                        }
                        mirrorMode.onNext(model);
                    });
            sdkContext.getRoomServer().requestBroadcastCache(KEY_MIRROR_MODE);
        }
        return mirrorMode;
    }

    private static void mirror(Set<String> set, String userId, int mode) {
        if (mode == 1) {
            set.add(userId);
        } else {
            set.remove(userId);
        }
    }

    @Override
    public Set<String> getHorizontalMirrorModeSet() {
        return horizontalMirrorModeSet;
    }

    @Override
    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirrorModeSet;
    }

    @Override
    public void requestMirrorMode(LPMirrorModeModel model) {
        sdkContext.getRoomServer().requestBroadcastSend(KEY_MIRROR_MODE, LPJsonUtils.gson.toJsonTree(model), true, true);
    }
}
