/*
 * Drives RtcEngineImpl, an IRtcEngineEventHandler-style engine, against the simulated
 * BRTCCoreService. The handler turns each callback into a colon-separated string in events. Tests
 * call engine methods, simulate remote users through BRTCCoreService's static methods, and use
 * await to poll events while running the main looper. setUp grants camera and microphone
 * permissions before it builds the engine, and tearDown destroys the engine and drains the main
 * looper.
 */
package org.jaltavia.io.agora.rtc.internal;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.baijiayun.audio.AudioRoutingController;

import org.jaltavia.io.agora.rtc.IRtcEngineEventHandler;
import org.jaltavia.io.agora.rtc.video.VideoCanvas;
import org.jaltavia.io.agora.rtc.video.VideoEncoderConfiguration;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtcEngineImplTest {
    /**
     * A copy-on-write list lets callbacks add events from other threads while await iterates over
     * them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override public void onJoinChannelSuccess(String channel, int uid, int elapsed) { events.add("join:" + channel + ":" + uid); }
        @Override public void onLeaveChannel(RtcStats stats) { events.add("leave"); }
        @Override public void onUserJoined(int uid, int elapsed) { events.add("userJoined:" + uid); }
        @Override public void onUserOffline(int uid, int reason) { events.add("offline:" + uid); }
        @Override public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) { events.add("remoteAudio:" + uid + ":" + state); }
        @Override public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) { events.add("remoteVideo:" + uid + ":" + state); }
        @Override public void onFirstRemoteAudioFrame(int uid, int elapsed) { events.add("firstRemoteAudio:" + uid); }
        @Override public void onFirstRemoteVideoDecoded(int uid, int w, int h, int elapsed) { events.add("decoded:" + uid + ":" + w + "x" + h); }
        @Override public void onFirstRemoteVideoFrame(int uid, int w, int h, int elapsed) { events.add("remoteFrame:" + uid + ":" + w + "x" + h); }
        @Override public void onFirstLocalVideoFrame(int w, int h, int elapsed) { events.add("localFrame:" + w + "x" + h); }
        @Override public void onFirstLocalVideoFramePublished(int elapsed) { events.add("localVideoPublished"); }
        @Override public void onFirstLocalAudioFramePublished(int elapsed) { events.add("localAudioPublished"); }
        @Override public void onAudioMixingStateChanged(int state, int errorCode) { events.add("mixing:" + state + ":" + errorCode); }
    };
    private Application app;
    private RtcEngineImpl engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The permissions are granted first, so the engine is built with camera and microphone
        // access already in place.
        engine = new RtcEngineImpl(app, "app", handler);
    }

    @After
    public void tearDown() {
        engine.doDestroy();
        // Running the main looper after destroy lets any work the engine posted finish inside this
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (2 s at most) for an event that starts so, letting the main thread run meanwhile. */
    private String await(String start) throws InterruptedException {
        // 400 rounds with a 5 ms sleep each give about 2 s. Each round checks the events in order
        // and returns the first one with a matching prefix.
        for (int i = 0; i < 400; i++) {
            for (String event : events) {
                if (event.startsWith(start)) {
                    return event;
                }
            }
            // Callbacks posted to the main looper only run when it is idled, so every round idles
            // it before sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        throw new AssertionError(start + " not in " + events);
    }

    @Test
    public void joinsAndLeavesAChannel() throws Exception {
        // Role 3 is rejected with -2 and role 1 is accepted, before the join.
        assertEquals(-2, engine.setClientRole(3));
        assertEquals(0, engine.setClientRole(1));
        assertEquals(0, engine.joinChannel(null, "room", null, 0));
        // uid 0 joins with a random 8-digit one
        int uid = Integer.parseInt(await("join:room:").substring("join:room:".length()));
        assertTrue(uid >= 10000000 && uid <= 99999999);

        // The simulated core uses string ids, and the handler receives them as the int uid 42.
        BRTCCoreService.remoteUserEnter("42");
        BRTCCoreService.remoteUserAudio("42", true);
        await("remoteAudio:42:1");
        BRTCCoreService.remoteUserLeave("42");
        await("offline:42");
        // userJoined is checked only after offline has arrived, because the enter was simulated
        // before the leave.
        assertTrue(events.contains("userJoined:42"));
        assertEquals(0, engine.leaveChannel());
        await("leave");
    }

    @Test
    public void showsLocalAndRemoteVideo() throws Exception {
        BRTCSurfaceViewRenderer local = new BRTCSurfaceViewRenderer(app);
        // The local view is given uid 0 and is set up before video is enabled and before the join.
        assertEquals(0, engine.setupLocalVideo(new VideoCanvas(local, 0)));
        assertEquals(0, engine.enableVideo());
        assertEquals(0, engine.setVideoProfile(50, false));
        // A null encoder configuration is rejected with -2.
        assertEquals(-2, engine.setVideoEncoderConfiguration(null));
        assertEquals(0, engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(640, 360), 15, 400,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE)));
        // Joining with uid 7 makes the first local frame report the 640x360 size configured just
        // above.
        engine.joinChannel(null, "room", null, 7);
        await("localFrame:640x360");
        await("localVideoPublished");

        // Bob publishes a 320x240 big stream before a view exists for him, and the decoded and
        // first-frame events carry that size.
        BRTCCoreService.remoteUserVideo("42", BRTCCoreVideoStreamType.BIG, 320, 240);
        assertEquals(0, engine.setupRemoteVideo(new VideoCanvas(new BRTCSurfaceViewRenderer(app), 42)));
        await("remoteVideo:42:1");
        await("decoded:42:320x240");
        await("remoteFrame:42:320x240");
        assertEquals(0, engine.disableVideo());
    }

    @Test
    public void audioCallsReachTheEngine() throws Exception {
        engine.joinChannel(null, "room", null, 7);
        await("localAudioPublished");
        // Muting all remote audio keeps a new speaker's audio from playing
        assertEquals(0, engine.muteAllRemoteAudioStreams(true));
        BRTCCoreService.remoteUserAudio("42", true);
        await("remoteAudio:42:1");
        // The remote audio state is still reported, but no first audio frame is reported while all
        // remote audio is muted.
        assertFalse(events.contains("firstRemoteAudio:42"));

        // A request of 400 reaches the core as a playout volume of 150.
        assertEquals(0, engine.adjustPlaybackSignalVolume(400));
        assertEquals(150, BRTCCoreService.getAudioPlayoutVolume());
        // A negative interval is rejected with -2, and 200 is accepted.
        assertEquals(-2, engine.enableAudioVolumeIndication(-1, 3, false));
        assertEquals(0, engine.enableAudioVolumeIndication(200, 3, false));
        assertEquals(0, engine.setDefaultAudioRoutetoSpeakerphone(false));
        // Turning the default speakerphone off leaves the core routing to the earpiece.
        assertEquals(AudioRoutingController.AudioRoute.EARPIECE, BRTCCoreService.getCurrentAudioRoute());
        assertEquals(0, engine.muteLocalAudioStream(true));
        assertEquals(0, engine.enableLocalAudio(false));
    }

    @Test
    public void aMicrophoneMutedBeforeJoiningStaysMutedInTheRoom() throws Exception {
        assertEquals(0, engine.muteLocalAudioStream(true));
        engine.joinChannel(null, "room", null, 7);
        await("join:room:7");
        // The main looper is idled once more, so a publish event already posted would show up
        // before the absence is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.contains("localAudioPublished"));
        assertEquals(0, engine.muteLocalAudioStream(false));
        // Unmuting after the join is what leads to the first local audio frame being published.
        await("localAudioPublished");
    }

    @Test
    public void mixesOneMusicFile() throws Exception {
        // An empty path is rejected with -2. The temp file used next exists but is empty.
        assertEquals(-2, engine.startAudioMixing("", false, false, 1));
        File music = File.createTempFile("mix", ".mp3");
        assertEquals(0, engine.startAudioMixing(music.getPath(), false, false, 1));
        await("mixing:710:0");
        assertEquals(0, engine.setAudioMixingPosition(1500));
        // The position set is read back unchanged, and after stopping the position reads -1.
        assertEquals(1500, engine.getAudioMixingCurrentPosition());
        assertEquals(0, engine.pauseAudioMixing());
        assertEquals(0, engine.resumeAudioMixing());
        assertEquals(0, engine.stopAudioMixing());
        assertEquals(-1, engine.getAudioMixingCurrentPosition());
    }

    @Test
    public void viewsAreSetUpOnTheUiThreadOnly() throws Exception {
        // The test thread runs Robolectric's main looper, so the check passes here.
        assertTrue(RtcEngineImpl.checkIfInUIThread("test"));
        AtomicInteger result = new AtomicInteger();
        boolean[] uiThread = new boolean[1];
        // The one-element array and the AtomicInteger carry results out of the lambda, and join()
        // makes them visible to the test thread.
        Thread thread = new Thread(() -> {
            uiThread[0] = RtcEngineImpl.checkIfInUIThread("test");
            result.set(engine.setupRemoteVideo(new VideoCanvas(null, 42)));
        });
        thread.start();
        thread.join();
        assertFalse(uiThread[0]);
        // Setting up a view off the UI thread fails with -1000.
        assertEquals(-1000, result.get());
    }
}
