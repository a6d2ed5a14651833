package com.baijiayun.videoplayer;

import android.os.Looper;

import com.baijiayun.constant.HostConfig;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.videoplayer.bean.AlbumInfoModel;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.PartnerConfig;
import com.baijiayun.videoplayer.bean.PlayItem;
import com.baijiayun.videoplayer.bean.SectionItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vendor's servers for tests, on this machine: the web API answers from the videos, tokens,
 * albums and replies a test puts in and keeps each video's comments, files are served whole or by
 * Range, and every request is kept.
 */
public class VodServer extends Dispatcher {
    /**
     * Dispatches to this object; the constructor sets that up.
     */
    public final MockWebServer server = new MockWebServer();
    /**
     * Concurrent collections are used because MockWebServer calls dispatch on its own threads
     * while the test thread adds videos and reads requests.
     */
    public final Map<Long, VideoItem> videos = new ConcurrentHashMap<>();
    public final Map<Long, String> tokens = new ConcurrentHashMap<>();
    /** API path → the data of its reply. */
    public final Map<String, Object> replies = new ConcurrentHashMap<>();
    /** Path → file content. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Every request in arrival order, including file, refused and 404 requests.
     */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** Album number → its videos. */
    public final Map<String, List<AlbumInfoModel>> albums = new ConcurrentHashMap<>();
    /** Video id (video_unique) → its comments, newest first. */
    public final Map<String, List<LPCommentDataModel.LPCommentItemModel>> comments = new ConcurrentHashMap<>();
    /**
     * Comment id counter, touched only inside the synchronized comment method, so "c1", "c2" and
     * so on stay unique.
     */
    private int commentIds;

    public VodServer() throws IOException {
        this(0);
    }

    /** On that port of this machine (0: a free one). */
    public VodServer(int port) throws IOException {
        // The dispatcher is set before start, so the very first request reaches dispatch.
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        // The root URL, ending in "/", becomes the custom host while this server runs.
        HostConfig.CUSTOM_HOST = url("/");
        PlayerDataLoader.getInstance(null).destroy();
    }

    /**
     * A full URL on this server for a path, used for CDN, start and end video addresses.
     */
    public String url(String path) {
        return server.url(path).toString();
    }

    public void close() throws IOException {
        // The host setting is cleared first, then the server shuts down.
        HostConfig.CUSTOM_HOST = null;
        server.shutdown();
    }

    /**
     * A video served at a path in one definition ("high") on one CDN.
     */
    public VideoItem addVideo(long id, String token, String path, int seconds) {
        // Builds the item the play-URL call returns: partner 33, comments enabled, "high" as the
        // only and default definition, and a 1000-byte file at the path. The token given is the
        // one getPlayUrl checks.
        VideoItem video = new VideoItem();
        video.videoId = id;
        video.duration = seconds;
        video.videoInfo = new SectionItem();
        video.videoInfo.partnerId = 33;
        video.partnerConfig = new PartnerConfig();
        video.partnerConfig.enableVideoComment = true;
        video.definition = new ArrayList<>();
        video.playInfo = new VideoItem.PlayInfo();
        video.playInfo.high = addDefinition(video, "high", url(path));
        video.vodDefaultDefinition = "high";
        videos.put(id, video);
        tokens.put(id, token);
        // The query is cut off because dispatch looks files up by path alone, so
        // "/files/v.mp4?t=1" is stored as "/files/v.mp4".
        files.put(path.replaceAll("\\?.*", ""), new byte[1000]);
        return video;
    }

    /**
     * An album of videos added here, each named by its title.
     */
    public List<AlbumInfoModel> addAlbum(String albumNo, Collection<Long> ids) {
        // Each id must have been added with addVideo first, since its token and title are read
        // here; the name is null unless a test set videoInfo.title.
        List<AlbumInfoModel> album = new ArrayList<>();
        for (long id : ids) {
            AlbumInfoModel item = new AlbumInfoModel();
            item.videoId = id;
            item.token = tokens.get(id);
            item.name = videos.get(id).videoInfo.title;
            album.add(item);
        }
        albums.put(albumNo, album);
        return album;
    }

