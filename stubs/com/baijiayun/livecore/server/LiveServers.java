package com.baijiayun.livecore.server;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the vendor's live servers, in this process: the rooms (see Room) that the room and
 * chat server connections join, and the web server that LiveRoomApi calls, an okhttp
 * MockWebServer on 127.0.0.1 whose dispatcher answers from the same rooms. A run or test creates
 * its rooms, starts the servers and points LiveSDK.liveServerDomain at url().
 */
public class LiveServers {
    private static final Map<Long, Room> rooms = new ConcurrentHashMap<>();
    private static MockWebServer webServer;
    private static final AtomicInteger images = new AtomicInteger();

    public static Room createRoom(LPEnterRoomNative.LPRoomInfo roomInfo, LPEnterRoomNative.LPPartnerConfig partnerConfig) {
        Room room = new Room(roomInfo, partnerConfig);
        rooms.put(roomInfo.roomId, room);
        return room;
    }

    public static Room room(long roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            throw new IllegalStateException("no room " + roomId);
        }
        return room;
    }

    /**
     * Starts the web server; returns its address.
     */
    public static String start() throws IOException {
        webServer = new MockWebServer();
        webServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        webServer.start(InetAddress.getByName("127.0.0.1"), 0);
        return url();
    }

    public static String url() {
        return webServer.url("/").toString();
    }

    public static void shutdown() throws IOException {
        rooms.clear();
        webServer.shutdown();
    }

    private static MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        Map<String, String> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        params.putAll(form(request.getBody().readUtf8()));
        String path = url.encodedPath();
        if (path.startsWith("/virtual_chat/")) {
            String script = room(Long.parseLong(path.substring("/virtual_chat/".length()))).virtualChatScript;
            return script == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(script);
        }
        if (path.equals("/appapi/doc/uploadTemporaryImage")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", url() + "temporary/" + images.incrementAndGet() + ".png");
            return reply(0, "", image);
        }
        Room room = rooms.get(Long.parseLong(params.getOrDefault("room_id", "0")));
        if (room == null) {
            return reply(404, "no such room", null);
        }
        switch (path) {
            case "/appapi/room/enter":
                LPUserModel user = new LPUserModel();
                user.number = params.get("user_number");
                user.name = params.get("user_name");
                user.avatar = params.get("user_avatar");
                user.type = LPConstants.LPUserType.values()[Integer.parseInt(params.get("user_role"))];
                user.groupId = Integer.parseInt(params.getOrDefault("group_id", "0"));
                LPEnterRoomNative enterRoom = room.enter(user);
                return enterRoom == null ? reply(403, "blocked from this room", null) : reply(0, "", enterRoom);
            case "/appapi/video/getWarmingUpVideoList":
                JsonObject videos = new JsonObject();
                videos.add("list", LPJsonUtils.gson.toJsonTree(room.warmingUpVideos));
                return reply(0, "", videos);
            case "/appapi/room/getVirtualChatArtJsonFileUrl":
                JsonObject file = new JsonObject();
                if (room.virtualChatScript != null) {
                    file.addProperty("fileUrl", url() + "virtual_chat/" + room.roomInfo.roomId);
                    file.addProperty("fileSize", room.virtualChatScript.getBytes(StandardCharsets.UTF_8).length);
                }
                return reply(0, "", file);
            case "/appapi/room/getPlaybackStatus":
                JsonObject status = new JsonObject();
                status.addProperty("status", room.playbackStatus);
                status.addProperty("isLongTerm", room.roomInfo.isLongTerm);
                return reply(0, "", status);
            case "/appapi/study_report/createStudentReport":
                JsonObject task = new JsonObject();
                task.addProperty("task_no", room.roomInfo.roomId + "-" + room.studyReportTasks.incrementAndGet());
                return reply(0, "", task);
            case "/appapi/task_state_segment/info":
                // a report task of the room is done (3) when the room has students to report on, else failed (4)
                String taskNo = params.getOrDefault("task_no", "");
                JsonObject state = new JsonObject();
                state.addProperty("state", !taskNo.startsWith(room.roomInfo.roomId + "-") ? -1 : room.students().isEmpty() ? 4 : 3);
                return reply(0, "", state);
            case "/appapi/study_report/studyReportList":
                JsonArray list = new JsonArray();
                for (LPUserModel student : room.students()) {
                    JsonObject report = new JsonObject();
                    report.addProperty("userNumber", student.number);
                    report.addProperty("userName", student.name);
                    report.addProperty("reportNo", room.roomInfo.roomId + "-" + student.number);
                    report.addProperty("reportUrl", url() + "study_report/" + room.roomInfo.roomId + "/" + student.number);
                    list.add(report);
                }
                JsonObject reports = new JsonObject();
                reports.add("list", list);
                return reply(0, "", reports);
            case "/appapi/study_report/studyReportInfo":
                // the blackboard images of a report's whiteboard: one per student of the room
                JsonObject info = new JsonObject();
                info.addProperty("whiteboardUrl", params.get("whiteboard_url"));
                JsonArray imgList = new JsonArray();
                for (LPUserModel student : room.students()) {
                    JsonObject img = new JsonObject();
                    img.addProperty("url", params.get("whiteboard_url") + "/" + student.number + ".png");
                    imgList.add(img);
                }
                info.add("imgList", imgList);
                return reply(0, "", info);
            case "/appapi/room/getRoomBroadcast":
                JsonObject broadcast = new JsonObject();
                broadcast.addProperty("broadcast_room_id", "");
                return reply(0, "", broadcast);
            default:
                return reply(404, "no such call " + path, null);
        }
    }

    private static MockResponse reply(int errNo, String message, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("errNo", errNo);
        body.addProperty("message", message);
        if (data != null) {
            body.add("data", LPJsonUtils.gson.toJsonTree(data));
        }
        return new MockResponse().setBody(body.toString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String field : body.split("&")) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                try {
                    fields.put(URLDecoder.decode(field.substring(0, equals), "UTF-8"), URLDecoder.decode(field.substring(equals + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return fields;
    }
}
