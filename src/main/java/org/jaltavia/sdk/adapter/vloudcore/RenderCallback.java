package org.jaltavia.sdk.adapter.vloudcore;

/**
 * Told the size of a stream's first frame.
 */
public interface RenderCallback {
    void onFrameSize(int width, int height);
}
