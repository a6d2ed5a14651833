package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.BRTCDef;

/**
 * How a renderer draws its video: mirror, fill mode, rotation and whether it lies over other
 * video.
 */
public interface BRTCRenderConfig {
    void setMirror(boolean mirror, boolean mirrorVertically);

    void setRenderMode(BRTCDef.BRTCVideoFillMode renderMode);

    void setRenderRotation(BRTCDef.BRTCVideoRotation rotation);

    void setZOrderMediaOverlay(boolean isZorderOnTop);
}
