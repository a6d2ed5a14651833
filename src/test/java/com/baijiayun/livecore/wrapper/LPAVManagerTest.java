/*
 * Drives one student's recorder and player through publishing, playing another student, muting and
 * quitting, under Robolectric against the local live servers started by LiveServers. Two rooms are
 * entered, for students s1 and s2, and a dynamic proxy registered as an RTC core callback listener
 * stores each statistics report in a shared list. report() advances the main looper two seconds
 * and reads the first report collected during that advance. await() alternates short sleeps with
 * looper idling, because results from the engine's worker reach the test only after main-looper
 * work runs. tearDown unregisters the proxy and shuts the servers down, so later tests start
 * without either.
 */
package com.baijiayun.livecore.wrapper;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.subscribers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's recorder and player over the RTC engine, on the core stand-in, which is this device's
 * one client: the other students in the RTC room are announced by it.
 */
@RunWith(RobolectricTestRunner.class)
public class LPAVManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so appends from the listener and clears from report() can interleave
     * without a ConcurrentModificationException.
     */
    private final List<BRTCCoreStatistics> reports = new CopyOnWriteArrayList<>();
    /**
     * Implements the whole callback interface with one handler instead of overriding each method:
     * onStatistics records its report, and every other call returns null except equals.
     */
    private final BRTCCoreCallbackListener core = (BRTCCoreCallbackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{BRTCCoreCallbackListener.class}, (proxy, method, args) -> {
                if (method.getName().equals("onStatistics")) {
                    reports.add((BRTCCoreStatistics) args[0]);
                }
                // equals compares identity with the argument, so lookups of this listener, such as
                // the removal in tearDown, match only this exact proxy.
                return method.getName().equals("equals") ? proxy == args[0] : null;
            });

    @After
    public void tearDown() throws Exception {
        // Unregister before shutdown so this test's listener does not keep collecting reports
        // after the test ends.
        BRTCCoreService.removeBRTCCoreCallbackListener(core);
        LiveServers.shutdown();
    }

    /**
     * Enters room 1001 as a student whose number and name are both the given string, blocking
     * until the first value is emitted; the servers must already be started and the domain set.
     */
    private LiveRoomImpl enter(String number) {
        LPUserModel user = new LPUserModel();
        user.number = number;
        user.name = number;
        user.type = LPConstants.LPUserType.Student;
        return (LiveRoomImpl) new LiveRoomImpl(app, 1001, user).enterRoom().blockingFirst();
    }

    /** Runs the main thread until the RTC engine's worker has handed on what the condition waits for. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 5 ms, roughly two seconds of sleeping plus idling, before the
        // final assertion fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            // Runs whatever has been posted to the main looper, so the condition is re-checked
            // only after that work has run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The core's next statistics report (every 2 s): what is sent and received. */
    private BRTCCoreStatistics report() {
        // Clearing first makes index 0 a report produced during this advance, not an older one; if
        // none arrives, get(0) throws IndexOutOfBoundsException.
        reports.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return reports.get(0);
    }

    @Test
    public void aStudentPublishesAndPlaysAnotherUntilQuittingLeavesTheRtcRoom() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = 1001;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        LiveServers.createRoom(roomInfo, new LPEnterRoomNative.LPPartnerConfig());
        LiveSDK.customEnvironmentPrefix = null;
        // The servers must be running and the SDK domain set before enter() is called.
        LiveSDK.liveServerDomain = LiveServers.start();
        LiveRoomImpl alice = enter("s1");
        LiveRoomImpl bob = enter("s2");
        // Registered only after both students have entered, so the collected reports start from
        // here.
        BRTCCoreService.addBRTCCoreCallbackListener(core);

        // Alice's camera shows in her view; once she publishes, it and her microphone are sent
        LPRecorder recorder = alice.getLPSDKContext().getAVManager().getRecorder();
        TestSubscriber<Boolean> cameraOn = recorder.getObservableOfCameraOn().test();
        TestSubscriber<Boolean> micOn = recorder.getObservableOfMicOn().test();
        LPCameraView cameraView = new LPCameraView(app, null);
        recorder.setPreview(cameraView);
        recorder.attachAVideo();
        await(() -> cameraOn.values().contains(true) && micOn.values().contains(true));
        // Camera and microphone are on, but before publish() nothing is sent, so the report lists
        // no local statistics.
        assertEquals(0, report().localStatistics.length);
        recorder.publish();
        // Taking the first report after publish(): width 640 and a positive audio bitrate show
        // that both video and audio are being sent.
        BRTCCoreStatistics.LocalStatistics sent = report().localStatistics[0];
        assertEquals(640, sent.width);
        assertTrue(sent.audioBitrate > 0);
        // The renderer sits two levels down: the camera view's first child is a ViewGroup whose
        // first child is the surface renderer.
        assertTrue(((ViewGroup) cameraView.getChildAt(0)).getChildAt(0) instanceof BRTCSurfaceViewRenderer);

        // Bob publishes (his RTC room announces him) and Alice's player shows him
        String bobId = bob.getCurrentUser().userId;
        LPPlayer player = alice.getLPSDKContext().getAVManager().getPlayer();
        List<String> played = new CopyOnWriteArrayList<>();
        player.addPlayerListener(new LPPlayerListener() {
            @Override public void onReadyToPlay(String mediaId) { played.add("ready:" + mediaId); }
            @Override public void onPlayVideoSuccess(String mediaId) { played.add("video:" + mediaId); }
            @Override public void onPlayAudioSuccess(String mediaId) { played.add("audio:" + mediaId); }
            @Override public void onPlayClose(String mediaId) { played.add("close:" + mediaId); }
        });
        // These core calls deliver Bob's big video stream at 320 by 240 and his audio; the report
        // checks below expect that width and a 48000 Hz sample rate.
        BRTCCoreService.remoteUserVideo(bobId, BRTCCoreVideoStreamType.BIG, 320, 240);
        BRTCCoreService.remoteUserAudio(bobId, true);
        LPVideoView videoView = new LPVideoView(app, null);
        player.playVideo(bobId, videoView);
        // Waits only for video success; ready and audio are then asserted without waiting, so they
        // must already be present.
        await(() -> played.contains("video:" + bobId));
        assertTrue(played.contains("ready:" + bobId) && played.contains("audio:" + bobId));
        assertTrue(player.getChmUserMediaModel().get(bobId).videoOn && player.getChmUserMediaModel().get(bobId).audioOn);
        BRTCCoreStatistics.RemoteStatistics received = report().remoteStatistics[0];
        assertEquals(320, received.width);
        assertEquals(48000, received.audioSampleRate);

        // Muted, his audio is no longer received; his video still is
        player.muteRemoteAudio(bobId, true);
        received = report().remoteStatistics[0];
        assertEquals(320, received.width);
        assertEquals(0, received.audioSampleRate);

        // Quitting stops publishing and leaves the RTC room: no more reports
        alice.quitRoom();
        bob.quitRoom();
        assertFalse(recorder.isPublishing());
        // The last value emitted by the camera observable must be false.
        assertEquals(Boolean.FALSE, cameraOn.values().get(cameraOn.values().size() - 1));
        reports.clear();
        // Four seconds covers two report periods; an empty list afterwards shows reporting has
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(reports.isEmpty());
    }
}
