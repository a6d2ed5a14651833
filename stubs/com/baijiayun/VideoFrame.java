package com.baijiayun;

/**
 * Stand-in for the video frame of the WebRTC library shipped with the native RTC core (renamed
 * into this package): its size, rotation and time, and the pixels as NV21 where a source has any
 * (the stand-in sources capture and decode nothing, so most frames have none).
 */
public class VideoFrame {
    private final int width;
    private final int height;
    private final int rotation;
    private final long timestampNs;
    private final byte[] data;

    public VideoFrame(int width, int height, int rotation, long timestampNs, byte[] data) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    /** NV21 pixels, or null. */
    public byte[] getData() {
        return data;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? height : width;
    }
}
