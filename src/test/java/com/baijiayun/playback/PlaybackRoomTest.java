/*
 * Drives PBRoomImpl and PlayerDataLoader against VodServer, a local server whose files and replies
 * maps the tests fill and whose recorded requests they read back by path. setUp creates a fresh
 * server and a room for class 9, session 77 and token "tk", with its animated-slide page at that
 * server. tearDown closes the server. The tests cover the room info, outline, signal download and
 * ev2 tail, the unpacking of an offline signal archive, and the timelines built from the signals.
 * They also cover the slide views that follow page changes and the context that holds the room's
 * users, servers and cloud videos.
 */
package com.baijiayun.playback;

import android.app.Application;
import android.view.View;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.playback.bean.PBEv2FileData;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.ppt.animppt.LPAnimPPTView;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.Message2;
import com.baijiayun.videoplayer.PPTDisplayManager;
import com.baijiayun.videoplayer.UserEventTimeline;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.VideoSDKContext;
import com.baijiayun.videoplayer.VodServer;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.CloudVideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.google.gson.Gson;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.RecordedRequest;

import static com.baijiayun.videoplayer.VodServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A playback room: its data from the server, its unpacked signals and their timelines, its slides, its context. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRoomTest {
    /**
     * Signal messages in order of offset_timestamp. The user count rises from 2 to 250 at offset
     * 25, so the user_in at 30 falls after the count passes 200. The two play_media broadcasts, at
     * 8 and 35, start and stop playback.
     */
    private static final String SIGNALS = "["
            + "{message_type:'user_count_change',offset_timestamp:3,user_count:2},"
            + "{message_type:'user_in',offset_timestamp:5,user:{id:11}},"
            + "{message_type:'broadcast_receive',key:'play_media',offset_timestamp:8,value:{playing:true}},"
            + "{message_type:'user_in',offset_timestamp:10,user:{id:12}},"
            + "{message_type:'user_out',offset_timestamp:20,user_id:11},"
            + "{message_type:'user_count_change',offset_timestamp:25,user_count:250},"
            + "{message_type:'user_in',offset_timestamp:30,user:{id:13}},"
            + "{message_type:'broadcast_receive',key:'play_media',offset_timestamp:35,value:{playing:false}}]";
    private final Application app = RuntimeEnvironment.getApplication();
    private VodServer vod;
    private PBRoomImpl room;

    @Before
    public void setUp() throws Exception {
        vod = new VodServer();
        room = new PBRoomImpl(app, 9, 77, "tk", vod.url("/anim/index.html"));
    }

    @After
    public void tearDown() throws Exception {
        vod.close();
    }

    /**
     * Collects whatever the observable emits and polls until at least one item has arrived.
     * Callers then take the first element. It overloads the statically imported VodServer.await,
     * which takes a condition instead.
     */
    private static <T> List<T> await(io.reactivex.Observable<T> observable) throws Exception {
        List<T> items = new ArrayList<>();
        observable.subscribe(items::add);
        VodServer.await(() -> !items.isEmpty());
        return items;
    }

    /**
     * Renders each message as type@slide so that whole timelines can be compared as short string
     * lists.
     */
    private static List<String> types(List<? extends Message2> messages) {
        return messages.stream().map(m -> m.type + "@" + m.slide).collect(Collectors.toList());
    }

    @Test
    public void roomDataOutlineSignalFilesAndEncryptionKeysComeFromTheServer() throws Exception {
        // Only signal.all is filled in, which is the one URL the download step below needs.
        PBRoomData roomData = new PBRoomData();
        roomData.signal = new PBRoomData.PBSignal();
        roomData.signal.all = new PBRoomData.FileUrl();
        roomData.signal.all.url = vod.url("/signal/all.json");
        vod.files.put("/signal/all.json", SIGNALS.getBytes(StandardCharsets.UTF_8));
        vod.replies.put("/appapi/playback/getPlayInfo", roomData);
        vod.replies.put("/appapi/playback/getRoomOutline", new Gson().fromJson("{roomOutline:[{docId:'d1'}]}", RoomOutlineListBean.class));
        // A 112-byte key with one byte set to 42 lets the test check that the loader read it back
        // in place at index 5.
        byte[] key = new byte[112];
        key[5] = 42;
        vod.files.put("/v/a.ev2", VodServer.ev2(1000, key));
        PlayerDataLoader loader = PlayerDataLoader.getInstance(app);

        // The room info is loaded first because its signal field is passed to the download step
        // further down.
        PBRoomData loaded = await(loader.getLoadRoomInfoObservable("9", 77, "tk")).get(0);
        RecordedRequest request = vod.requests("/appapi/playback/getPlayInfo").get(0);
        Map<String, String> form = VodServer.form(request);
        assertEquals("9", form.get("class_id"));
        assertEquals("77", form.get("session_id"));
        assertEquals("4.25.0", request.getHeader("Version"));
        assertTrue(request.getHeader("User-Agent").startsWith("BJVideoPlayerCore/4.25.0"));

        // The reply lists only d1, yet both requested ids come back in order, so the result
        // follows the comma-separated ids that were asked for.
        List<RoomOutlineListBean.RoomOutlineData> outline = await(loader.getRoomOutline(9, "tk", "d1,d2")).get(0);
        assertEquals(List.of("d1", "d2"), outline.stream().map(RoomOutlineListBean.RoomOutlineData::getDocId).collect(Collectors.toList()));

        File dir = Files.createTempDirectory("signal").toFile();
        File all = loader.getDownloadSignalFileObservable(loaded.signal, dir).blockingFirst();
        assertEquals(SIGNALS, new String(Files.readAllBytes(all.toPath()), StandardCharsets.UTF_8));

        // The request asks only for the last 112 bytes with a suffix range. The file length and
        // the key are both taken from that tail, and the token query does not change the recorded
        // path.
        PBEv2FileData ev2 = loader.getXorSourceData(vod.url("/v/a.ev2?token=x"));
        assertEquals("bytes=-112", vod.requests("/v/a.ev2").get(0).getHeader("Range"));
        assertEquals(1000, ev2.fileLength);
        assertEquals(42, ev2.xorKeyChars[5]);
    }

    @Test
    public void anOfflineRoomsSignalArchiveIsUnpackedAndItsTimelinesSliced() throws Exception {
        File tar = File.createTempFile("signal", ".tar");
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(tar))) {
            // The archive holds all.json with the signals, two chat files, a directory entry with
            // one file and a slide image. Entries other than all.json contain their own name as
            // bytes so that none is empty.
            for (String name : new String[]{"77/all.json", "77/chat_0.json", "77/chat_1.json", "77/expression/", "77/expression/e.png", "77/ppt/p1.png"}) {
                byte[] content = name.equals("77/all.json") ? SIGNALS.getBytes(StandardCharsets.UTF_8) : name.getBytes();
                TarArchiveEntry entry = new TarArchiveEntry(name);
                // A directory entry gets size 0 and no data. Every entry is still closed before
                // the next is put.
                entry.setSize(name.endsWith("/") ? 0 : content.length);
                out.putArchiveEntry(entry);
                if (!name.endsWith("/")) {
                    out.write(content);
                }
                out.closeArchiveEntry();
            }
        }
        File outDir = Files.createTempDirectory("rooms").toFile();
        // Files land under outDir/77 with the archive's own 77/ prefix kept, which is why the
        // slide path below reads 77/77/ppt.
        PBRoomData data = room.unpackSignal(tar.getPath(), outDir, 0, 0).blockingFirst();
        assertTrue(data.signal.all.localFile.isFile());
        // chat_0 and chat_1 become the two elements of the chat array.
        assertEquals(2, data.signal.chat.length);
        assertTrue(data.signal.chat[1].localFile.isFile());
        assertTrue(data.signal.expressionDir.localFile.isDirectory());
        // pptFiles maps each slide's file name to its unpacked path.
        assertEquals(Map.of("p1.png", new File(outDir, "77/77/ppt/p1.png").getPath()), data.pptFiles);
        // signalSize is larger than all.json alone, so it counts the other unpacked entries too.
        assertTrue(room.offlineEntry.signalSize > SIGNALS.length());
        // a second run finds the unpacked files
        assertEquals(data.signal.all.localFile.getCanonicalPath(),
                room.unpackSignal(tar.getPath(), outDir, 0, 0).blockingFirst().signal.all.localFile.getCanonicalPath());
        // An empty archive, passed with 5 and 1 as the last arguments, fails with an LPError whose
        // code is 1.
        room.unpackSignal(File.createTempFile("empty", ".tar").getPath(), outDir, 5, 1).test()
                .assertError(e -> ((LPError) e).getCode() == 1);

        // loadSignal parses the unpacked all.json into the timelines of saEngine.
        room.loadSignal(data);
        UserEventTimeline users = room.saEngine.userEventTimeline;
        // Up to 15 the user timeline holds the count change at 3 and the joins at 5 and 10. The
        // play_media broadcast at 8 goes to a separate slice.
        assertEquals(List.of("user_count_change@3", "user_in@5", "user_in@10"), types(users.slice(0, 15, true)));
        // users after the count passed 200 are not followed
        assertEquals(List.of("user_count_change@25", "user_out@20"), types(users.slice(15, 40, false)));
        // sliceUsers gives three entries at time 40.
        assertEquals(3, users.sliceUsers(40).size());
        // The play_media slice holds only broadcast_receive messages whose key is play_media, and
        // only the one at 8 falls below 10.
        assertEquals(List.of("broadcast_receive@8"), types(room.saEngine.playMediaSlice.slice(0, 10, true)));
        List<? extends Message2> stop = room.saEngine.playMediaSlice.slice(10, 40, false);
        // From 10 to 40 the first message is the broadcast at 35, which carries playing false.
        assertEquals(false, stop.get(0).msg.getAsJsonObject("value").get("playing").getAsBoolean());
        // The first stored message in the play_media slice has slide -1.
        assertEquals(-1, room.saEngine.playMediaSlice.messages.get(0).slide);
    }

    @Test
    public void theSlidesFollowPageChanges() {
        PPTView pptView = new PPTView(app);
        PPTDisplayManager manager = room.attachPPTView(pptView);
        // Measuring and laying out at exactly 800 by 450 gives the views a size before any page is
        // shown.
        pptView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        pptView.layout(0, 0, 800, 450);
        LPAnimPPTView animView = manager.animPPTView;
        assertEquals(2, pptView.getChildCount());
        // The Robolectric shadow records the last URL the web view loaded. It is the room's
        // animation page with the class, session and token appended, followed by further
        // parameters.
        assertTrue(shadowOf(animView).getLastLoadedUrl().startsWith(vod.url("/anim/index.html") + "?class_id=9&session_id=77&token=tk&"));

        LPAnimChangeModel page = new LPAnimChangeModel();
        page.docId = "0";
        page.page = 2;
        page.pageId = 3;
        // gotoPage keeps the model on the animated view, moves the whiteboard to pageId 3 and
        // evaluates a gotoPage call with the model as JSON.
        manager.gotoPage(page);
        assertSame(page, animView.page);
        assertEquals(3, manager.getWhiteboardView().pageId);
        assertTrue(shadowOf(animView).getLastEvaluatedJavascript().startsWith("gotoPage({\"docId\":\"0\",\"page\":2"));

        // applyAnimChange copies the page into documentUpdate and sets the scale as a two-decimal
        // string, here "1.00".
        manager.applyAnimChange(page);
        assertEquals(2, animView.documentUpdate.extra.page);
        assertEquals("1.00", animView.documentUpdate.extra.scale);
        assertTrue(manager.hasDocId());
    }

    @Test
    public void theRoomContextHasItsUsersServersAndCloudVideos() throws Exception {
        VideoSDKContext context = room.sdkContext;
        // The user ids are Integer.MIN_VALUE and Integer.MIN_VALUE + 1 written as strings.
        assertEquals("-2147483648", context.getCurrentUser().userId);
        assertEquals("-2147483647", context.getTeacherUser().userId);
        // Room and chat server are the same instance, and the SA engine is the room's own.
        assertSame(context.getRoomServer(), context.getChatServer());
        assertSame(room.saEngine, context.getSAEngine());

        // A cloud video with one CDN URL that points at a 10-byte file on VodServer.
        CloudVideoItem cloud = new CloudVideoItem();
        cloud.videoInfo = new CloudVideoItem.VideoInfo();
        cloud.videoInfo.fid = "f1";
        cloud.videoInfo.urls = new CDNInfo[]{new CDNInfo()};
        cloud.videoInfo.urls[0].url = vod.url("/cloud/f1.mp4");
        vod.files.put("/cloud/f1.mp4", new byte[10]);
        context.addCloudVideoInfo(cloud);
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder().setContext(app).build();
        player.bindPlayerView(VideoPlayerFactory.createPlayerView(app));
        // The player is given the item looked up by fid from the context. Exactly one request for
        // the file shows the registered URL was the one played.
        player.setupOnlineVideoWithVideoItem(context.getCloudVideoInfo("f1"));
        VodServer.await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        assertEquals(1, vod.requests("/cloud/f1.mp4").size());
        player.release();
    }
}
