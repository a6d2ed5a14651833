/*
 * Drives the player through the public factory and player interface against a local VodServer
 * under Robolectric. It covers builder options and lifecycle, online and local setup, token
 * renewal, encrypted files, playback controls, CDN fallback, definition changes, mixed clips, and
 * start and end videos. Each test builds players through build, which binds a view, collects
 * errors into one shared list and keeps the player for release in tearDown. Playback time is moved
 * on with VodServer.play on the main looper clock, and asynchronous results are waited for with
 * VodServer.await.
 */
package com.baijiayun.videoplayer;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.constant.VideoType;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import static com.baijiayun.videoplayer.VodServer.await;
import static com.baijiayun.videoplayer.VodServer.play;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The player as a host builds and drives it, against the video servers on this machine. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Robolectric's application, used as the context for every player and player view built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private VodServer vod;
    /**
     * Errors from every player built in a test land in this one list, so a test's counts and
     * indexes cover all its players, not only the latest.
     */
    private final List<LPError> errors = new ArrayList<>();
    /**
     * Every player made through build is kept here so tearDown can release it.
     */
    private final List<IBJYVideoPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, on a free port, so videos, tokens and recorded requests never
        // carry over between tests.
        vod = new VodServer();
    }

    @After
    public void tearDown() throws Exception {
        // Players are released first; then the server shuts down and its host setting is cleared.
        players.forEach(IBJYVideoPlayer::release);
        vod.close();
    }

    /**
     * Gives the builder the application context, builds, binds a newly created player view, hooks
     * the shared error list and records the player for release. A player built any other way is
     * neither watched for errors nor released.
     */
    private IBJYVideoPlayer build(VideoPlayerFactory.Builder builder) {
        IBJYVideoPlayer player = builder.setContext(app).build();
        player.bindPlayerView(VideoPlayerFactory.createPlayerView(app));
        player.addOnPlayerErrorListener(errors::add);
        players.add(player);
        return player;
    }

    @Test
    public void builderOptionsReachThePlayerAndItsLifecycle() {
        // LifecycleOwner has a single method, so a lambda will do; the test drives the registry
        // itself.
        LifecycleOwner owner = () -> null;
        LifecycleRegistry lifecycle = new LifecycleRegistry(owner);
        // The lifecycle is already resumed when the player is built.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder().setLifecycle(lifecycle)
                .setSupportBackgroundAudio(true).setSupportLooping(true).setSupportBreakPointPlay(true)
                .setMixedPlayback(true).setUserInfo("Ann", "s-42"));
        // The cast only succeeds because the mixed-playback player built here is also a
        // BJYVideoPlayerImpl, which gives access to its fields.
        BJYVideoPlayerImpl impl = (BJYVideoPlayerImpl) player;
        assertTrue(player instanceof BJYVideoPlayerMixedImpl);
        assertTrue(player.getSupportBackgroundAudio());
        assertTrue(player.getSupportLooping());
        assertTrue(impl.breakPointStore != null);
        // statistics are on by default, for mixed players too
        assertTrue(impl.statisticsReporter instanceof PlaybackStatisticsReporter);
        // setUserInfo's second argument becomes the player's userInfo, and its first becomes the
        // reporter's user name.
        assertEquals("s-42", impl.userInfo);
        assertEquals("Ann", ((PlaybackStatisticsReporter) impl.statisticsReporter).userName);

        // Moving the lifecycle to DESTROYED is expected to drop the inner player without release
        // being called.
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        assertNull(impl.player);
        // With statistic reporting off and no mixed playback, the factory gives a plain
        // BJYVideoPlayerImpl; this one is built directly, not through build.
        assertTrue(new VideoPlayerFactory.Builder().setContext(app).setStatisticReportEnable(false).build()
                instanceof BJYVideoPlayerImpl);
    }

    @Test
    public void anOnlineVideoIsLoadedByIdAndTokenAndPlayed() throws Exception {
        // Video 7 lasts 60 s, and its 1000-byte file sits on one CDN in the high definition.
        vod.addVideo(7, "token-7", "/files/v7.mp4", 60);
        List<PlayerStatus> statuses = new ArrayList<>();
        IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder());
        // The listener is added before setup, so the first status, INITIALIZED, is caught too.
        player.addOnPlayerStatusChangeListener(statuses::add);
        player.setupOnlineVideoWithId(7, "token-7");
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);

        // The play-URL request is a form post; form clones the body, so the server having read it
        // already does not matter.
        Map<String, String> form = VodServer.form(vod.requests("/vod/video/getPlayUrl").get(0));
        assertEquals("7", form.get("vid"));
        assertEquals("token-7", form.get("token"));
        // The first file request asks for a single byte, which the server answers with 206 and
        // "bytes 0-0/1000".
        assertEquals("bytes=0-0", vod.requests("/files/v7.mp4").get(0).getHeader("Range"));
        assertEquals(List.of(PlayerStatus.STATE_INITIALIZED, PlayerStatus.STATE_PREPARED, PlayerStatus.STATE_STARTED), statuses);
        assertEquals(7, player.getVideoInfo().getVideoId());
        assertEquals(60, player.getDuration());
        // Playback time follows the main looper clock: three seconds on it move the position from
        // 0 to 3.
        play(3);
        assertEquals(3, player.getCurrentPosition());
    }

    @Test
    public void anExpiredTokenIsRenewedByTheHostOrReported() throws Exception {
        vod.addVideo(8, "fresh", "/files/v8.mp4", 60);
        IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder());
        // The server compares the token with "fresh", finds "stale" and answers errNo 5101 instead
        // of a play URL.
        player.setupOnlineVideoWithId(8, "stale");
        await(() -> errors.size() == 1);
        // The server's errNo comes through as the error code, but the message is the player's own,
        // not the server's text.
        assertEquals(5101, errors.get(0).getCode());
        assertEquals("token 失效", errors.get(0).getMessage());

        // With a renewal listener set, the same stale setup retries with the token handed to the
        // callback.
        player.setOnTokenInvalidListener((videoId, callback) -> callback.onNewToken("fresh"));
        player.setupOnlineVideoWithId(8, "stale");
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        // Still one error: the renewed token leads to playback and reports nothing new.
        assertEquals(1, errors.size());
    }

    @Test
    public void aDownloadedFilePlaysAndResumesWhereItWasLeft() throws Exception {
        File folder = Files.createTempDirectory("video").toFile();
        // 100 bytes are enough for the local file to open; its content is never checked.
        Files.write(new File(folder, "v9.mp4").toPath(), new byte[100]);
        DownloadModel model = new DownloadModel();
        model.videoId = 9;
        model.targetFolder = folder.getPath();
        model.targetName = "v9.mp4";
        // The model gives the duration, 30 s, since no server is asked for it.
        model.videoDuration = 30;
        model.definition = VideoDefinition.HD;

        IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder().setSupportBreakPointPlay(true));
        player.setupLocalVideoWithDownloadModel(model);
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        assertTrue(player.isPlayLocalVideo());
        // Five seconds of playback followed by a pause store 5 as the memory point.
        play(5);
        player.pause();
        assertEquals(5, player.getVideoMemoryPoint());

        // A second player with break-point play on, given the same model, starts at 5 rather than
        // 0.
        IBJYVideoPlayer again = build(new VideoPlayerFactory.Builder().setSupportBreakPointPlay(true));
        again.setupLocalVideoWithDownloadModel(model);
        await(() -> again.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        assertEquals(5, again.getCurrentPosition());

        // Only the file name changes, so the folder exists but the file does not; the assertion
        // below expects this player's error to be the first in the list.
        model.targetName = "gone.mp4";
        build(new VideoPlayerFactory.Builder()).setupLocalVideoWithDownloadModel(model);
        await(() -> !errors.isEmpty());
        assertEquals(-10003, errors.get(0).getCode());
    }

    @Test
    public void anEncryptedFileIsOpenedWithTheKeyItsLastBytesHold() throws Exception {
        // Key bytes follow i * 7 wrapped to a byte; for example, i = 40 gives 280, stored as 24.
        // Any misplaced or altered byte then fails the comparison.
        byte[] key = new byte[112];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (i * 7);
        }
        File folder = Files.createTempDirectory("video").toFile();
        // VodServer.ev2 writes a 400-byte file whose last 112 bytes are the key, encrypted with a
        // key derived from 288, the length before them.
        Files.write(new File(folder, "v10.ev2").toPath(), VodServer.ev2(400, key));
        DownloadModel model = new DownloadModel();
        model.videoId = 10;
        model.targetFolder = folder.getPath();
        model.targetName = "v10.ev2";
        model.definition = VideoDefinition.HD;

        BJYVideoPlayerImpl player = (BJYVideoPlayerImpl) build(new VideoPlayerFactory.Builder());
        player.setupLocalVideoWithDownloadModel(model);
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        // The helper is asked for the same path again, and its key comes back as chars.
        char[] chars = player.dataSourceHelper.getXorSourceData(new File(folder, "v10.ev2").getPath()).xorKeyChars;
        byte[] decrypted = new byte[chars.length];
        // Narrowing each char to a byte keeps its low 8 bits, so chars holding 0 to 255 compare
        // equal to the signed original bytes.
        for (int i = 0; i < chars.length; i++) {
            decrypted[i] = (byte) chars[i];
        }
        assertArrayEquals(key, decrypted);
    }

    @Test
    public void playPauseSeekRateDefinitionAndCdnAreFollowed() throws Exception {
        // A server is started only to get a real local URL, then shut down so that connecting to
        // that URL fails.
        MockWebServer down = new MockWebServer();
        down.start();
        String deadCdn = down.url("/v11.mp4").toString();
        down.shutdown();
        VideoItem video = vod.addVideo(11, "token-11", "/files/v11.mp4", 100);
        // The high definition gets two CDNs: the dead one first, the working file second.
        video.playInfo.high = VodServer.addDefinition(video, "high", deadCdn, vod.url("/files/v11.mp4"));
        // addDefinition appended a second "high" entry, so removing index 0 drops the one addVideo
        // made and leaves one entry per definition.
        video.definition.remove(0);
        // The low definition sits on one CDN, with its own 10-byte file.
        video.playInfo.low = VodServer.addDefinition(video, "low", vod.url("/files/v11-low.mp4"));
        vod.files.put("/files/v11-low.mp4", new byte[10]);
        List<Integer> cdnIndexes = new ArrayList<>();
        List<int[]> seeks = new ArrayList<>();

        IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder());
        // Each CDN index the player moves to is recorded in order.
        player.getObservableOfCDNCountChange().subscribe(i -> cdnIndexes.add((Integer) i));
        player.addOnSeekCompleteListener((from, to) -> seeks.add(new int[]{from, to}));
        player.setupOnlineVideoWithId(11, "token-11");
        // the first CDN can't be reached: the player moves to the next one a second later
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_ERROR);
        play(1);
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        // One switch, to index 1, and no error is reported for the failing CDN.
        assertEquals(List.of(1), cdnIndexes);
        assertEquals(1, player.getCDNIndex());
        assertEquals(2, player.getCDNCount());
        assertTrue(errors.isEmpty());

        play(4);
        player.pause();
        assertFalse(player.isPlaying());
        // Three seconds pass while paused; resuming at the current position shows they did not
        // count.
        play(3);
        player.play(player.getCurrentPosition());
        assertEquals(4, player.getCurrentPosition());
        player.seek(40);
        await(() -> seeks.size() == 1);
        // The listener gets the position before the seek, 4, and the target, 40.
        assertArrayEquals(new int[]{4, 40}, seeks.get(0));
        player.setPlayRate(2f);
        play(5);
        // At double rate, five clock seconds add ten: 40 + 10 = 50.
        assertEquals(50, player.getCurrentPosition());

        // Going back to the dead CDN fails again, and a second later the player moves on to index
        // 1 again, so the indexes read 1, 0, 1.
        player.setCDNIndex(0);
        play(1);
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_ERROR);
        play(1);
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        assertEquals(List.of(1, 0, 1), cdnIndexes);

        int position = player.getCurrentPosition();
        // SD is expected to load the low file exactly once and keep the position.
        assertTrue(player.changeDefinition(VideoDefinition.SD));
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED && vod.requests("/files/v11-low.mp4").size() == 1);
        assertEquals(position, player.getCurrentPosition());
        // No 1080P definition was added, so the change is refused with false.
        assertFalse(player.changeDefinition(VideoDefinition._1080P));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aRefusedVideoIsReportedWithItsHttpStatus() throws Exception {
        VideoItem video = vod.addVideo(12, "token-12", "/files/v12.mp4", 60);
        // The only CDN now points at a path with no file, which the server answers with 404.
        video.playInfo.high.cdnList[0].url = vod.url("/files/missing.mp4");
        IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder());
        player.setupOnlineVideoWithId(12, "token-12");
        await(() -> errors.size() == 1);
        // The HTTP status becomes the error code.
        assertEquals(404, errors.get(0).getCode());
        assertEquals("播放地址失效", errors.get(0).getMessage());
    }

    @Test
    public void aMixedPlaybackClipKeepsItsOffsetAndSwitchesForSeeksOutsideIt() throws Exception {
        VideoItem video = vod.addVideo(13, "token-13", "/files/v13.mp4", 300);
        // The clip runs from 100 s to 160 s of the 300 s video and is 60 s long.
        video.mixedId = 99;
        video.mixedStartTime = 100;
        video.mixedEndTime = 160;
        video.mixedDuration = 60;
        List<int[]> switches = new ArrayList<>();
        IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder().setMixedPlayback(true));
        player.addOnSeekSwitchVideoListener((from, to) -> switches.add(new int[]{from, to}));
        player.setupOnlineVideoWithId(13, "token-13");
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        play(2);
        // Positions are given in the whole video's time: two seconds from the clip's start at 100
        // give 102, while the duration is the clip's 60.
        assertEquals(102, player.getCurrentPosition());
        assertEquals(60, player.getDuration());

        // 130 lies inside 100 to 160, so the seek stays within this clip.
        player.seek(130);
        await(() -> player.getCurrentPosition() == 130);
        // 200 lies past the clip's end, so the player reports one switch with 200 as its target
        // and its position stays at 130.
        player.seek(200);
        assertEquals(1, switches.size());
        assertEquals(200, switches.get(0)[1]);
        assertEquals(130, player.getCurrentPosition());
    }

    @Test
    public void theContentPlaysAfterTheStartVideo() throws Exception {
        VideoItem video = vod.addVideo(14, "token-14", "/files/v14.mp4", 60);
        // The start video is a separate 1000-byte file on the same server.
        video.startVideo = vod.url("/files/start.mp4");
        vod.files.put("/files/start.mp4", new byte[1000]);
        // supportAD is static, so it is reset in finally to leave other tests untouched.
        BJYPlayerSDK.supportAD = true;
        try {
            IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder());
            player.setupOnlineVideoWithId(14, "token-14");
            // Waiting for the content type as well as STARTED shows the start video has run and
            // handed over.
            await(() -> player.getVideoType() == VideoType.ContentVideo && player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
            // The start video was fetched exactly once.
            assertEquals(1, vod.requests("/files/start.mp4").size());
        } finally {
            BJYPlayerSDK.supportAD = false;
        }
    }

    @Test
    public void playbackEndsWithTheEndVideo() throws Exception {
        VideoItem video = vod.addVideo(15, "token-15", "/files/v15.mp4", 60);
        video.endVideo = vod.url("/files/end.mp4");
        vod.files.put("/files/end.mp4", new byte[1000]);
        BJYPlayerSDK.supportAD = true;
        try {
            IBJYVideoPlayer player = build(new VideoPlayerFactory.Builder());
            player.setupOnlineVideoWithId(15, "token-15");
            await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
            // 61 s passes the end of the 60 s content, so playback moves to the end video.
            play(61);
            await(() -> player.getVideoType() == VideoType.EndVideo && player.getPlayerStatus() == PlayerStatus.STATE_PLAYBACK_COMPLETED);
            // Another second changes nothing: the end video stays completed without anything
            // restarting.
            play(1);
            assertEquals(VideoType.EndVideo, player.getVideoType());
            assertEquals(PlayerStatus.STATE_PLAYBACK_COMPLETED, player.getPlayerStatus());
        } finally {
            BJYPlayerSDK.supportAD = false;
        }
    }
}