    public static PlayItem addDefinition(VideoItem video, String type, String... cdnUrls) {
        // Appends an entry of this type to video.definition but does not store the returned
        // PlayItem, so the caller assigns it to the matching playInfo field. There is one CDNInfo
        // per URL, in order, named cdn0, cdn1 and so on, and a size of 1000 is declared whatever
        // the URL serves.
        VideoItem.DefinitionItem definition = new VideoItem.DefinitionItem();
        definition.type = type;
        video.definition.add(definition);
        PlayItem item = new PlayItem();
        item.size = 1000;
        item.cdnList = new CDNInfo[cdnUrls.length];
        for (int i = 0; i < cdnUrls.length; i++) {
            item.cdnList[i] = new CDNInfo();
            item.cdnList[i].url = cdnUrls[i];
            item.cdnList[i].cdn = "cdn" + i;
        }
        return item;
    }

    public List<RecordedRequest> requests(String path) {
        // Matches the encoded path exactly, so queries are ignored and results keep arrival order.
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Parses a form-urlencoded body into a map of URL-decoded values; split with limit 2 keeps any
     * '=' inside a value, and a pair without '=' maps to "".
     */
    public static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        // The body is cloned so reading it leaves the recorded request intact, which lets dispatch
        // and a test both read the same form.
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Recorded before anything else, so even 404s and refused calls show up in requests.
        requests.add(request);
        String path = request.getRequestUrl().encodedPath();
        // A file at the path takes precedence over every API answer.
        byte[] file = files.get(path);
        if (file != null) {
            return serve(file, request.getHeader("Range"));
        }
        Object data = replies.get(path);
        // getPlayUrl ignores replies: a wrong or unknown token gives errNo 5101, and a matching
        // one returns the stored video.
        if (path.equals("/vod/video/getPlayUrl")) {
            Map<String, String> form = form(request);
            long id = Long.parseLong(form.get("vid"));
            if (!form.get("token").equals(tokens.get(id))) {
                return json("{\"errNo\":5101,\"message\":\"token invalid\"}");
            }
            data = videos.get(id);
        }
        // /gs.gif gets an empty 200 response, whatever replies holds for it.
        if (path.equals("/gs.gif")) {
            return new MockResponse();
        }
        // An album is used only when replies has nothing for the path and the form's album_no is
        // known; the list is wrapped under albumInfoModelList.
        if (data == null && path.equals("/appapi/video/albumInfo") && albums.containsKey(form(request).get("album_no"))) {
            data = Map.of("albumInfoModelList", albums.get(form(request).get("album_no")));
        }
        // Comment calls reach the per-video lists only when replies has no entry for that path.
        if (data == null && path.matches("/appapi/video/(list|add|like|del)VideoComment")) {
            return comment(path, request);
        }
        // Data found anywhere above is wrapped by Gson as {"errNo":0,"data":...}; nothing found
        // gives 404.
        return data == null ? new MockResponse().setResponseCode(404) : json("{\"errNo\":0,\"data\":" + new Gson().toJson(data) + "}");
    }

