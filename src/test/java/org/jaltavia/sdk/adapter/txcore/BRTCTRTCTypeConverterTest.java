/*
 * Plain JUnit checks of the static BRTCTRTCTypeConverter methods, mapping BRTC resolutions,
 * orientation, rotation, render parameters and video frames to and from TRTC constants and
 * objects.
 */
package org.jaltavia.sdk.adapter.txcore;

import com.tencent.trtc.TRTCCloudDef;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class BRTCTRTCTypeConverterTest {

    @Test
    public void convertsToAndFromTrtcTypes() {
        // 720 by 1280 maps to the 1280_720 constant, so the mapping holds whichever side is the
        // longer one.
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720, BRTCTRTCTypeConverter.resolutionToTXResolution(720, 1280));
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480, BRTCTRTCTypeConverter.resolutionToTXResolution(640, 480));
        // 150 by 150 has no exact constant and maps to 160_160.
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_160, BRTCTRTCTypeConverter.resolutionToTXResolution(150, 150));
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1920_1080, BRTCTRTCTypeConverter.resolutionToTXResolution(1920, 1080));
        assertEquals(1, BRTCTRTCTypeConverter.toTRTCOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT));
        assertEquals(TRTCCloudDef.TRTC_VIDEO_ROTATION_270, BRTCTRTCTypeConverter.toTRTCRotation(BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270));

        BRTCDef.BRTCRenderParams params = new BRTCDef.BRTCRenderParams();
        params.fillMode = BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fill;
        params.mirrorType = BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeDisable;
        params.rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90;
        // Fill mode, mirror type and rotation each map to their TRTC counterparts.
        TRTCCloudDef.TRTCRenderParams trtc = BRTCTRTCTypeConverter.toTRTCRenderParams(params);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL, trtc.fillMode);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE, trtc.mirrorType);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_ROTATION_90, trtc.rotation);

        TRTCCloudDef.TRTCVideoFrame txFrame = new TRTCCloudDef.TRTCVideoFrame();
        txFrame.texture = new TRTCCloudDef.TRTCTexture();
        txFrame.texture.textureId = 9;
        txFrame.data = new byte[6];
        txFrame.width = 4;
        txFrame.height = 1;
        txFrame.rotation = 180;
        BRTCVideoFrame frame = BRTCTRTCTypeConverter.convertTRTCToBRTCVideoFrame(txFrame);
        assertEquals(9, frame.texture.textureId);
        // The byte array is shared rather than copied, so writes to frame.data also show in
        // txFrame.data.
        assertSame(txFrame.data, frame.data);
        frame.width = 8;
        frame.texture.textureId = 11;
        // The values are written into the existing TRTC frame. Width and texture id take the BRTC
        // frame's changes, and rotation 180 survives the round trip.
        BRTCTRTCTypeConverter.convertToTRTCVideoFrame(frame, txFrame);
        assertEquals(8, txFrame.width);
        assertEquals(11, txFrame.texture.textureId);
        assertEquals(180, txFrame.rotation);
    }
}
