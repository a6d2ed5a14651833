package com.baijiayun.livecore.wrapper;

import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import io.reactivex.Flowable;

/**
 * The local user's published audio and video: publishing makes the user a speaker of the RTC room,
 * attaching turns the camera or the microphone on.
 */
public interface LPRecorder {
    void publish();

    void stopPublishing();

    boolean isPublishing();

    void attachAudio();

    void detachAudio();

    boolean isAudioAttached();

    void attachVideo();

    void detachVideo();

    boolean isVideoAttached();

    void attachAVideo();

    void detachAVideo();

    /** The camera shows in this view while it is attached. */
    void setPreview(LPCameraView view);

    /** The camera shows in this view now, published or not. */
    void startLocalPreview(FrameLayout view);

    /** The screen is sent in the camera's place (floatingView shows over other apps meanwhile). */
    boolean startScreenCapture(View floatingView);

    /** @param videoOn whether the camera is to come back after the screen */
    boolean startScreenCapture(View floatingView, boolean videoOn);

    /** @param reopenCamera false keeps the camera off after the screen */
    void stopScreenCapture(boolean reopenCamera);

    boolean isScreenSharing();

    float getBeautyLevel();

    void setBeautyLevel(float level);

    float getWhitenessLevel();

    void setWhitenessLevel(float level);

    Flowable<Boolean> getObservableOfCameraOn();

    Flowable<Boolean> getObservableOfMicOn();

    Flowable<LPConstants.LPScreenShareState> getObservableOfScreenShareState();

    Flowable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate();

    /**
     * Switches between the front and the back camera.
     */
    void switchCamera();
}
