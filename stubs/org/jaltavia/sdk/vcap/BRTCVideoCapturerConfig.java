package org.jaltavia.sdk.vcap;

/**
 * Stand-in for the capture module's camera settings (the capture module drives the device's
 * camera and hands native video sources to the RTC core): which camera to open first.
 */
public class BRTCVideoCapturerConfig {
    public BRTCCameraCaptureWrapper.CameraFacing cameraFacing = BRTCCameraCaptureWrapper.CameraFacing.FRONT;
    public String cameraEnumType;
    public boolean cameraToTexture = true;
    /** A camera id; empty: the facing decides. */
    public String preferredCameraId = "";
}
