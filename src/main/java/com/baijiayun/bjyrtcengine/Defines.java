package com.baijiayun.bjyrtcengine;

public class Defines {

    public static class BJYRtcCommon {
        /** A remote user's camera comes as a big (high) and a small (low) stream. */
        public enum DualStreamType {
            VIDEO_STREAM_HIGH,
            VIDEO_STREAM_LOW
        }
    }
}
