package com.baijiayun;

/**
 * Stand-in for the WebRTC library's camera types (shipped with the native RTC core).
 */
public class CameraEnumerationAndroid {

    public static class CaptureFormat {
        public final int width;
        public final int height;

        public CaptureFormat(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
