package com.baijiayun.livecore.server;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.PublishRedPacketModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.models.roomresponse.LPResSellProductModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okio.Buffer;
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
    static final Map<Long, Room> rooms = new ConcurrentHashMap<>();
    private static MockWebServer webServer;
    private static final Documents documents = new Documents();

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
        byte[] body = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        String path = url.encodedPath();
        if ((path.startsWith("/appapi/doc/") && !path.equals("/appapi/doc/getVideoDocList")) || path.startsWith("/doc_file/")) {
            return documents.answer(path, params, body);
        }
        if (path.startsWith("/virtual_chat/")) {
            String script = room(Long.parseLong(path.substring("/virtual_chat/".length()))).virtualChatScript;
            return script == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(script);
        }
        switch (path) {
            case "/appapi/detection/upload":
                // the network test: the address the upload came from (the server listens on the loopback only)
                try {
                    return reply(0, "", InetAddress.getByName(url.host()).getHostAddress());
                } catch (IOException e) {
                    return reply(500, e.getMessage(), null);
                }
            case "/appapi/detection/download":
                return new MockResponse().setBody(new Buffer().write(new byte[Integer.parseInt(params.get("size"))]));
            case "/appapi/room/quickenter":
                // the room that the entry code names, entered as appapi/room/enter
                rooms.values().stream().filter(coded -> coded.codes.contains(params.get("code")))
                        .forEach(coded -> params.put("room_id", String.valueOf(coded.roomInfo.roomId)));
                break;
            default:
                break;
        }
        Room room = rooms.get(Long.parseLong(params.getOrDefault("room_id", "0")));
        if (room == null) {
            return reply(404, "no such room", null);
        }
        switch (path) {
            case "/appapi/room/enter":
            case "/appapi/room/quickenter":
                LPUserModel user = new LPUserModel();
                user.number = params.get("user_number");
                user.name = params.get("user_name");
                user.avatar = params.get("user_avatar");
                user.type = LPConstants.LPUserType.values()[Integer.parseInt(params.get("user_role"))];
                user.groupId = Integer.parseInt(params.getOrDefault("group_id", "0"));
                user.endType = LPConstants.LPEndType.valueOf(params.getOrDefault("end_type", "Android"));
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
            case "/appapi/room/getRoomGoodsList":
                boolean student = Integer.parseInt(params.get("user_role")) == LPConstants.LPUserType.Student.getType();
                List<LPLiveProductModel> goods = new ArrayList<>();
                for (LPLiveProductModel product : room.products) {
                    if (product.isOnShelf() || !student) {
                        goods.add(product);
                    }
                }
                int page = Integer.parseInt(params.get("page")), size = Integer.parseInt(params.get("page_size"));
                LPResSellProductModel goodsPage = new LPResSellProductModel();
                goodsPage.total = goods.size();
                goodsPage.list = goods.subList(Math.min(goods.size(), (page - 1) * size), Math.min(goods.size(), page * size));
                return reply(0, "", goodsPage);
            case "/appapi/doc/getVideoDocList":
                JsonObject media = new JsonObject();
                media.add("list", LPJsonUtils.gson.toJsonTree(room.mediaCoursewares));
                return reply(0, "", media);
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
                for (LPUserModel reported : room.students()) {
                    JsonObject report = new JsonObject();
                    report.addProperty("userNumber", reported.number);
                    report.addProperty("userName", reported.name);
                    report.addProperty("reportNo", room.roomInfo.roomId + "-" + reported.number);
                    report.addProperty("reportUrl", url() + "study_report/" + room.roomInfo.roomId + "/" + reported.number);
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
                for (LPUserModel reported : room.students()) {
                    JsonObject img = new JsonObject();
                    img.addProperty("url", params.get("whiteboard_url") + "/" + reported.number + ".png");
                    imgList.add(img);
                }
                info.add("imgList", imgList);
                return reply(0, "", info);
            case "/appapi/room/getRoomBroadcast":
                JsonObject broadcast = new JsonObject();
                broadcast.addProperty("broadcast_room_id", String.valueOf(room.broadcastRoomId));
                return reply(0, "", broadcast);
            case "/appapi/room/getRoomBranchHallInfo":
                JsonObject halls = new JsonObject();
                halls.add("list", LPJsonUtils.gson.toJsonTree(room.branchHalls));
                return reply(0, "", halls);
            case "/appapi/reward/getUserAccount":
            case "/appapi/reward/charge":
            case "/appapi/reward/send":
                return reward(room, path, params);
            case "/web/red_package/create":
                PublishRedPacketModel redPacket = new PublishRedPacketModel();
                redPacket.amount = Integer.parseInt(params.get("amount"));
                redPacket.scoreAmount = Integer.parseInt(params.get("score_amount"));
                redPacket.duration = Integer.parseInt(params.get("duration"));
                synchronized (room) {
                    redPacket.id = room.redPackets.size() + 1;
                    room.redPackets.add(redPacket);
                }
                return reply(0, "", redPacket);
            case "/appapi/room/productLinkClick":
                LPProductLinkClickEventModel click = new LPProductLinkClickEventModel();
                click.productLink = params.get("product_link");
                click.roomId = params.get("room_id");
                click.groupId = Integer.parseInt(params.get("group_id"));
                click.userName = params.get("user_name");
                click.userNumber = params.get("user_number");
                synchronized (room) {
                    room.productLinkClicks.add(click);
                }
                return reply(0, "", null);
            default:
                return reply(404, "no such call " + path, null);
        }
    }

    /**
     * The reward account of the token: its balance, a recharge order (for the payment service to
     * pay), or a reward to the room paid from it and shown in the chat.
     */
    private static MockResponse reward(Room room, String path, Map<String, String> params) {
        String token = params.getOrDefault("reward_token", "");
        synchronized (room) {
            Integer balance = room.rewardAccounts.get(token);
            if (balance == null) {
                return reply(401, "reward token not bound", null);
            }
            JsonObject account = new JsonObject();
            int amount = Integer.parseInt(params.getOrDefault("amount", "0"));
            switch (path) {
                case "/appapi/reward/charge":
                    LPRechargeParamsModel order = new LPRechargeParamsModel();
                    order.orderId = room.roomInfo.roomId + "-" + (room.rechargeOrders.size() + 1);
                    order.amount = amount;
                    order.prepayId = "prepay-" + order.orderId;
                    order.nonceStr = Long.toHexString(System.nanoTime());
                    order.sign = Integer.toHexString((order.prepayId + order.nonceStr + amount).hashCode());
                    room.rechargeOrders.put(order.orderId, order);
                    return reply(0, "", order);
                case "/appapi/reward/send":
                    if (amount <= 0 || amount > balance) {
                        return reply(402, "balance too low", null);
                    }
                    balance -= amount;
                    room.rewardAccounts.put(token, balance);
                    LPMessageModel reward = new LPMessageModel();
                    reward.messageType = LPConstants.MessageType.Reward;
                    reward.data = new LPMessageModel.LPRewardData();
                    reward.data.price = String.format(java.util.Locale.US, "%.2f", amount / 100f);
                    room.chat(room.user(params.get("user_number")), reward);
                    // fall through: the balance left
                default:
                    account.addProperty("balance", balance);
                    return reply(0, "", account);
            }
        }
    }

    static MockResponse reply(int errNo, String message, Object data) {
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
