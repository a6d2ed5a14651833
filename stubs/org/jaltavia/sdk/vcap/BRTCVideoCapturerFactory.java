package org.jaltavia.sdk.vcap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the capture module's factory: makes camera and screen capturers (a camera only with
 * the camera permission; without it the error callback is told and nothing is made) and destroys
 * them all at the end.
 */
public class BRTCVideoCapturerFactory {
    private final Context context;
    private final List<BRTCVideoCapturerWrapper> capturers = new CopyOnWriteArrayList<>();

    public enum VideoCaptureType {
        CAMERA,
        SCREEN
    }

    public interface ErrorCallback {
        void onError(String message);
    }

    public BRTCVideoCapturerFactory(Context context) {
        this.context = context;
    }

    public BRTCVideoCapturerWrapper createVideoCapturer(VideoCaptureType type, BRTCVideoCapturerConfig config, ErrorCallback errorCallback) {
        BRTCVideoCapturerWrapper capturer;
        if (type == VideoCaptureType.SCREEN) {
            capturer = new BRTCScreenCaptureWrapper();
        } else if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            errorCallback.onError("No camera permission");
            return null;
        } else {
            capturer = new BRTCCameraCaptureWrapper(config == null ? new BRTCVideoCapturerConfig() : config);
        }
        capturers.add(capturer);
        return capturer;
    }

    public BRTCVideoCapturerWrapper createVideoCapturer(VideoCaptureType type, ErrorCallback errorCallback) {
        return createVideoCapturer(type, null, errorCallback);
    }

    public void destroy() {
        for (BRTCVideoCapturerWrapper capturer : capturers) {
            capturer.dispose();
        }
        capturers.clear();
    }
}
