package org.jaltavia.sdk.vcap;

import com.baijiayun.VideoFrame;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for what the capture module's capturers share: a video source with a native handle
 * that the RTC core reads frames from, started at a size and frame rate. It captures nothing; its
 * frame is a blank one of the capture size.
 */
public abstract class BRTCVideoCapturerWrapper {
    private static final Map<Long, BRTCVideoCapturerWrapper> sources = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(0x5000);

    private final long nativeSource = nextHandle.getAndIncrement();
    protected int width;
    protected int height;
    protected int fps;
    protected boolean started;

    protected BRTCVideoCapturerWrapper() {
        sources.put(nativeSource, this);
    }

    /** The capturer behind a native source handle, or null. */
    public static BRTCVideoCapturerWrapper fromNativePointer(long pointer) {
        return sources.get(pointer);
    }

    public long getNativeVideoSourcePointer() {
        return nativeSource;
    }

    public boolean isCaptureStarted() {
        return started;
    }

    public abstract void startCapture(int width, int height, int fps);

    public abstract void stopCapture();

    /** What the source shows now. */
    public VideoFrame currentFrame() {
        return new VideoFrame(width, height, 0, System.nanoTime(), null);
    }

    void dispose() {
        stopCapture();
        sources.remove(nativeSource);
    }
}
