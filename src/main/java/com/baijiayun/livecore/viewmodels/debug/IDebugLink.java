package com.baijiayun.livecore.viewmodels.debug;

import io.reactivex.Flowable;

/**
 * The debug link of the room's recorder: whether a debugging session turns the camera on.
 */
public interface IDebugLink {
    Flowable<Boolean> getObservableDebugStateUI();
}
