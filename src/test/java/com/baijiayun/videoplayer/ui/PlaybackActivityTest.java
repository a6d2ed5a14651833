/*
 * Drives PlaybackActivity under Robolectric against a local VodServer that serves video 5 with
 * three subtitle tracks, then checks each panel through the views a user would touch and the
 * requests the server records. Each test starts from a screen that is set up and already playing.
 * open() replaces that screen when a test needs another video or token, and tearDown destroys
 * whichever screen is current before closing the server. Helpers find the comment list, the rows
 * of a tagged fragment, the last form posted to a path and the one checked subtitle row, and each
 * waits for its state through VodServer.await.
 */
package com.baijiayun.videoplayer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.VodServer;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.ui.activity.PlaybackActivity;
import com.baijiayun.videoplayer.ui.videoplayer.CommentPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.RecordedRequest;

import static com.baijiayun.videoplayer.VodServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playback screen's parts (comments, album, marks, subtitle menu) against the servers on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {
    private VodServer vod;
    private ActivityController<PlaybackActivity> screen;
    private PlaybackActivity activity;

    @Before
    public void setUp() throws Exception {
        vod = new VodServer();
        // Video 5 uses token t5, and the tests reopen it either as it is or with a wrong token.
        VideoItem video = vod.addVideo(5, "t5", "/files/v5.mp4", 120);
        video.subtitleItems = new ArrayList<>();
        for (String name : new String[]{"zh", "en", "zh-en"}) {
            SubtitleItem item = new SubtitleItem();
            item.name = name;
            item.url = vod.url("/subs/" + name + ".srt");
            // Of the three tracks, en (index 1) is the default, so it is the row checkedRow
            // expects to find ticked first.
            item.isDefault = name.equals("en");
            video.subtitleItems.add(item);
            // Each track file holds one cue from 0 to 9 seconds, so every track has a file to
            // fetch when chosen.
            vod.files.put("/subs/" + name + ".srt", "1\n00:00:00,000 --> 00:00:09,000\nhi\n".getBytes());
        }
        open(5, "t5");
        // Tests start only once the player plays, so the panels they open act on a loaded video.
        await(() -> activity.getBjyVideoPlayer().isPlaying());
    }

    /** The screen of that video (the one before it closed), its comments signed by u1, in album A1. */
    private void open(long id, String token) {
        // The previous screen is destroyed first, so two playback screens are never alive at once.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("pb_room_video_id", id).putExtra("pb_room_video_token", token)
                .putExtra("pb_room_login_token", "u1").putExtra("pb_room_album_no", "A1");
        // setup() runs the lifecycle through resume, so the screen is visible when this returns.
        screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        activity = screen.get();
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        vod.close();
    }

    private RecyclerView comments() {
        // The comment list is reached as the container's first child, not by an id of its own.
        return (RecyclerView) activity.<android.view.ViewGroup>findViewById(R.id.fl_pb_chat_content_container).getChildAt(0);
    }

    private Map<String, String> lastForm(String path) {
        List<RecordedRequest> requests = vod.requests(path);
        // With no request yet the result is an empty map, so a missing field reads as null instead
        // of failing on the index.
        return requests.isEmpty() ? Map.of() : VodServer.form(requests.get(requests.size() - 1));
    }

    private RecyclerView list(String fragmentTag, int id) throws Exception {
        // The fragment can appear later than the click that asks for it, so its tag is waited for
        // before its view is read.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(fragmentTag) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        RecyclerView list = fragment.requireView().findViewById(id);
        // More than one row is required because callers click row 1.
        await(() -> list.getChildCount() > 1);
        return list;
    }

    /** Writes the comment and waits for the list to be asked for again. */
    private void send(String comment) throws Exception {
        // The count is taken before the click, so only a list request made after this comment was
        // sent ends the wait.
        int listed = vod.requests("/appapi/video/listVideoComment").size();
        activity.findViewById(R.id.iv_pb_chat_switch).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("comment_input") != null);
        View input = activity.getSupportFragmentManager().findFragmentByTag("comment_input").requireView();
        input.<EditText>findViewById(R.id.etMsgSend).setText(comment);
        input.findViewById(R.id.tvSend).performClick();
        await(() -> vod.requests("/appapi/video/listVideoComment").size() > listed);
    }

    private String comment(int row) {
        // Each row is taken to be a TextView holding the comment's text.
        return ((TextView) comments().getChildAt(row)).getText().toString();
    }

    @Test
    public void twoCommentsSentAreListedNewestFirstThenLikedAndDeleted() throws Exception {
        send("first");
        send("second");
        await(() -> comments().getChildCount() == 2);
        assertEquals(List.of("second", "first"), List.of(comment(0), comment(1)));
        RecordedRequest listed = vod.requests("/appapi/video/listVideoComment").get(0);
        // The intent's login token u1 travels as a Bearer header, and the video id travels as the
        // video_unique form field.
        assertEquals("Bearer u1", listed.getHeader("Authorization"));
        assertEquals("5", VodServer.form(listed).get("video_unique"));

        // A click on row 1 ("first") likes it: the row's text turns live_blue and the server's
        // stored comment at index 1 is marked liked.
        comments().getChildAt(1).performClick();
        await(() -> ((TextView) comments().getChildAt(1)).getCurrentTextColor() == ContextCompat.getColor(activity, R.color.live_blue));
        assertTrue(vod.comments.get("5").get(1).isLike);

        // A long click on row 0 deletes "second" on the screen and on the server, leaving one row.
        comments().getChildAt(0).performLongClick();
        await(() -> comments().getChildCount() == 1);
        assertEquals("first", comment(0));
        assertEquals(1, vod.comments.get("5").size());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // This presenter is built outside the screen, and its first load-more fails and shows the
        // server's message as a toast.
        CommentPresenter presenter = new CommentPresenter(activity, "5", "");
        presenter.loadMoreComments();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        // The list path now answers with one comment (c11) out of a total of 12, so the retry
        // succeeds and the presenter holds one comment.
        vod.replies.put("/appapi/video/listVideoComment", Map.of("total", 12, "comments", List.of(Map.of("id", "c11"))));
        presenter.loadMoreComments();
        await(() -> presenter.getComments().size() == 1);
        // The failed attempt did not move the page on, so the retried request still asks for page
        // 2.
        assertEquals("2", lastForm("/appapi/video/listVideoComment").get("page"));
    }

    @Test
    public void anExpiredAlbumVideoIsRefusedAndAnotherIsOpened() throws Exception {
        vod.addVideo(6, "t6", "/files/v6.mp4", 60);
        vod.addVideo(7, "t7", "/files/v7.mp4", 60);
        // Album A1 holds videos 6 and 7, and the first of them is marked expired.
        vod.addAlbum("A1", List.of(6L, 7L)).get(0).isExpired = 1;
        activity.findViewById(R.id.cover_player_controller_album).performClick();
        RecyclerView albums = list("album", R.id.album_recycler);
        // The album number comes from the intent's pb_room_album_no.
        assertEquals("A1", lastForm("/appapi/video/albumInfo").get("album_no"));

        // Row 0, the expired video, only gives a toast and starts no activity.
        albums.getChildAt(0).performClick();
        assertEquals("该视频已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Row 1 starts the playback screen with video 7's id and token.
        albums.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(7, next.getLongExtra("pb_room_video_id", 0));
        assertEquals("t7", next.getStringExtra("pb_room_video_token"));
    }

    @Test
    public void aWrongTokenShowsItsCodeAndRetryLoadsTheVideoAgain() throws Exception {
        // Token t0 does not match the server's t5 for video 5, so loading fails and error code
        // 5101 is shown.
        open(5, "t0");
        TextView code = activity.findViewById(R.id.error_code_tv);
        await(code::isShown);
        assertEquals("5101", code.getText().toString());
        // Making t0 the server's token for video 5 lets the same retry succeed.
        vod.tokens.put(5L, "t0");
        activity.findViewById(R.id.retry_btn).performClick();
        await(() -> activity.getBjyVideoPlayer().isPlaying());
        assertFalse(code.isShown());
    }

    @Test
    public void aVideoWithCommentsOffShowsNoCommentList() throws Exception {
        // Video 6's partner config turns comments off.
        vod.addVideo(6, "t6", "/files/v6.mp4", 60).partnerConfig.enableVideoComment = false;
        open(6, "t6");
        await(() -> activity.getBjyVideoPlayer().isPlaying());
        assertFalse(comments().isShown());
        assertFalse(activity.findViewById(R.id.iv_pb_chat_switch).isShown());
    }

    @Test
    public void aMarkClickedSeeksToItsSeconds() throws Exception {
        // The marks sit at 00:10 and 01:05; row 1 is 1 × 60 + 5 = 65 seconds, which is the
        // position waited for.
        vod.replies.put("/appapi/video/listVideoKeyFrame", Map.of("list", List.of(Map.of("timeOffset", "00:10"), Map.of("timeOffset", "01:05"))));
        activity.findViewById(R.id.cover_player_controller_room_outline).performClick();
        list("marks", R.id.recycler_view).getChildAt(1).performClick();
        await(() -> activity.getBjyVideoPlayer().getCurrentPosition() == 65);
    }

    @Test
    public void aFailedMarksRequestLeavesNoUnhandledError() throws Exception {
        List<Throwable> unhandled = new ArrayList<>();
        // Rx errors that no subscriber handles are collected in this list instead of going to the
        // default handler.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            activity.findViewById(R.id.cover_player_controller_room_outline).performClick();
            await(() -> !vod.requests("/appapi/video/listVideoKeyFrame").isEmpty());
            // Half a second more gives the reply time to arrive and any error time to reach the
            // handler.
            long answered = System.currentTimeMillis() + 500;
            await(() -> System.currentTimeMillis() > answered);
            assertEquals(List.of(), unhandled);
            // No marks panel is added when its request fails.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("marks"));
        } finally {
            // The handler is reset so it does not carry into later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void theSubtitleMenuMarksTheTrackOnOffAndChosen() throws Exception {
        activity.findViewById(R.id.cover_player_controller_subtitle).performClick();
        RecyclerView tracks = activity.findViewById(R.id.subtitle_list_view);
        await(() -> tracks.getChildCount() == 3);
        assertEquals(1, checkedRow(tracks));
        activity.<Switch>findViewById(R.id.subtitle_switch).setChecked(false);
        // Turning subtitles off keeps the chosen track ticked.
        assertEquals(1, checkedRow(tracks));
        activity.<Switch>findViewById(R.id.subtitle_switch).setChecked(true);
        // With subtitles on again, a click on row 2 (zh-en) moves the tick and fetches that
        // track's file.
        tracks.getChildAt(2).performClick();
        assertEquals(2, checkedRow(tracks));
        await(() -> !vod.requests("/subs/zh-en.srt").isEmpty());
    }

    /** The one row whose check shows, after the list is laid out again. */
    private static int checkedRow(RecyclerView tracks) throws Exception {
        List<Integer> checked = new ArrayList<>();
        // Waiting for layout lets the rows show their latest binding before their checks are read.
        await(() -> !tracks.isLayoutRequested());
        for (int i = 0; i < tracks.getChildCount(); i++) {
            if (tracks.getChildAt(i).<ImageView>findViewById(R.id.subtitle_check_iv).getVisibility() == View.VISIBLE) {
                checked.add(i);
            }
        }
        // Exactly one row may show a check.
        assertEquals(1, checked.size());
        return checked.get(0);
    }
}
