/*
 * Converts between this SDK's BRTC types and the TRTC SDK's types: render parameters, orientation
 * and rotation values, a width and height to a TRTC resolution code, and video frames and textures
 * in both directions. Every method is static and keeps no state. Enum mappings fall back to a
 * default for any unmatched value, including null: fill mode, automatic mirroring, 0° rotation, or
 * the landscape code 0.
 */
package org.jaltavia.sdk.adapter.txcore;

import com.tencent.trtc.TRTCCloudDef;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCTexture;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;

/**
 * TRTC 与 BRTC 之间的类型转换
 */
public class BRTCTRTCTypeConverter {

    public static TRTCCloudDef.TRTCRenderParams toTRTCRenderParams(BRTCDef.BRTCRenderParams params) {
        TRTCCloudDef.TRTCRenderParams trtcRenderParams = new TRTCCloudDef.TRTCRenderParams();

        // Only Fit maps to TRTC fit; every other fill mode, including null, becomes fill.
        trtcRenderParams.fillMode = (params.fillMode == BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit) ?
                TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT :
                TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;

        // Starts at auto, so a mirror type other than Enable or Disable leaves it at auto.
        trtcRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        if (params.mirrorType == BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeEnable) {
            trtcRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
        } else if (params.mirrorType == BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeDisable) {
            trtcRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        }

        trtcRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        if (params.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90) {
            trtcRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
        } else if (params.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180) {
            trtcRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
        } else if (params.rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270) {
            trtcRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
        }

        return trtcRenderParams;
    }

    /**
     * Returns plain ints: landscape gives 0 and portrait gives 1, and anything else, including
     * null, also gives 0.
     */
    public static int toTRTCOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE BRTCOrientationMode) {
        if (BRTCOrientationMode == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_LANDSACPE) {
            return 0;

        } else if (BRTCOrientationMode == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT) {
            return 1;
        }

        return 0;
    }

    public static int toTRTCRotation(BRTCDef.BRTCVideoRotation BRTCRotation) {
        // Uses the same mapping as the rotation step of toTRTCRenderParams, so an unmatched or
        // null rotation stays at 0°.
        int ret = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        if (BRTCRotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90) {
            ret = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
        } else if (BRTCRotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180) {
            ret = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
        } else if (BRTCRotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270) {
            ret = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
        }
        return ret;
    }

    /**
     * 将BRTC ENC_VIDEO_RESOLUTION 分辨率转换为 TRTC VideoResolution类型
     */
    public static int resolutionToTXResolution(int width, int height) {
        // Sorting the sides drops orientation, so 640x360 and 360x640 give the same code.
        int w = Math.min(width, height);
        int h = Math.max(width, height);
        int originResolution = w; // 以短边作为基准分辨率
        // The division is in double, so a zero short side with a positive long side gives Infinity
        // instead of throwing, and falls through to the last chain, which returns 100; 0x0 is
        // caught first by the square branch and gives 120x120.
        double rate = 1.0 * h / w;
        // Only exact squares take this branch; 481x480 has a rate of about 1.002 and returns 62
        // from the next chain.
        if (w == h) {
            // 1:1
            if (originResolution <= 120) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_120_120;
            } else if (originResolution <= 160) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_160;
            } else if (originResolution <= 270) {
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_270_270;
            } else {
                // 其他的都统一使用最大尺寸
                return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_480;
            }
        }

        // Ratios under 1.4 take this chain. For example, 640x480 has rate 1.33 and short side 480,
        // so it returns 62; short sides above 480 all give 64.
        if (rate < 1.4) {
            // 长短边之比小于 1.4
            if (originResolution <= 120) {
                return 50;
            } else if (originResolution <= 180) {
                return 52;
            } else if (originResolution <= 210) {
                return 54;
            } else if (originResolution <= 240) {
                return 56;
            } else if (originResolution <= 300) {
                return 58;
            } else if (originResolution <= 360) {
                return 60;
            } else if (originResolution <= 480) {
                return 62;
            } else {
                // 其他的都统一使用最大尺寸
                return 64;
            }
        } else {
            // 长短边之比不小于 1.4
            if (originResolution <= 90) {
                // Wider frames take this chain. For example, 1280x720 has rate 1.78 and short side
                // 720, so it returns 112, while 640x360 returns 108.
                return 100;
            } else if (originResolution <= 144) {
                return 102;
            } else if (originResolution <= 180) {
                return 104;
            } else if (originResolution <= 270) {
                return 106;
            } else if (originResolution <= 360) {
                return 108;
            } else if (originResolution <= 540) {
                return 110;
            } else if (originResolution <= 720) {
                return 112;
            } else {
                // 其他的都统一使用最大尺寸
                return 114;
            }
        }
    }

    /**
     * Builds a new frame by assigning fields, so data and buffer refer to the same objects as in
     * the TRTC frame. The texture is rewrapped and must be non-null, because convertToBRTCTexture
     * reads its fields directly.
     */
    public static BRTCVideoFrame convertTRTCToBRTCVideoFrame(TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
        BRTCVideoFrame v = new BRTCVideoFrame();
        v.pixelFormat = trtcVideoFrame.pixelFormat;
        v.bufferType = trtcVideoFrame.bufferType;
        v.texture = convertToBRTCTexture(trtcVideoFrame.texture);
        v.data = trtcVideoFrame.data;
        v.buffer = trtcVideoFrame.buffer;
        v.width = trtcVideoFrame.width;
        v.height = trtcVideoFrame.height;
        v.rotation = trtcVideoFrame.rotation;
        v.timestamp = trtcVideoFrame.timestamp;
        return v;
    }

    public static BRTCTexture convertToBRTCTexture(TRTCCloudDef.TRTCTexture texture) {
        BRTCTexture t = new BRTCTexture();
        t.eglContext10 = texture.eglContext10;
        t.eglContext14 = texture.eglContext14;
        t.textureId = texture.textureId;
        return t;
    }

    /**
     * Writes into the caller's existing TRTC frame instead of returning a new one. The texture
     * fields of both frames must be non-null, and only textureId is copied, so the TRTC texture's
     * EGL contexts stay as they were.
     */
    public static void convertToTRTCVideoFrame(BRTCVideoFrame BRTCFrame, TRTCCloudDef.TRTCVideoFrame txFrame) {
        txFrame.pixelFormat = BRTCFrame.pixelFormat;
        txFrame.bufferType = BRTCFrame.bufferType;
        txFrame.texture.textureId = BRTCFrame.texture.textureId;
        txFrame.width = BRTCFrame.width;
        txFrame.height = BRTCFrame.height;
        txFrame.rotation = BRTCFrame.rotation;
        txFrame.timestamp = BRTCFrame.timestamp;
        txFrame.data = BRTCFrame.data;
        txFrame.buffer = BRTCFrame.buffer;
    }
}
