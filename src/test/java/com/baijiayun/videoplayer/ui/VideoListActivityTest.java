/*
 * Starts VideoListActivity under Robolectric with a JSON list of videos and a start position, as a
 * host app would, against a local VodServer holding videos 1 to 4. Tests read which video the
 * player holds and which videos the server was asked play URLs for. One test drives the
 * CallbackManager singleton that the host uses to hand over new videos. tearDown destroys the last
 * screen started, then closes the server.
 */
package com.baijiayun.videoplayer.ui;

import android.content.Intent;

import com.baijiayun.videoplayer.VodServer;
import com.baijiayun.videoplayer.ui.activity.VideoListActivity;
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel;
import com.baijiayun.videoplayer.ui.listener.CallbackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.RecordedRequest;

import static com.baijiayun.videoplayer.VodServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The short-video list as a host starts it, against the video servers on this machine. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private VodServer vod;
    private ActivityController<VideoListActivity> screen;

    @Before
    public void setUp() throws Exception {
        vod = new VodServer();
        for (long id = 1; id <= 4; id++) {
            // Video n has token tn, matching the tokens start() puts in the JSON.
            vod.addVideo(id, "t" + id, "/files/v" + id + ".mp4", 60);
        }
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        vod.close();
    }

    private VideoListActivity start(int position, long... ids) {
        StringBuilder json = new StringBuilder("[");
        for (long id : ids) {
            // A comma goes before every entry but the first, which is detected by the builder
            // holding only "[": ids 1, 2 give
            // [{"videoId":1,"token":"t1"},{"videoId":2,"token":"t2"}].
            json.append(json.length() > 1 ? "," : "").append("{\"videoId\":").append(id).append(",\"token\":\"t").append(id).append("\"}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("pb_room_video_position", position)
                .putExtra("pb_room_video_model_list", json.append("]").toString());
        screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        return screen.get();
    }

    private List<String> askedVideos() {
        List<String> ids = new ArrayList<>();
        for (RecordedRequest request : vod.requests("/vod/video/getPlayUrl")) {
            // This collects the vid field of each play-URL request, in the order the server
            // received them.
            ids.add(VodServer.form(request).get("vid"));
        }
        return ids;
    }

    @Test
    public void theSnappedVideoPlaysAndItsNeighbourIsLoadedAtBothEnds() throws Exception {
        VideoListActivity first = start(0, 1, 2, 3, 4);
        // The wait needs both the video playing and its one neighbour asked for.
        await(() -> first.getBjyVideoPlayer().isPlaying() && askedVideos().size() == 2);
        assertEquals(1, first.getBjyVideoPlayer().getVideoInfo().getVideoId());
        // From position 0 the screen plays video 1 and preloads only video 2; a set is compared,
        // so the order of the two requests does not matter.
        assertEquals(Set.of("1", "2"), new HashSet<>(askedVideos()));
        // The first screen is destroyed here, and tearDown destroys the second.
        screen.pause().stop().destroy();

        // The requests are cleared so that only the second screen's requests are counted.
        vod.requests.clear();
        VideoListActivity last = start(3, 1, 2, 3, 4);
        await(() -> last.getBjyVideoPlayer().isPlaying() && askedVideos().size() == 2);
        assertEquals(4, last.getBjyVideoPlayer().getVideoInfo().getVideoId());
        // From the last position, 3, the only neighbour is video 3.
        assertEquals(Set.of("4", "3"), new HashSet<>(askedVideos()));
    }

    @Test
    public void aNeighbourThatFailsToPreloadLeavesNoUnhandledError() throws Exception {
        // Video 2's server token no longer matches the t2 in the list, so its preload fails.
        vod.tokens.put(2L, "renewed");
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            VideoListActivity activity = start(0, 1, 2);
            await(() -> activity.getBjyVideoPlayer().isPlaying() && askedVideos().size() == 2);
            // Half a second more lets the failed reply arrive and any error reach the handler.
            long answered = System.currentTimeMillis() + 500;
            await(() -> System.currentTimeMillis() > answered);
            assertEquals(List.of(), unhandled);
            // The failure leaves the player on video 1.
            assertEquals(1, activity.getBjyVideoPlayer().getVideoInfo().getVideoId());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void theHostHandsNewVideosThroughTheCallbackRegistry() throws Exception {
        VideoListActivity activity = start(0, 1);
        await(() -> activity.getBjyVideoPlayer().isPlaying());
        CallbackManager callbacks = CallbackManager.getInstance();
        callbacks.setShareListener(title -> { });
        callbacks.setOnVideoListRefreshListener(new CallbackManager.OnVideoListRefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
            }
        });
        // clearListener drops the share listener but keeps the refresh listener.
        callbacks.clearListener();
        assertNull(callbacks.getShareListener());
        assertNotNull(callbacks.getOnVideoListRefreshListener());

        VideoInfoModel video = new VideoInfoModel();
        video.videoId = 3;
        video.token = "t3";
        callbacks.getOnVideoListCallback().onDataChange(List.of(video));
        // Handing over video 3 through the callback makes the player switch to it and play it.
        await(() -> activity.getBjyVideoPlayer().isPlaying() && activity.getBjyVideoPlayer().getVideoInfo().getVideoId() == 3);
    }
}
