package org.jaltavia.sdk.vcap;

import android.view.View;

/**
 * Stand-in for the capture module's screen capturer (MediaProjection, which can't run here): the
 * projection counts as granted; it keeps started and paused. It captures nothing.
 */
public class BRTCScreenCaptureWrapper extends BRTCVideoCapturerWrapper {
    private ScreenCapturerEventListener listener;
    private boolean paused;

    public interface ScreenCapturerEventListener {
        void onScreenCaptureStarted();

        /** The capture ended by itself (the user or the system stopped the projection). */
        void onScreenCaptureStoped(ScreenStopReason reason);

        void onScreenCaptureError(ScreenShareErrorCode errorCode, String errorMessage);
    }

    public enum ScreenStopReason {
        STOPPED_BY_USER(0),
        STOPPED_BY_SYSTEM(1);

        public final int value;

        ScreenStopReason(int value) {
            this.value = value;
        }
    }

    public enum ScreenShareErrorCode {
        INVALID_MEDIA_PROJECTION_REQUEST_CODE,
        MEDIA_PROJECTION_PERMISSION_DENIED,
        INVALID_STATE,
        ALREADY_START,
        NOT_READY
    }

    public void setScreenCapturerEventListener(ScreenCapturerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        if (started) {
            if (listener != null) {
                listener.onScreenCaptureError(ScreenShareErrorCode.ALREADY_START, "Screen capture already started");
            }
            return;
        }
        this.width = width;
        this.height = height;
        this.fps = fps;
        started = true;
        paused = false;
        if (listener != null) {
            listener.onScreenCaptureStarted();
        }
    }

    @Override
    public void stopCapture() {
        started = false;
    }

    public void pauseCapture() {
        paused = started;
    }

    public void resumeCapture() {
        paused = false;
    }

    /** Capturing, and not paused. */
    public boolean isEnabled() {
        return started && !paused;
    }

    public void showFloatingWindow(View view) {
    }
}
