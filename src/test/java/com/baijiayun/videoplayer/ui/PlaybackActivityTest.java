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

import okhttp3.mockwebserver.RecordedRequest;

import static com.baijiayun.videoplayer.VodServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        VideoItem video = vod.addVideo(5, "t5", "/files/v5.mp4", 120);
        video.subtitleItems = new ArrayList<>();
        for (String name : new String[]{"zh", "en", "zh-en"}) {
            SubtitleItem item = new SubtitleItem();
            item.name = name;
            item.url = vod.url("/subs/" + name + ".srt");
            item.isDefault = name.equals("en");
            video.subtitleItems.add(item);
            vod.files.put("/subs/" + name + ".srt", "1\n00:00:00,000 --> 00:00:09,000\nhi\n".getBytes());
        }
        vod.replies.put("/appapi/video/listVideoComment", Map.of("total", 2, "comments",
                List.of(Map.of("id", "c1", "comment", "first"), Map.of("id", "c2", "comment", "second"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("pb_room_video_id", 5L).putExtra("pb_room_video_token", "t5")
                .putExtra("pb_room_login_token", "u1").putExtra("pb_room_album_no", "A1");
        screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        activity = screen.get();
        await(() -> activity.getBjyVideoPlayer().isPlaying() && comments().getChildCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        vod.close();
    }

    private RecyclerView comments() {
        return (RecyclerView) activity.<android.view.ViewGroup>findViewById(R.id.fl_pb_chat_content_container).getChildAt(0);
    }

    private Map<String, String> lastForm(String path) {
        List<RecordedRequest> requests = vod.requests(path);
        return requests.isEmpty() ? Map.of() : VodServer.form(requests.get(requests.size() - 1));
    }

    private RecyclerView list(String fragmentTag, int id) throws Exception {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(fragmentTag) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        RecyclerView list = fragment.requireView().findViewById(id);
        await(() -> list.getChildCount() > 1);
        return list;
    }

    @Test
    public void commentsAreListedSentLikedAndDeleted() throws Exception {
        RecordedRequest listed = vod.requests("/appapi/video/listVideoComment").get(0);
        assertEquals("Bearer u1", listed.getHeader("Authorization"));
        assertEquals("5", VodServer.form(listed).get("video_unique"));
        assertEquals("first", ((TextView) comments().getChildAt(0)).getText().toString());

        vod.replies.put("/appapi/video/likeVideoComment", true);
        comments().getChildAt(0).performClick();
        await(() -> ((TextView) comments().getChildAt(0)).getCurrentTextColor() == ContextCompat.getColor(activity, R.color.live_blue));
        assertEquals(Map.of("video_unique", "5", "comment_id", "c1", "is_like", "1"), lastForm("/appapi/video/likeVideoComment"));

        vod.replies.put("/appapi/video/delVideoComment", true);
        comments().getChildAt(1).performLongClick();
        await(() -> comments().getChildCount() == 1);
        assertEquals("c2", lastForm("/appapi/video/delVideoComment").get("comment_id"));

        vod.replies.put("/appapi/video/addVideoComment", true);
        activity.findViewById(R.id.iv_pb_chat_switch).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("comment_input") != null);
        View input = activity.getSupportFragmentManager().findFragmentByTag("comment_input").requireView();
        input.<EditText>findViewById(R.id.etMsgSend).setText("hello");
        input.findViewById(R.id.tvSend).performClick();
        await(() -> vod.requests("/appapi/video/listVideoComment").size() == 2);
        assertEquals("hello", lastForm("/appapi/video/addVideoComment").get("comment"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        vod.replies.remove("/appapi/video/listVideoComment");
        CommentPresenter presenter = new CommentPresenter(activity, "5", "u1");
        presenter.loadMoreComments();
        await(() -> ShadowToast.getLatestToast() != null);
        vod.replies.put("/appapi/video/listVideoComment", Map.of("total", 12, "comments", List.of(Map.of("id", "c11"))));
        presenter.loadMoreComments();
        await(() -> presenter.getComments().size() == 1);
        assertEquals("2", lastForm("/appapi/video/listVideoComment").get("page"));
    }

    @Test
    public void anExpiredAlbumVideoIsRefusedAndAnotherIsOpened() throws Exception {
        vod.replies.put("/appapi/video/albumInfo", Map.of("albumInfoModelList", List.of(
                Map.of("name", "old", "isExpired", 1, "videoId", 6, "token", "t6"),
                Map.of("name", "new", "videoId", 7, "token", "t7"))));
        activity.findViewById(R.id.cover_player_controller_album).performClick();
        RecyclerView albums = list("album", R.id.album_recycler);
        assertEquals("A1", lastForm("/appapi/video/albumInfo").get("album_no"));

        albums.getChildAt(0).performClick();
        assertEquals("该视频已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        albums.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(7, next.getLongExtra("pb_room_video_id", 0));
        assertEquals("t7", next.getStringExtra("pb_room_video_token"));
    }

    @Test
    public void aMarkClickedSeeksToItsSeconds() throws Exception {
        vod.replies.put("/appapi/video/listVideoKeyFrame", Map.of("list", List.of(Map.of("timeOffset", "00:10"), Map.of("timeOffset", "01:05"))));
        activity.findViewById(R.id.cover_player_controller_room_outline).performClick();
        list("marks", R.id.recycler_view).getChildAt(1).performClick();
        await(() -> activity.getBjyVideoPlayer().getCurrentPosition() == 65);
    }

    @Test
    public void theSubtitleMenuMarksTheTrackOnOffAndChosen() throws Exception {
        activity.findViewById(R.id.cover_player_controller_subtitle).performClick();
        RecyclerView tracks = activity.findViewById(R.id.subtitle_list_view);
        await(() -> tracks.getChildCount() == 3);
        assertEquals(1, checkedRow(tracks));
        activity.<Switch>findViewById(R.id.subtitle_switch).setChecked(false);
        assertEquals(1, checkedRow(tracks));
        activity.<Switch>findViewById(R.id.subtitle_switch).setChecked(true);
        tracks.getChildAt(2).performClick();
        assertEquals(2, checkedRow(tracks));
        await(() -> !vod.requests("/subs/zh-en.srt").isEmpty());
    }

    /** The one row whose check shows, after the list is laid out again. */
    private static int checkedRow(RecyclerView tracks) throws Exception {
        List<Integer> checked = new ArrayList<>();
        await(() -> !tracks.isLayoutRequested());
        for (int i = 0; i < tracks.getChildCount(); i++) {
            if (tracks.getChildAt(i).<ImageView>findViewById(R.id.subtitle_check_iv).getVisibility() == View.VISIBLE) {
                checked.add(i);
            }
        }
        assertEquals(1, checked.size());
        return checked.get(0);
    }
}
