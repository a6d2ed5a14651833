/*
 * Passes debug video stream ids to subscribers through a PublishSubject that keeps no last value,
 * so late subscribers see only later ids.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;

import io.reactivex.subjects.PublishSubject;

/**
 * The room's debug mirror: the debug video stream ids that screens show.
 */
public class LPDebugViewModel extends LPBaseViewModel {
    private final PublishSubject<String> publishSubjectOfDebugVideo = PublishSubject.create();

    public LPDebugViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    public PublishSubject<String> getPublishSubjectOfDebugVideo() {
        return publishSubjectOfDebugVideo;
    }

    /**
     * Completing the subject after destroy ends every subscriber's stream.
     */
    public void onDestroy() {
        destroy();
        publishSubjectOfDebugVideo.onComplete();
    }
}
