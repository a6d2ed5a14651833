package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPMirrorModeModel;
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

    // video mirroring (the room-control settings)

    /**
     * Each mirroring order the room passes on (kept by the room as the cached broadcast mirror_mode).
     */
    Observable<LPMirrorModeModel> getObservableOfMirrorMode();

    /** Ids of the users whose video is mirrored horizontally. */
    Set<String> getHorizontalMirrorModeSet();

    Set<String> getVerticalMirrorModeSet();

    void requestMirrorMode(LPMirrorModeModel model);
}
