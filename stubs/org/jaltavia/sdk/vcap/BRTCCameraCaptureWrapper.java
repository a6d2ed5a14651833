package org.jaltavia.sdk.vcap;

import android.text.TextUtils;

import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the capture module's camera capturer and the device's cameras: camera "0" faces
 * back (with a torch), camera "1" the user; both zoom up to 4x and capture 640x480, 1280x720 and
 * 1920x1080. Starting tells the listener the camera opened and its first frame came, and hands the
 * frame listener one blank NV21 frame of the capture size; it captures nothing.
 */
public class BRTCCameraCaptureWrapper extends BRTCVideoCapturerWrapper {
    private static final String[] CAMERA_NAMES = {"0", "1"};
    private static final float MAX_ZOOM = 4f;

    private CameraFacing facing;
    private String preferredCameraId;
    private String cameraEnumType;
    private boolean cameraToTexture;
    private String cameraName;
    private CameraCapturerEventListener listener;
    private VideoSink frameListener;
    private boolean autoFocus = true;

    public enum CameraFacing {
        FRONT,
        BACK
    }

    public interface CameraCapturerEventListener {
        void onCameraFreezed(String cameraName, String errMsg);

        void onCameraClosed(String cameraName);

        void onFirstFrameAvailable(String cameraName);

        void onCameraDisconnected(String cameraName);

        void onCameraError(String cameraName, String message);

        void onCameraOpened(String cameraName);

        void onCameraOpening(String cameraName);

        void onCameraSwitchDone(String cameraName, boolean isFront);

        void onCameraSwitchError(String cameraName, String message);
    }

    BRTCCameraCaptureWrapper(BRTCVideoCapturerConfig config) {
        facing = config.cameraFacing;
        preferredCameraId = config.preferredCameraId;
        cameraEnumType = config.cameraEnumType;
        cameraToTexture = config.cameraToTexture;
        selectCamera();
    }

    private void selectCamera() {
        cameraName = Arrays.asList(CAMERA_NAMES).contains(preferredCameraId) ? preferredCameraId
                : facing == CameraFacing.BACK ? "0" : "1";
        facing = "1".equals(cameraName) ? CameraFacing.FRONT : CameraFacing.BACK;
    }

    public void setCameraCapturerEventListener(CameraCapturerEventListener listener) {
        this.listener = listener;
    }

    public void setCaptureFrameListener(VideoSink frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        if (started) {
            return;
        }
        started = true;
        if (listener != null) {
            listener.onCameraOpening(cameraName);
            listener.onCameraOpened(cameraName);
            listener.onFirstFrameAvailable(cameraName);
        }
        if (frameListener != null) {
            frameListener.onFrame(currentFrame());
        }
    }

    @Override
    public void stopCapture() {
        if (started) {
            started = false;
            if (listener != null) {
                listener.onCameraClosed(cameraName);
            }
        }
    }

    @Override
    public VideoFrame currentFrame() {
        return new VideoFrame(width, height, 0, System.nanoTime(), new byte[width * height * 3 / 2]);
    }

    /** These three say whether the setting changed; resetCameraCapture() then applies it. */
    public boolean setPreferredCameraId(String cameraId) {
        boolean changed = !TextUtils.equals(preferredCameraId, cameraId);
        preferredCameraId = cameraId;
        return changed;
    }

    public boolean setCameraFacing(CameraFacing cameraFacing) {
        boolean changed = facing != cameraFacing;
        facing = cameraFacing;
        return changed;
    }

    public boolean setCameraEnumerator(String enumType, boolean toTexture) {
        boolean changed = !TextUtils.equals(cameraEnumType, enumType) || cameraToTexture != toTexture;
        cameraEnumType = enumType;
        cameraToTexture = toTexture;
        return changed;
    }

    /** Opens the camera the settings choose, again if it was capturing. */
    public void resetCameraCapture() {
        boolean wasStarted = started;
        stopCapture();
        selectCamera();
        if (wasStarted) {
            startCapture(width, height, fps);
        }
    }

    public void switchCamera() {
        switchCameraWithId("1".equals(cameraName) ? "0" : "1");
    }

    public void switchCameraWithId(String cameraId) {
        if (!Arrays.asList(CAMERA_NAMES).contains(cameraId)) {
            if (listener != null) {
                listener.onCameraSwitchError(cameraId, "No camera " + cameraId);
            }
            return;
        }
        cameraName = cameraId;
        facing = "1".equals(cameraId) ? CameraFacing.FRONT : CameraFacing.BACK;
        if (listener != null) {
            listener.onCameraSwitchDone(cameraName, facing == CameraFacing.FRONT);
        }
    }

    /** The camera capturing now; empty when stopped. */
    public String getCurrentSelectCameraName() {
        return started ? cameraName : "";
    }

    public CameraFacing getCameraFacing() {
        return facing;
    }

    public String[] getCameraNames() {
        return CAMERA_NAMES.clone();
    }

    public List<CameraEnumerationAndroid.CaptureFormat> getCameraSupportFormats(String cameraId) {
        if (!Arrays.asList(CAMERA_NAMES).contains(cameraId)) {
            return Collections.emptyList();
        }
        return Arrays.asList(new CameraEnumerationAndroid.CaptureFormat(640, 480),
                new CameraEnumerationAndroid.CaptureFormat(1280, 720),
                new CameraEnumerationAndroid.CaptureFormat(1920, 1080));
    }

    public boolean isCameraZoomSupported() {
        return true;
    }

    public Float getCameraZoomMaxRatio() {
        return MAX_ZOOM;
    }

    public void setZoom(int zoom) {
    }

    public boolean isCameraTorchSupported() {
        return facing == CameraFacing.BACK;
    }

    /** false where the camera has no torch. */
    public boolean enableTorch(boolean enabled) {
        return isCameraTorchSupported();
    }

    public boolean isCameraAutoFocusEnable() {
        return autoFocus;
    }

    public int enableCameraAutoFocus(boolean enabled) {
        autoFocus = enabled;
        return 0;
    }

    /** Focuses on that point of the view; -1 while auto focus is on. */
    public int setFocusPosition(int x, int y) {
        return autoFocus ? -1 : 0;
    }

    public void setForceOrientation(int orientation) {
    }
}