    /**
     * Lists a page of the video's comments with their total, adds one first, likes or unlikes one, or
     * deletes one; a request without a login token is refused.
     */
    private synchronized MockResponse comment(String path, RecordedRequest request) {
        String authorization = request.getHeader("Authorization");
        // "Bearer" with nothing after it is blank once the prefix is cut, so it is refused like a
        // missing header.
        if (authorization == null || authorization.replaceFirst("^Bearer", "").isBlank()) {
            return json("{\"errNo\":401,\"message\":\"not logged in\"}");
        }
        Map<String, String> form = form(request);
        // Comments are kept per video_unique, with a list created empty on first use.
        List<LPCommentDataModel.LPCommentItemModel> kept = comments.computeIfAbsent(form.get("video_unique"), v -> new CopyOnWriteArrayList<>());
        // Stays false for a like or unlike whose comment_id matches nothing.
        Object data = false;
        if (path.endsWith("listVideoComment")) {
            int size = Integer.parseInt(form.get("page_size"));
            // Pages count from 1: page 2 with page_size 10 over 15 comments gives from 10 and
            // items 10 to 14, five in all. A page past the end is clamped to an empty list.
            int from = Math.min(kept.size(), (Integer.parseInt(form.get("page")) - 1) * size);
            LPCommentDataModel page = new LPCommentDataModel();
            page.total = kept.size();
            page.comments = new ArrayList<>(kept.subList(from, Math.min(kept.size(), from + size)));
            data = page;
        } else if (path.endsWith("addVideoComment")) {
            LPCommentDataModel.LPCommentItemModel comment = new LPCommentDataModel.LPCommentItemModel();
            comment.id = "c" + ++commentIds;
            comment.comment = form.get("comment");
            // Inserted at the front, so pages read newest first.
            kept.add(0, comment);
            data = true;
        } else if (path.endsWith("delVideoComment")) {
            // The reply is whether any comment was removed.
            data = kept.removeIf(comment -> comment.id.equals(form.get("comment_id")));
        } else {
            for (LPCommentDataModel.LPCommentItemModel comment : kept) {
                if (comment.id.equals(form.get("comment_id"))) {
                    // is_like "1" likes the comment; any other value unlikes it.
                    comment.isLike = form.get("is_like").equals("1");
                    data = true;
                }
            }
        }
        return json("{\"errNo\":0,\"data\":" + new Gson().toJson(data) + "}");
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * The file, or the part a Range asks for ("bytes=a-", "bytes=a-b", "bytes=-n").
     */
    private static MockResponse serve(byte[] file, String range) {
        if (range == null) {
            // Without a Range header, the whole file is sent with the default 200.
            return new MockResponse().setBody(new okio.Buffer().write(file));
        }
        // Limit -1 keeps a trailing empty part, so "500-" splits into "500" and "" rather than
        // just "500".
        String[] ends = range.substring("bytes=".length()).split("-", -1);
        // A suffix range counts back from the end: "bytes=-100" on 1000 bytes gives from 900 to
        // 999, while "bytes=0-0" gives one byte, 0 to 0.
        int from = ends[0].isEmpty() ? file.length - Integer.parseInt(ends[1]) : Integer.parseInt(ends[0]);
        int to = ends[0].isEmpty() || ends[1].isEmpty() ? file.length - 1 : Integer.parseInt(ends[1]);
        // Answered with 206 and a Content-Range of "bytes from-to/length".
        return new MockResponse().setResponseCode(206)
                .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + file.length)
                .setBody(new okio.Buffer().write(file, from, to - from + 1));
    }

    /**
     * An encrypted (.ev2) file of a length whose last 112 bytes hold the key, AES-encrypted with the
     * reversed MD5 of the length before them.
     */
    public static byte[] ev2(int length, byte[] key) throws Exception {
        // For length 400 the AES key is the MD5 of the text "288"; its 16 bytes are then reversed
        // by swapping i with 15 - i for i below 8.
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(String.valueOf(length - 112).getBytes());
        for (int i = 0; i < 8; i++) {
            byte b = aesKey[i];
            aesKey[i] = aesKey[15 - i];
            aesKey[15 - i] = b;
        }
        // NoPadding works because 112 bytes are seven 16-byte AES blocks; everything before the
        // encrypted key stays zero.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        byte[] file = new byte[length];
        System.arraycopy(cipher.doFinal(key), 0, file, length - 112, 112);
        return file;
    }

    /**
     * Runs the main looper (and waits for other threads) until the condition holds, for up to 10 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds with 10 ms sleeps, about 10 s in all; each round first runs the main
        // looper's due tasks, so results posted there are seen.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Fails the test once the rounds run out.
        fail("condition not met");
    }

    /**
     * Moves the main looper's clock on, running what falls due.
     */
    public static void play(int seconds) {
        // Robolectric's paused looper runs delayed tasks as its clock passes them, and the tests
        // use this clock as playback time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
