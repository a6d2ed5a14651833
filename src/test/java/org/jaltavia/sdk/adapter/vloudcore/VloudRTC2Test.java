/*
 * Exercises VloudRTC2 against the simulated BRTCCoreService. Recorder turns listener callbacks
 * into short strings and flags any that arrive off the main thread. setUp registers an
 * accelerometer, grants camera and microphone, then creates the room with a fixed config, calls
 * init and sets the listener, in that order. Tests queue work on the main looper and the engine's
 * worker, then call flush so every handed-off callback has run before events are asserted.
 * tearDown leaves the room and flushes.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.mediaplayer.BRTCMediaSource;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VloudRTC2Test {

    /** Records the room's events as short strings, and notes any that came off the main thread. */
    static class Recorder extends DefaultExternalListener {
        /**
         * Copy-on-write lists allow callbacks on any thread to add entries while the test thread
         * reads them.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<BRTCStatistics> statistics = new CopyOnWriteArrayList<>();
        /**
         * volatile makes a write from a callback thread visible to the test. Because of the OR,
         * one off-thread call keeps the flag set.
         */
        volatile boolean offMainThread;

        void add(String event) {
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            events.add(event);
        }

        /**
         * Counts exact matches, so "camera" is not confused with longer events.
         */
        int count(String event) {
            return Collections.frequency(events, event);
        }

        @Override public void onEnterRoom(long elapsed) { add("enter"); }
        @Override public void onExitRoom(int reason) { add("exit"); }
        @Override public void onError(int code, String message, Bundle extra) { add("error:" + code); }
        @Override public void onSwitchRole(int code, String message) { add("role:" + code); }
        @Override public void onRemoteUserEnterRoom(String userId) { add("join:" + userId); }
        @Override public void onRemoteUserLeaveRoom(String userId, int reason) { add("leave:" + userId); }
        @Override public void onUserVideoAvailable(String userId, boolean on) { add("video:" + userId + ":" + on); }
        @Override public void onFirstVideoFrame(String userId, int type, int w, int h) { add("frame:" + userId + ":" + type + ":" + w + "x" + h); }
        @Override public void onFirstVideoFrameDecoded(String userId, int w, int h, int elapsed) { add("decoded:" + userId + ":" + w + "x" + h); }
        @Override public void onSendFirstLocalVideoFrame(int type) { add("sentVideo:" + type); }
        @Override public void onSendFirstLocalAudioFrame() { add("sentAudio"); }
        @Override public void onCameraDidReady() { add("camera"); }
        @Override public void onMicDidReady() { add("mic"); }
        @Override public void onAudioRouteChange(BRTCDef.BRTCAudioRoute route) { add("route:" + route); }
        @Override public void onScreenCaptureStarted() { add("screen:start"); }
        @Override public void onScreenCaptureStoped(int reason) { add("screen:stop:" + reason); }
        /**
         * Command and SEI payloads are decoded with the platform default charset.
         */
        @Override public void onRecvCustomCmdMsg(String userId, int id, int seq, byte[] m) { add("cmd:" + userId + ":" + id + ":" + seq + ":" + new String(m)); }
        @Override public void onRecvSEIMsg(String userId, byte[] m) { add("sei:" + userId + ":" + new String(m)); }

        /**
         * Statistics are kept whole so localStatistics can read their local stream entries.
         */
        @Override
        public void onStatistics(BRTCStatistics s) {
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            statistics.add(s);
        }
    }

    private final Recorder recorder = new Recorder();
    private Application app;
    private SensorManager sensors;
    private VloudRTC2 rtc;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensors = app.getSystemService(SensorManager.class);
        // The gravity-sensor test needs an accelerometer to be present.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BRTCRoomConfig config = new BRTCRoomConfig();
        config.appId = "app";
        config.roomId = "room";
        config.userId = "me";
        // The listener is set only after create and init.
        rtc = VloudRTC2.createVloudRTC(app, config);
        rtc.init();
        rtc.setListener(recorder);
    }

    @After
    public void tearDown() {
        // Flushing after leaving lets exit callbacks run before the next test.
        rtc.leaveRoom();
        flush();
    }

    /** Lets the main thread and the engine's worker thread run what they were handed. */
    private void flush() {
        // Three rounds cover work that passes from the main thread to the worker and back. Each
        // round waits for an empty worker task, and the last idle catches callbacks posted by the
        // final worker round.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rtc.runTaskUntilFinished(() -> { });
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertEvents(String... expected) {
        for (String event : expected) {
            // On failure, the message lists every recorded event.
            assertTrue(event + " in " + recorder.events, recorder.events.contains(event));
        }
    }

    private void extraParams(String json) {
        rtc.extraParamsChanged(BRTCExtraParamsParser.getInstance().parse(json));
    }

    @Test
    public void initCopiesTheAudioDataAndTheRoomIsJoinedAndLeft() throws Exception {
        // init leaves a 320-byte Gvalue2.pcm in the app's external files directory.
        assertEquals(320, new File(app.getExternalFilesDir(null), "Gvalue2.pcm").length());
        // Bob is present before the join, so his join event follows enter.
        BRTCCoreService.remoteUserEnter("bob");
        rtc.joinRoom();
        flush();
        assertEquals(Arrays.asList("enter", "join:bob"), recorder.events);

        rtc.switchRole(BRTCDef.BRTCRoleType.BRTCRoleAudience);
        BRTCCoreService.remoteUserLeave("bob");
        // Only fatal errors reach the listener
        rtc.reportError(-1, "minor", false);
        rtc.reportError(-2, "fatal", true);
        rtc.leaveRoom();
        flush();
        // Switching to audience reports role:0, and the non-fatal -1 error never appears.
        assertEquals(Arrays.asList("enter", "join:bob", "role:0", "leave:bob", "error:-2", "exit"), recorder.events);

        // Extra params report only the fields that changed
        String comments = "{\"brtc.app.config\": {\"comments\": \"c" + System.nanoTime() + "\"}}";
        assertEquals(1, BRTCExtraParamsParser.getInstance().parse(comments).size());
        assertEquals(0, BRTCExtraParamsParser.getInstance().parse(comments).size());
        assertEquals(0, BRTCExtraParamsParser.getInstance().parse("not json").size());
    }

    @Test
    public void cameraPreviewAndSecondCamera() {
        BRTCAdaptCanvas view = new BRTCAdaptCanvas(app);
        rtc.joinRoom();
        rtc.startLocalPreview(true, view);
        flush();
        // The camera's first frame is stream type 0 at 640x360 and is sent on type 0.
        assertEvents("camera", "frame:me:0:640x360", "sentVideo:0");
        FrameLayout container = (FrameLayout) view.getView();
        assertTrue(container.getChildAt(0) instanceof BRTCSurfaceViewRenderer);
        assertTrue(rtc.isFrontCamera());

        // The front camera "1" is taken; the back one goes out on the SUB stream
        rtc.startLocalPreview2("1", new BRTCAdaptCanvas(app));
        rtc.startLocalPreview2("0", new BRTCAdaptCanvas(app));
        flush();
        // Asking for the camera already in use gives error -1316, while the other camera's frames
        // arrive as stream type 2.
        assertEvents("error:-1316", "frame:me:2:640x360");

        rtc.stopLocalPreview();
        flush();
        // Stopping the preview empties the view's container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void cameraWithoutPermissionIsAnError() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        rtc.startLocalPreview(true, new BRTCAdaptCanvas(app));
        flush();
        // Without camera permission, the only event is error -2006, and no camera-ready event
        // follows.
        assertEquals(Collections.singletonList("error:-2006"), recorder.events);
    }

    @Test
    public void encoderSettingsShowInTheStatisticsEveryTwoSecondsOnTheMainThread() throws Exception {
        extraParams("{\"brtc.video.params\": {\"auto_set_smallstream_ratio\": true}}");
        rtc.setVideoEncoderParam(new BRTCSendVideoConfig(new BRTCSendVideoConfig.BRTCVideoResolution(1280, 720),
                BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_24, 1500, BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO));
        // The small stream takes the big one's aspect ratio
        rtc.enableEncSmallVideoStream(true, new BRTCSendVideoConfig(new BRTCSendVideoConfig.BRTCVideoResolution(320, 240),
                BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15, 200, BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO));
        rtc.joinRoom();
        rtc.startLocalPreview(true, new BRTCAdaptCanvas(app));
        flush();
        // The small stream keeps its 320 width and takes the 16:9 ratio: 320 * 720 / 1280 = 180,
        // so 320x180@15/200.
        assertEquals(new HashSet<>(Arrays.asList("0:1280x720@24/1500", "1:320x180@15/200")), localStatistics());
        // Statistics must have been delivered on the main thread.
        assertFalse(recorder.offMainThread);
    }

    /** The local streams of the first statistics report (every 2 s) that has any. */
    private Set<String> localStatistics() throws InterruptedException {
        Set<String> local = new HashSet<>();
        // Up to four 2-second periods on the simulated clock, each followed by up to 100 real
        // waits of 5 ms. Only the first report that has local streams is collected.
        for (int period = 0; period < 4 && local.isEmpty(); period++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            for (int i = 0; i < 100 && local.isEmpty(); i++) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
                for (BRTCStatistics report : recorder.statistics) {
                    if (local.isEmpty()) {
                        for (BRTCStatistics.BRTCLocalStatistics stats : report.localArray) {
                            local.add(stats.streamType + ":" + stats.width + "x" + stats.height + "@" + stats.frameRate + "/" + stats.videoBitrate);
                        }
                    }
                }
            }
        }
        return local;
    }

    @Test
    public void gSensorModeTurnsTheSentPicture() throws Exception {
        // System auto-rotation is turned off before the sensor mode is set.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        rtc.setGSensorMode(BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_UIAUTOLAYOUT);
        rtc.joinRoom();
        rtc.startLocalPreview(true, new BRTCAdaptCanvas(app));
        // Held turned a quarter: gravity along the device's x axis
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{-9.8f, 0, 0}).build());
        // The sent picture is reported as 360x640@15/600 once gravity points along x.
        assertEquals(Collections.singleton("0:360x640@15/600"), localStatistics());
    }

    @Test
    public void remoteViewShowsTheUsersVideo() {
        rtc.joinRoom();
        BRTCCoreService.remoteUserVideo("bob", BRTCCoreVideoStreamType.BIG, 320, 240);
        BRTCAdaptCanvas view = new BRTCAdaptCanvas(app);
        // Bob's big stream is shown with stream type 0, and the first-frame events carry his
        // 320x240 size.
        rtc.startRemoteView("bob", 0, view);
        flush();
        assertEvents("video:bob:true", "decoded:bob:320x240", "frame:bob:0:320x240");

        Bitmap[] shot = new Bitmap[1];
        rtc.snapShotVideo("bob", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, bitmap -> shot[0] = bitmap);
        flush();
        // The snapshot is taken from bob's 320-wide stream.
        assertEquals(320, shot[0].getWidth());

        rtc.stopRemoteView("bob", 0);
        flush();
        assertEquals(0, ((FrameLayout) view.getView()).getChildCount());
    }

    @Test
    public void localAudioNeedsTheMicrophoneAndFollowsTheRoute() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        rtc.joinRoom();
        rtc.startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);
        flush();
        // Without the microphone permission, starting local audio reports error -1317.
        assertEvents("error:-1317");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rtc.startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);
        flush();
        assertEvents("mic", "sentAudio");
        // Auto follows the microphone: the call volume while it is on
        assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, rtc.setSystemVolumeType(BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto));
        rtc.stopLocalAudio();
        // After the microphone stops, Auto picks media usage.
        assertEquals(AudioAttributes.USAGE_MEDIA, rtc.setSystemVolumeType(BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto));

        assertEquals(0, rtc.setAudioRoute(BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece));
        assertEquals(BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece, rtc.getCurrentAudioRoute());
        assertEquals(0, rtc.setAudioRoute(BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset));
        // After the wired headset route, a request for the speakerphone returns -1.
        assertEquals(-1, rtc.setAudioRoute(BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone));
        flush();
        assertEvents("route:BRTCAudioModeEarpiece", "route:BRTCAudioModeWiredHeadset");

        // Custom audio is what the frame listener sees as captured, in a copy
        List<byte[]> captured = new ArrayList<>();
        rtc.setAudioFrameListener(new BRTCListener.BRTCAudioFrameListener() {
            @Override public void onCapturedRawAudioFrame(BRTCDef.BRTCAudioFrame frame) { captured.add(frame.data); }
            @Override public void onLocalProcessedAudioFrame(BRTCDef.BRTCAudioFrame frame) { }
            @Override public void onCustomAudioRenderingFrame(BRTCDef.BRTCAudioFrame frame) { }
        });
        rtc.enableCustomAudioCapture(true);
        BRTCDef.BRTCAudioFrame frame = new BRTCDef.BRTCAudioFrame();
        frame.data = new byte[]{1, 2, 3, 4};
        frame.sampleRate = 48000;
        // The frame with 3 channels is not passed on, and only the 2-channel one reaches the
        // listener.
        frame.channel = 3;
        rtc.sendCustomAudioData(frame);
        frame.channel = 2;
        rtc.sendCustomAudioData(frame);
        assertEquals(1, captured.size());
        assertArrayEquals(frame.data, captured.get(0));
        // The listener gets equal bytes in a different array.
        assertNotSame(frame.data, captured.get(0));
    }

    @Test
    public void screenShareAlongsideOrInPlaceOfTheCamera() {
        BRTCSendVideoConfig config = new BRTCSendVideoConfig();
        rtc.joinRoom();
        rtc.startScreenCapture(2, new BRTCAdaptCanvas(app), config, null);
        flush();
        // Screen capture reports its start and sends on stream type 2, and stopping reports reason
        // 0.
        assertEvents("screen:start", "sentVideo:2");
        rtc.stopScreenCapture();
        flush();
        assertEvents("screen:stop:0");

        // In place of the camera: the camera stops, and comes back when sharing stops
        rtc.startLocalPreview(true, new BRTCAdaptCanvas(app));
        rtc.startScreenCapture(0, null, config, null);
        rtc.stopScreenCapture();
        flush();
        // The camera-ready event occurs twice, once at the start and once after sharing stops.
        assertEquals(2, recorder.count("camera"));
    }

    @Test
    public void customVideoAndLocalFrameProcessing() {
        List<BRTCVideoFrame> frames = new ArrayList<>();
        // Format 1 with buffer type 2 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> rtc.setLocalVideoProcessListener(1, 2, frames::add));
        rtc.setLocalVideoProcessListener(BRTCVideoFrame.BRTC_VIDEO_PIXEL_FORMAT_NV21, BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY, frames::add);
        rtc.startLocalPreview(true, new BRTCAdaptCanvas(app));
        // The processed frame arrives without any flush, at 640 wide with 640 * 360 * 3 / 2 =
        // 345600 bytes.
        assertEquals(1, frames.size());
        assertEquals(640, frames.get(0).width);
        assertEquals(640 * 360 * 3 / 2, frames.get(0).data.length);
        rtc.stopLocalPreview();

        // With custom capture on, the camera stays off and the app's frames are sent
        rtc.enableCustomVideoCapture(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, true);
        rtc.joinRoom();
        rtc.startLocalPreview(true, new BRTCAdaptCanvas(app));
        BRTCVideoFrame frame = new BRTCVideoFrame();
        frame.pixelFormat = BRTCVideoFrame.BRTC_VIDEO_PIXEL_FORMAT_NV21;
        frame.bufferType = BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
        frame.width = 320;
        frame.height = 240;
        frame.data = new byte[320 * 240 * 3 / 2];
        rtc.sendCustomVideoData(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, frame);
        flush();
        // The only camera-ready event is the one from the earlier preview, yet the custom frame is
        // sent on type 0.
        assertEquals(1, recorder.count("camera"));
        assertEvents("sentVideo:0");
        // Buffer type 1 is rejected for custom frames.
        frame.bufferType = 1;
        assertThrows(IllegalArgumentException.class,
                () -> rtc.sendCustomVideoData(BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, frame));
    }

    @Test
    public void messagesGoOnlyInARoom() {
        // A command sent outside a room returns false, and the same call succeeds after joinRoom.
        assertFalse(rtc.sendCustomCmdMsg(7, "hi".getBytes(), true, true));
        rtc.joinRoom();
        assertTrue(rtc.sendCustomCmdMsg(7, "hi".getBytes(), true, true));
        BRTCCoreService.remoteUserVideo("bob", BRTCCoreVideoStreamType.BIG, 320, 240);
        BRTCCoreService.remoteUserSendCustomCmdMsg("bob", 7, "hello");
        rtc.startRemoteView("bob", 0, new BRTCAdaptCanvas(app));
        BRTCCoreService.remoteUserSendSEIMsg("bob", "");
        BRTCCoreService.remoteUserSendSEIMsg("bob", "sei");
        flush();
        // Bob's command arrives with id 7 and sequence 1, and only the non-empty SEI message is
        // reported.
        assertEvents("cmd:bob:7:1:hello", "sei:bob:sei");
        assertEquals(1, recorder.events.stream().filter(e -> e.startsWith("sei:")).count());
    }

    @Test
    public void musicTracksReportToTheirObserver() throws Exception {
        File file = File.createTempFile("music", ".mp3");
        List<String> music = new ArrayList<>();
        BRTCAudioEffectManager.BRTCMusicPlayObserver observer = new BRTCAudioEffectManager.BRTCMusicPlayObserver() {
            @Override public void onStart(int id, int errCode) { music.add(id + ":" + errCode); }
            @Override public void onPlayProgress(int id, long curPtsMS, long durationMS) { }
            @Override public void onComplete(int id, int errCode) { }
        };
        // Each music id gets its own observer registration.
        rtc.setMusicObserver(5, observer);
        rtc.setMusicObserver(6, observer);
        rtc.startPlayMusic(new BRTCAudioEffectManager.BRTCAudioMusicParam(5, file.getPath()));
        rtc.startPlayMusic(new BRTCAudioEffectManager.BRTCAudioMusicParam(6, file.getPath() + ".missing"));
        // onStart runs during startPlayMusic with error 0 for the file and -1 for the missing one.
        assertEquals(Arrays.asList("5:0", "6:-1"), music);
        rtc.seekMusicToPosInMS(5, 1200);
        assertEquals(1200L, (long) rtc.getMusicCurrentPosInMS(5));
        rtc.stopPlayMusic(5);
        // After a seek the position reads back 1200, and after stop it reads -1.
        assertEquals(-1L, (long) rtc.getMusicCurrentPosInMS(5));
    }

    @Test
    public void mediaPlayerOpensOneSourceAtATime() throws Exception {
        File file = File.createTempFile("movie", ".mp4");
        // The media file gets 16 bytes so it is not empty.
        Files.write(file.toPath(), new byte[16]);
        List<String> states = new ArrayList<>();
        rtc.setMediaPlayerListener((id, state, errCode) -> states.add(id + ":" + state));
        assertEquals(0, rtc.open(source(3, file.getPath())));
        assertEquals(0, rtc.play(3));
        assertEquals(0, rtc.open(source(4, file.getPath())));
        assertEquals(0, rtc.stop(4));
        assertEquals(0, rtc.open(source(5, file.getPath())));
        assertEquals(0, rtc.seek(5, 3000));
        assertEquals(3000, rtc.getCurrentPlayPosInMs(5));
        assertEquals(0, rtc.setMediaPlayerView(5, new BRTCAdaptCanvas(app)));
        // Opening a path that does not exist returns -1.
        assertEquals(-1, rtc.open(source(6, file.getPath() + ".missing")));
        flush();
        // Opening 6 closes 5 first, even though 6 is not there
        assertEquals(Arrays.asList("3:1", "3:2", "3:4", "4:1", "4:4", "5:1", "5:4", "6:6"), states);
    }

    /**
     * Builds a source with the given id and path and a fixed 640x360 encode size.
     */
    private static BRTCMediaSource source(int id, String path) {
        return new BRTCMediaSource.Builder().setId(id).setPath(path).setVideoEncodeWidth(640).setVideoEncodeHeight(360).build();
    }
}
