/*
 * Robolectric tests of vloudcore rendering. They check that a BRTCVloudCanvas hosts its renderer
 * inside a BRTCAdaptCanvas, how mirror flags come out of VideoRenderParams.Builder and
 * BRTCVideoViewManager, that FirstRenderListener reports once on the main thread, and how
 * BRTCInnerVideoFrameListener labels local frames.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baijiayun.VideoFrame;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.BRTCTextureViewRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RenderingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void canvasHostsItsRendererInTheAdaptCanvas() {
        BRTCAdaptCanvas adapt = new BRTCAdaptCanvas(app);
        BRTCVloudCanvas canvas = new BRTCVloudCanvas(app);
        // Coloured video is switched on before init, which adds the 10-pixel margin checked below.
        canvas.setEnableVideoColored(true);
        canvas.init();
        // The two canvases are linked both ways before the adapt canvas's container holds the
        // renderer.
        canvas.setAdaptCanvas(adapt);
        adapt.setCanvas(canvas);
        FrameLayout container = (FrameLayout) adapt.getView();
        assertTrue(container.getChildAt(0) instanceof BRTCSurfaceViewRenderer);
        // Coloured video views leave a border
        assertEquals(10, ((FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams()).topMargin);
        // Only an adapt canvas can host it
        canvas.setAdaptCanvas(new BRTCVloudCanvas(app));
        assertEquals(1, container.getChildCount());

        // The removal is posted, so the container only empties after the main looper idles, and
        // the adapt canvas is then unlinked.
        canvas.clearAllViews();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertNull(adapt.getCanvas());

        // With true as the second constructor argument, the renderer placed in the same container
        // is a texture view.
        BRTCVloudCanvas textureCanvas = new BRTCVloudCanvas(app, true);
        textureCanvas.init();
        textureCanvas.setAdaptCanvas(adapt);
        assertTrue(container.getChildAt(0) instanceof BRTCTextureViewRenderer);
    }

    /**
     * Returns the builder's two mirror flags. The second flag is the one the VERTICAL override
     * sets.
     */
    private static boolean[] mirror(VideoRenderParams.Builder builder) {
        return builder.build().getMirrorConfig();
    }

    @Test
    public void mirrorFollowsTheCameraUnlessOverridden() {
        // A front camera sets the first flag, a rear camera sets neither, and a media file clears
        // the front camera's flag.
        assertArrayEquals(new boolean[]{true, false}, mirror(new VideoRenderParams.Builder().setFrontFacing(true)));
        assertArrayEquals(new boolean[]{false, false}, mirror(new VideoRenderParams.Builder().setFrontFacing(false)));
        assertArrayEquals(new boolean[]{false, false}, mirror(new VideoRenderParams.Builder().setFrontFacing(true).setMediaFile(true)));
        BRTCDef.BRTCRenderParams enable = new BRTCDef.BRTCRenderParams();
        enable.mirrorType = BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeEnable;
        // Enabled render params set the first flag even on a rear camera, and a VERTICAL override
        // replaces that with the second flag only.
        assertArrayEquals(new boolean[]{true, false}, mirror(new VideoRenderParams.Builder().setFrontFacing(false).setBrtcRenderParams(enable)));
        assertArrayEquals(new boolean[]{false, true}, mirror(new VideoRenderParams.Builder()
                .setOverrideLocalVideoMirrorMode(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.VERTICAL).setBrtcRenderParams(enable)));
        // FRONT_HORIZONTAL_REAR_NONE on a rear camera leaves both flags off.
        assertArrayEquals(new boolean[]{false, false}, mirror(new VideoRenderParams.Builder().setFrontFacing(false)
                .setOverrideLocalVideoMirrorMode(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.FRONT_HORIZONTAL_REAR_NONE)));

        // As the renderers get it: the front camera's preview is mirrored, a remote user's video not
        BRTCVideoViewManager manager = new BRTCVideoViewManager(() -> true);
        // "me" is added with the first boolean set and "bob" with the second, and only "me" comes
        // out mirrored.
        manager.addVideoRendererWithBrtcVideoView(null, "me", true, false, BRTCVideoViewManager.VideoRenderType.BIG, null);
        manager.addVideoRendererWithBrtcVideoView(null, "bob", false, true, BRTCVideoViewManager.VideoRenderType.BIG, null);
        assertArrayEquals(new boolean[]{true, false}, manager.getVideoRenderer("me", BRTCVideoViewManager.VideoRenderType.BIG, null).getRenderParams().getMirrorConfig());
        assertArrayEquals(new boolean[]{false, false}, manager.getVideoRenderer("bob", BRTCVideoViewManager.VideoRenderType.BIG, null).getRenderParams().getMirrorConfig());
        // Switching "me" to a non-front camera clears its mirroring on the renderer already
        // created.
        manager.cameraFacingChanged("me", false);
        assertArrayEquals(new boolean[]{false, false}, manager.getVideoRenderer("me", BRTCVideoViewManager.VideoRenderType.BIG, null).getRenderParams().getMirrorConfig());
    }

    @Test
    public void firstFrameIsToldOnceOnTheMainThread() {
        List<String> sizes = new ArrayList<>();
        // The callback records the size and whether it ran on the main looper.
        FirstRenderListener listener = new FirstRenderListener(
                (width, height) -> sizes.add(width + "x" + height + ":" + (Looper.myLooper() == Looper.getMainLooper())),
                new BRTCAdaptCanvas(app));
        // Rotation 90 swaps the reported size, so 640x480 is told as 480x640. The second frame is
        // not reported at all.
        listener.onFrame(new VideoFrame(640, 480, 90, 0, null));
        listener.onFrame(new VideoFrame(1280, 720, 0, 0, null));
        // Nothing is reported until the main looper runs the posted callback.
        assertTrue(sizes.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("480x640:true"), sizes);
    }

    @Test
    public void localFramesAreLabelledAsTheNv21BytesTheyCarry() {
        List<BRTCVideoFrame> frames = new ArrayList<>();
        BRTCInnerVideoFrameListener listener = new BRTCInnerVideoFrameListener();
        // an app asks for another buffer type (3, a texture)
        listener.setPixelForamt(BRTCVideoFrame.BRTC_VIDEO_PIXEL_FORMAT_NV21, 3);
        listener.setExternalVideoFrameListener(frames::add);
        // NV21 for a 4x2 picture takes 4 * 2 * 3 / 2 = 12 bytes.
        byte[] nv21 = new byte[4 * 2 * 3 / 2];
        listener.onFrame(new VideoFrame(4, 2, 0, 0, nv21));
        // Despite the requested type 3, the frame is labelled a byte-array NV21 frame and carries
        // the same bytes.
        assertEquals(BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY, frames.get(0).bufferType);
        assertEquals(BRTCVideoFrame.BRTC_VIDEO_PIXEL_FORMAT_NV21, frames.get(0).pixelFormat);
        assertArrayEquals(nv21, frames.get(0).data);
    }
}
