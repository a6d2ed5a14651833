/*
 * Plays videos from VodServer through IBJYVideoPlayer under Robolectric and checks what runs
 * alongside playback. That means subtitle selection and switching, quiz and key frame requests,
 * saved answers, and statistics reports to gs.gif. setUp creates a fresh server. Every player
 * built is added to players so that tearDown releases it before the server closes. VodServer.play
 * moves playback on, and await polls a condition until it holds.
 */
package com.baijiayun.videoplayer;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baijiayun.network.request.VideoQuizAnswerModel;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.player.PlayerStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import static com.baijiayun.videoplayer.VodServer.await;
import static com.baijiayun.videoplayer.VodServer.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a playing video brings along: subtitles, quizzes and key frames, and the playback statistics. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VodServer vod;
    private final List<IBJYVideoPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        vod = new VodServer();
    }

    @After
    public void tearDown() throws Exception {
        players.forEach(IBJYVideoPlayer::release);
        vod.close();
    }

    /**
     * Builds the player, binds a view, sets up the video by id with token "t" and waits until it
     * has started.
     */
    private IBJYVideoPlayer start(VideoPlayerFactory.Builder builder, long id) throws Exception {
        IBJYVideoPlayer player = builder.setContext(app).build();
        players.add(player);
        player.bindPlayerView(VideoPlayerFactory.createPlayerView(app));
        player.setupOnlineVideoWithId(id, "t");
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        return player;
    }

    /**
     * Registers the SRT text at the path and returns an item that points at it.
     */
    private SubtitleItem subtitle(String path, String srt) {
        vod.files.put(path, srt.getBytes(StandardCharsets.UTF_8));
        SubtitleItem item = new SubtitleItem();
        item.url = vod.url(path);
        return item;
    }

    @Test
    public void theDefaultSubtitleFollowsPlaybackAndCanBeSwitched() throws Exception {
        VideoItem video = vod.addVideo(21, "t", "/files/v21.mp4", 60);
        SubtitleItem first = subtitle("/sub/a.srt", "1\n00:00:01,000 --> 00:00:03,000\nHello\n\n2\n00:00:04,000 --> 00:00:06,000\nWorld\n");
        // Marking the first subtitle as default makes it load without being chosen, and the wait
        // below includes its request.
        first.isDefault = true;
        SubtitleItem second = subtitle("/sub/b.srt", "1\n00:00:00,000 --> 00:00:09,000\nBonjour\n");
        video.subtitleItems = List.of(first, second);
        List<String> shown = new ArrayList<>();
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder().setContext(app).build();
        players.add(player);
        // The listener is added before setup so that the first cue shown is not missed.
        player.addCubChangeListener(shown::add);
        player.bindPlayerView(VideoPlayerFactory.createPlayerView(app));
        player.setupOnlineVideoWithId(21, "t");
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED && !vod.requests("/sub/a.srt").isEmpty());
        play(2);
        await(() -> shown.contains("Hello"));
        play(3);
        assertEquals("World", shown.get(shown.size() - 1));

        player.toggleSubtitleEngine(false);
        // Turning the subtitle engine off pushes an empty string to the listener.
        assertEquals("", shown.get(shown.size() - 1));
        player.toggleSubtitleEngine(true);
        // The second subtitle's only cue runs from 0 to 9 seconds, so it shows at once. Afterwards
        // the stored video item marks it as the default.
        player.changeSubtitlePath(second.url);
        await(() -> shown.get(shown.size() - 1).equals("Bonjour"));
        assertTrue(((BJYVideoPlayerImpl) player).dataSourceHelper.getVideoItem().subtitleItems.get(1).isDefault);
    }

    @Test
    public void popupQuizzesAndKeyFramesAreFetchedAndAnswersSaved() throws Exception {
        vod.addVideo(22, "t", "/files/v22.mp4", 60);
        VideoQuizListModel quizzes = new VideoQuizListModel();
        quizzes.list = new ArrayList<>();
        // Two of the three quizzes are popups, and only those two are delivered to the callback.
        for (boolean popup : new boolean[]{true, false, true}) {
            VideoQuizListModel.VideoQuizModel quiz = new VideoQuizListModel.VideoQuizModel();
            quiz.isPopup = popup;
            quizzes.list.add(quiz);
        }
        vod.replies.put("/appapi/video/getVideoQuizList", quizzes);
        vod.replies.put("/appapi/video/listVideoKeyFrame", new KeyFrameModel());
        vod.replies.put("/appapi/video/saveVideoQuizStuAnswer", "saved");
        IBJYVideoPlayer player = start(new VideoPlayerFactory.Builder(), 22);

        List<List<VideoQuizListModel.VideoQuizModel>> received = new ArrayList<>();
        player.getVideoQuizList("v-22", "s-1", "tk", received::add);
        List<KeyFrameModel> keyFrames = new ArrayList<>();
        player.getObservableOfRequestKeyFrameModel("v-22").subscribe(keyFrames::add);
        VideoQuizAnswerModel answer = new VideoQuizAnswerModel();
        answer.quiz_id = "q1";
        answer.answer = "B";
        player.sendVideoQuizAnswer(answer);
        // All three replies have to arrive before their requests are read.
        await(() -> received.size() == 1 && keyFrames.size() == 1 && !vod.requests("/appapi/video/saveVideoQuizStuAnswer").isEmpty());

        assertEquals(2, received.get(0).size());
        // The id passed to the player is sent as the video_unique form field on both requests.
        assertEquals("v-22", VodServer.form(vod.requests("/appapi/video/getVideoQuizList").get(0)).get("video_unique"));
        assertEquals("v-22", VodServer.form(vod.requests("/appapi/video/listVideoKeyFrame").get(0)).get("video_unique"));
        assertEquals("B", VodServer.form(vod.requests("/appapi/video/saveVideoQuizStuAnswer").get(0)).get("answer"));
    }

    @Test
    public void playedSegmentsAreReportedWithTheirQuery() throws Exception {
        // The uuid in the video URL is reported as uuId, and a report interval of 1 makes segments
        // go out each second.
        VideoItem video = vod.addVideo(23, "t", "/files/v23.mp4?uuid=u-23", 600);
        video.reportInterval = 1;
        video.guid = "g-23";
        // The Robolectric shadow makes a connected Wi-Fi network active, and the report then
        // carries netType 1.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        IBJYVideoPlayer player = start(new VideoPlayerFactory.Builder().setUserInfo("Ann", "s-42"), 23);
        play(3);
        // the first tick started the report timer, which sends a segment each second while playing
        await(() -> !vod.requests("/gs.gif").isEmpty());
        HttpUrl normal = vod.requests("/gs.gif").get(0).getRequestUrl();
        assertEquals("normal", normal.queryParameter("event"));
        assertEquals("u-23", normal.queryParameter("uuId"));
        assertEquals("23", normal.queryParameter("videoId"));
        assertEquals("33", normal.queryParameter("partnerId"));
        assertEquals("Ann", normal.queryParameter("userName"));
        assertEquals("s-42", normal.queryParameter("userIdentity"));
        assertEquals("high", normal.queryParameter("resolution"));
        assertEquals("mp4", normal.queryParameter("fileType"));
        assertEquals("1", normal.queryParameter("netType"));

        // the timer's "normal" segments may come in between: the pause and the seek send "ext_normal" ones
        player.pause();
        await(() -> ended().size() == 1);
        // After play(3), the pause reports a playEndTime of 3000.
        assertEquals("3000", ended().get(0).queryParameter("playEndTime"));

        player.play(3);
        // The seek right after resuming sends the second ext_normal report, with a duration of 0.
        player.seek(10);
        await(() -> ended().size() == 2);
        HttpUrl seek = ended().get(1);
        assertEquals("0", seek.queryParameter("duration"));
    }

    /**
     * Keeps, in arrival order, the gs.gif requests whose event is ext_normal, leaving out the
     * timer's normal ones.
     */
    private List<HttpUrl> ended() {
        List<HttpUrl> ended = new ArrayList<>();
        for (RecordedRequest request : vod.requests("/gs.gif")) {
            if ("ext_normal".equals(request.getRequestUrl().queryParameter("event"))) {
                ended.add(request.getRequestUrl());
            }
        }
        return ended;
    }
}
