package org.jaltavia.sdk;

import java.nio.ByteBuffer;

/**
 * A video frame as the app sends or receives it: pixels in data, buffer or texture, as bufferType
 * says. timestamp in milliseconds.
 */
public class BRTCVideoFrame {
    public static final int BRTC_VIDEO_PIXEL_FORMAT_NV21 = 2;
    public static final int BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2;

    public int pixelFormat;
    public int bufferType;
    public BRTCTexture texture;
    public byte[] data;
    public ByteBuffer buffer;
    public int width;
    public int height;
    public int rotation;
    public long timestamp;
}
