package com.baijiayun.livecore.server;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livecore.ChatServerImpl;
import com.baijiayun.livecore.RoomServerImpl;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.LPQuestionSendModel;
import com.baijiayun.livecore.models.PublishRedPacketModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomAnswerSendModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassSwitchModel;
import com.baijiayun.livecore.models.roomresponse.LPResActiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomRollCallModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for one room of the vendor's live servers: its settings, the users let in (each with
 * the token it was given), the connected users, the broadcasts and custom casts it keeps, whether
 * the class is on, chat bans, cloud recording, roll call, answers and questions, its documents
 * (Board), raised hands and the users on stage, the chat (its expressions, messages, reports and
 * pinned messages), reward accounts, recharge orders, red packets and product-link clicks, a live
 * show's products and like count, study report tasks, and a group class's part (GroupClass). What
 * one user sends is delivered to the users it is for, on the sender's thread. Its parent room, the
 * room it relays and its branch halls go out with its answers; a class switch goes to its users.
 */
public class Room {
    public static final String BROADCAST = "broadcast", BROADCAST_CACHE = "broadcast_cache",
            CUSTOM_CAST = "custom_cast", CUSTOM_CAST_CACHE = "custom_cast_cache", USER_IN = "user_in",
            USER_OUT = "user_out", FORBID_CHAT = "forbid_chat", FORBID_ALL = "forbid_all",
            FORBID_CHAT_ALL = "forbid_chat_all", FORBID_LIST = "forbid_list", USER_STATE = "user_state",
            ROLL_CALL = "roll_call", ROLL_CALL_RESULT = "roll_call_result", CLASS_START = "class_start",
            CLASS_END = "class_end", COMMAND = "command", LOGIN_CONFLICT = "login_conflict",
            CLOUD_RECORD_PROCESSING = "cloud_record_processing", LIKE_COUNT = "live_like_count",
            CLASS_SWITCH = "class_switch";
    /**
     * The stage (raised hands, speakers), the Q&A and the notices of the live-room UI.
     */
    public static final String SPEAK_APPLY = "speak_apply", SPEAK_APPLY_DENY = "speak_apply_deny",
            SPEAK_RESPONSE = "speak_response", SPEAK_INVITE = "speak_invite", MEDIA_CONTROL = "media_control",
            MEDIA_DENY = "media_deny", ACTIVE_USER_ADD = "active_user_add", ACTIVE_USER_REMOVE = "active_user_remove",
            ACTIVE_USER_ADD_DENY = "active_user_add_deny", MEDIA_ACTIVE = "media_active",
            STUDENT_DRAWING_AUTH = "student_drawing_auth", MIC_APPLY = "mic_apply", BROADCAST_BEGIN = "broadcast_begin",
            MESSAGE_WALL = "message_wall", QUESTION_SEND_RES = "question_send_res", QUESTION_PUB_RES = "question_pub_res",
            VIRTUAL_GOODS = "virtual_goods";

    public final LPEnterRoomNative.LPRoomInfo roomInfo;
    public final LPEnterRoomNative.LPPartnerConfig partnerConfig;
    /**
     * The warm-up videos the web server lists.
     */
    public final List<Object> warmingUpVideos = new ArrayList<>();
    /**
     * The media courseware (videos, audios) the web server lists.
     */
    public final List<Object> mediaCoursewares = new ArrayList<>();
    /**
     * The virtual chat script the web server serves (JSON text), or null for none.
     */
    public String virtualChatScript;
    /**
     * Numbers of users who enter on trial, and what they are told when the trial ends.
     */
    public final Set<String> auditionNumbers = new HashSet<>();
    public String[] auditionEndInfo = {"", ""};
    /**
     * The entry codes that name this room (appapi/room/quickenter): a study room's re-entry after a
     * mode switch, a tutoring room's invitation.
     */
    public final Set<String> codes = ConcurrentHashMap.newKeySet();
    public final Map<String, LPReRoomAnswerSendModel> answers = new HashMap<>();
    public final List<String> questions = new ArrayList<>();
    public final Set<String> rollCallAnswers = new HashSet<>();
    public final List<LPProductLinkClickEventModel> productLinkClicks = new ArrayList<>();
    /**
     * Whether the room relays another room's broadcast now.
     */
    public boolean broadcasting;
    /**
     * The room whose broadcast this room relays (0 for none), and the branch halls listed to its
     * students.
     */
    public long broadcastRoomId;
    public final List<Object> branchHalls = new ArrayList<>();
    /**
     * The parent room when this room is one of its classes (a parent room names itself), else null.
     */
    public LPEnterRoomNative.LPParentRoomInfo parentRoomInfo;
    /**
     * The documents: pages, the page shown, shapes and H5 records.
     */
    public final Board board = new Board(this);
    /**
     * The chat's expressions, the users who joined the command lottery, the messages reported.
     */
    public final List<LPExpressionModel> expressions = new ArrayList<>();
    public final Set<String> lotteryNumbers = new HashSet<>();
    public final List<LPMessageModel> reports = new ArrayList<>();
    /**
     * Reward accounts: balance in cents by the token the user bound the account with; and the
     * recharge orders made, by order id (unpaid until the payment service says so).
     */
    public final Map<String, Integer> rewardAccounts = new HashMap<>();
    public final Map<String, LPRechargeParamsModel> rechargeOrders = new HashMap<>();
    public final List<PublishRedPacketModel> redPackets = new ArrayList<>();
    /**
     * A live-show room's products, in the order the web server lists them.
     */
    public final List<LPLiveProductModel> products = new CopyOnWriteArrayList<>();
    private int likeCount;
    /**
     * A group class's users' media states, small blackboards and study room.
     */
    public final GroupClass groupClass = new GroupClass(this);
    int playbackStatus;
    final AtomicInteger studyReportTasks = new AtomicInteger();

    private final Map<String, LPUserModel> usersByToken = new HashMap<>();
    private final Map<String, LPUserModel> usersByNumber = new HashMap<>();
    private final Set<String> blockedNumbers = new HashSet<>();
    final List<RoomServerImpl> connections = new CopyOnWriteArrayList<>();
    final List<ChatServerImpl> chats = new CopyOnWriteArrayList<>();
    private final Map<String, LPUserModel> hands = new LinkedHashMap<>();
    private final Map<String, LPMediaModel> stage = new LinkedHashMap<>();
    private List<LPMessageModel> sticky = new ArrayList<>();
    private int messageCount;
    private final Map<String, JsonObject> broadcastCache = new HashMap<>();
    private final Map<String, JsonObject> customCastCache = new HashMap<>();
    private final Map<Integer, Long> groupBanEnds = new HashMap<>();
    private final Map<String, Long> userBanEnds = new HashMap<>();
    private boolean started;
    private boolean hadRollCall;

    Room(LPEnterRoomNative.LPRoomInfo roomInfo, LPEnterRoomNative.LPPartnerConfig partnerConfig) {
        this.roomInfo = roomInfo;
        this.partnerConfig = partnerConfig;
    }

    /**
     * Lets a user in: the room gives the id (the same for the same number) and a new token.
     */
    public synchronized LPEnterRoomNative enter(LPUserModel user) {
        if (blockedNumbers.contains(user.number)) {
            return null;
        }
        LPUserModel known = usersByNumber.get(user.number);
        user.userId = known != null ? known.userId : String.valueOf(usersByNumber.size() + 1);
        usersByNumber.put(user.number, user);
        LPEnterRoomNative enterRoom = new LPEnterRoomNative();
        enterRoom.roomInfo = roomInfo;
        enterRoom.partnerConfig = partnerConfig;
        enterRoom.parentRoomInfo = parentRoomInfo;
        enterRoom.user = user;
        enterRoom.token = roomInfo.roomId + "-" + user.userId + "-" + System.nanoTime();
        enterRoom.isAudition = auditionNumbers.contains(user.number);
        enterRoom.auditionEndInfo = auditionEndInfo;
        usersByToken.put(enterRoom.token, user);
        return enterRoom;
    }

    public synchronized void checkToken(String token) {
        if (!usersByToken.containsKey(token)) {
            throw new IllegalStateException("token not given by room " + roomInfo.roomId);
        }
    }

    /**
     * The students let in so far.
     */
    public synchronized List<LPUserModel> students() {
        List<LPUserModel> students = new ArrayList<>();
        for (LPUserModel user : usersByNumber.values()) {
            if (user.type == LPConstants.LPUserType.Student) {
                students.add(user);
            }
        }
        return students;
    }

    public synchronized boolean knows(String userNumber) {
        return usersByNumber.containsKey(userNumber);
    }

    public synchronized LPResRoomLoginModel join(RoomServerImpl connection) {
        for (RoomServerImpl other : connections) {
            if (other.getUser().number.equals(connection.getUser().number)) {
                connections.remove(other);
                LPResRoomLoginConflictModel conflict = new LPResRoomLoginConflictModel();
                conflict.endType = connection.getUser().endType;
                other.deliver(LOGIN_CONFLICT, conflict);
            }
        }
        LPResRoomLoginModel login = new LPResRoomLoginModel();
        login.started = started;
        login.userList = new ArrayList<>();
        LPResRoomUserInModel userIn = new LPResRoomUserInModel();
        userIn.user = connection.getUser();
        for (RoomServerImpl other : connections) {
            login.userList.add(other.getUser());
            other.deliver(USER_IN, userIn);
        }
        connections.add(connection);
        groupClass.joined.putIfAbsent(connection.getUser().number, System.currentTimeMillis() / 1000);
        return login;
    }

    public synchronized void leave(RoomServerImpl connection) {
        if (connections.remove(connection)) {
            hands.remove(connection.getUser().userId);
            takeOffStage(connection.getUser().userId, connection.getUser().userId);
            LPResRoomUserOutModel userOut = new LPResRoomUserOutModel();
            userOut.userId = connection.getUser().userId;
            sendAll(USER_OUT, userOut);
        }
    }

    public void sendAll(String stream, Object model) {
        for (RoomServerImpl connection : connections) {
            connection.deliver(stream, model);
        }
    }

    private JsonObject signal(RoomServerImpl from, String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        if (value != null) {
            data.add("value", value.deepCopy());
        }
        data.addProperty("user_id", from.getUser().userId);
        data.addProperty("class_id", String.valueOf(roomInfo.roomId));
        JsonObject sender = new JsonObject();
        sender.addProperty("id", from.getUser().userId);
        data.add("signal_send_by", sender);
        return data;
    }

    private static LPJsonModel jsonModel(JsonObject data) {
        LPJsonModel model = new LPJsonModel();
        model.data = data.deepCopy();
        return model;
    }

    /**
     * A broadcast (or custom cast) reaches every user, its sender too; a cached one is kept for
     * later requests of its key.
     */
    public synchronized void broadcast(RoomServerImpl from, String key, JsonElement value, boolean isCache, boolean isCustomCast) {
        JsonObject data = signal(from, key, value);
        if (isCache) {
            (isCustomCast ? customCastCache : broadcastCache).put(key, data);
        }
        for (RoomServerImpl connection : connections) {
            connection.deliver(isCustomCast ? CUSTOM_CAST : BROADCAST, jsonModel(data));
        }
    }

    public synchronized void sendCache(RoomServerImpl to, String key, boolean isCustomCast) {
        JsonObject data = (isCustomCast ? customCastCache : broadcastCache).get(key);
        if (data != null) {
            to.deliver(isCustomCast ? CUSTOM_CAST_CACHE : BROADCAST_CACHE, jsonModel(data));
        }
    }

    /**
     * The class starts: every user hears it, and the real start time is broadcast and kept.
     */
    public synchronized void startClass(RoomServerImpl from) {
        started = true;
        sendAll(CLASS_START, new LPResRoomClassStartModel());
        JsonObject startTime = new JsonObject();
        startTime.addProperty("start_time", System.currentTimeMillis());
        broadcast(from, "classroom_real_start_time", startTime, true, false);
    }

    /**
     * The class ends (as the teacher's web client or the schedule ends it).
     */
    public synchronized void endClass() {
        started = false;
        sendAll(CLASS_END, new LPResRoomClassEndModel());
    }

    /**
     * A class switch (classType -1 toggles, 0 switches to the class, another value back; classId
     * names the class): every user hears it, and a parent room's switch also the users of its
     * classes (the rooms whose parentRoomInfo names it).
     */
    public synchronized void switchClass(int classType, String classId) {
        LPResRoomClassSwitchModel classSwitch = new LPResRoomClassSwitchModel();
        classSwitch.classType = classType;
        classSwitch.classId = classId;
        sendAll(CLASS_SWITCH, classSwitch);
        for (Room room : LiveServers.rooms.values()) {
            if (room != this && room.parentRoomInfo != null && room.parentRoomInfo.roomId == roomInfo.roomId) {
                room.sendAll(CLASS_SWITCH, classSwitch);
            }
        }
    }

    /**
     * Sends a command (command_type and its arguments) to the user of that id.
     */
    public synchronized void sendCommand(String toUserId, JsonObject data) {
        LPResRoomDebugModel command = new LPResRoomDebugModel();
        command.data = data;
        command.to = toUserId;
        for (RoomServerImpl connection : connections) {
            if (connection.getUser().userId.equals(toUserId)) {
                connection.deliver(COMMAND, command);
            }
        }
    }

    public synchronized void kickOut(String userId, boolean needBlocked) {
        JsonObject logout = new JsonObject();
        logout.addProperty("command_type", "logout");
        logout.addProperty("not_block", needBlocked ? 0 : 1);
        sendCommand(userId, logout);
        for (RoomServerImpl connection : connections) {
            if (connection.getUser().userId.equals(userId)) {
                if (needBlocked) {
                    blockedNumbers.add(connection.getUser().number);
                }
                leave(connection);
            }
        }
    }

    /**
     * A ban of duration seconds; 0 or less lifts it. Group 0 is the whole room.
     */
    public synchronized void banGroup(int groupId, long duration) {
        groupBanEnds.put(groupId, System.currentTimeMillis() + duration * 1000);
    }

    public synchronized void banUser(String userNumber, long duration) {
        userBanEnds.put(userNumber, System.currentTimeMillis() + duration * 1000);
    }

    public synchronized long groupBanLeft(int groupId) {
        return secondsLeft(groupBanEnds.get(groupId));
    }

    public synchronized long userBanLeft(String userNumber) {
        return secondsLeft(userBanEnds.get(userNumber));
    }

    private static long secondsLeft(Long end) {
        return end == null ? 0 : Math.max(0, (end - System.currentTimeMillis()) / 1000);
    }

    /**
     * Cloud recording changes: broadcast (and cached) as cloud_record.
     */
    public synchronized void record(RoomServerImpl from, int status) {
        JsonObject value = new JsonObject();
        value.addProperty("status", status);
        value.addProperty("operator", from.getUser().type.name());
        broadcast(from, "cloud_record", value, true, false);
    }

    /**
     * The recording is being made into a playback: the web server's playback status becomes 2.
     */
    public synchronized void startProcessing() {
        playbackStatus = 2;
    }

    /**
     * A roll call of duration seconds to every user.
     */
    public synchronized void startRollCall(long duration) {
        hadRollCall = true;
        rollCallAnswers.clear();
        LPRoomRollCallModel rollCall = new LPRoomRollCallModel();
        rollCall.duration = duration;
        sendAll(ROLL_CALL, rollCall);
    }

    public synchronized void answerRollCall(RoomServerImpl from) {
        rollCallAnswers.add(from.getUser().userId);
    }

    /**
     * The roll call ends: its result goes to the teachers and assistants.
     */
    public synchronized void endRollCall() {
        for (RoomServerImpl connection : connections) {
            if (connection.getUser().type != LPConstants.LPUserType.Student) {
                sendRollCallResult(connection);
            }
        }
    }

    public synchronized void sendRollCallResult(RoomServerImpl to) {
        LPRoomRollCallResultModel result = new LPRoomRollCallResultModel();
        result.hasHistory = hadRollCall;
        to.deliver(ROLL_CALL_RESULT, result);
    }

    public synchronized LPUserModel user(String number) {
        return usersByNumber.get(number);
    }

    /**
     * Sends the model on the named stream to the user of that id (as the server or a teacher's
     * client does).
     */
    public synchronized void send(String toUserId, String stream, Object model) {
        for (RoomServerImpl connection : connections) {
            if (connection.getUser().userId.equals(toUserId)) {
                connection.deliver(stream, model);
            }
        }
    }

    // The stage: raised hands, and the users on it.

    private static LPMediaModel media(LPUserModel user, boolean audioOn, boolean videoOn) {
        LPMediaModel media = new LPMediaModel();
        media.user = user;
        media.audioOn = audioOn;
        media.videoOn = videoOn;
        return media;
    }

    private static LPResRoomMediaControlModel control(LPUserModel user, String senderUserId, boolean agreed, boolean audioOn, boolean videoOn) {
        LPResRoomMediaControlModel control = new LPResRoomMediaControlModel();
        control.user = user;
        control.senderUserId = senderUserId;
        control.applyAgreed = agreed;
        control.audioOn = audioOn;
        control.videoOn = videoOn;
        return control;
    }

    private LPUserModel onlineUser(String userId) {
        for (RoomServerImpl connection : connections) {
            if (connection.getUser().userId.equals(userId)) {
                return connection.getUser();
            }
        }
        throw new IllegalArgumentException("no user " + userId + " in room " + roomInfo.roomId);
    }

    /**
     * A hand is raised while the class is on; before, it is refused.
     */
    public synchronized void raiseHand(RoomServerImpl from) {
        if (!started) {
            from.deliver(SPEAK_APPLY_DENY, media(from.getUser(), false, false));
            return;
        }
        hands.put(from.getUser().userId, from.getUser());
        sendAll(SPEAK_APPLY, media(from.getUser(), false, false));
    }

    /**
     * A hand taken down is told as the user's own (not agreed) response.
     */
    public synchronized void lowerHand(RoomServerImpl from) {
        if (hands.remove(from.getUser().userId) != null) {
            sendAll(SPEAK_RESPONSE, control(from.getUser(), from.getUser().userId, false, false, false));
        }
    }

    /**
     * The teacher answers a raised hand (as the teacher's client does): an agreed user goes on
     * stage with the microphone on.
     */
    public synchronized void answerHand(String teacherId, String userId, boolean agree) {
        LPUserModel user = hands.remove(userId);
        if (user != null) {
            sendAll(SPEAK_RESPONSE, control(user, teacherId, agree, agree, false));
            if (agree) {
                putOnStage(user, true, false);
            }
        }
    }

    /**
     * The teacher invites a user on stage (1) or takes the invitation back (0).
     */
    public synchronized void invite(String userId, int invite) {
        LPSpeakInviteModel model = new LPSpeakInviteModel();
        model.to = userId;
        model.invite = invite;
        sendAll(SPEAK_INVITE, model);
    }

    public synchronized void answerInvite(RoomServerImpl from, int accept) {
        if (accept == 1) {
            putOnStage(from.getUser(), true, false);
        }
    }

    /**
     * The teacher turns a user's microphone and camera (as the teacher's client does): a user with
     * either on is on stage, one with both off leaves it.
     */
    public synchronized void controlMedia(String fromUserId, String userId, boolean audioOn, boolean videoOn) {
        if (!audioOn && !videoOn) {
            takeOffStage(fromUserId, userId);
            return;
        }
        sendAll(MEDIA_CONTROL, control(onlineUser(userId), fromUserId, true, audioOn, videoOn));
        putOnStage(onlineUser(userId), audioOn, videoOn);
    }

    /**
     * What a user publishes: one who publishes audio or video is on stage (with what it
     * publishes); one on stage who publishes neither stays on it with both off (the teacher takes
     * users off the stage).
     */
    public synchronized void publish(RoomServerImpl from, boolean audioOn, boolean videoOn) {
        if (audioOn || videoOn || stage.containsKey(from.getUser().userId)) {
            putOnStage(from.getUser(), audioOn, videoOn);
        }
    }

    private void putOnStage(LPUserModel user, boolean audioOn, boolean videoOn) {
        LPMediaModel media = media(user, audioOn, videoOn);
        if (stage.put(user.userId, media) == null) {
            sendAll(ACTIVE_USER_ADD, media);
        }
        sendActive();
    }

    public synchronized void takeOffStage(String fromUserId, String userId) {
        LPMediaModel media = stage.remove(userId);
        if (media != null) {
            sendAll(MEDIA_CONTROL, control(media.user, fromUserId, false, false, false));
            sendAll(ACTIVE_USER_REMOVE, media);
            sendActive();
        }
    }

    private void sendActive() {
        LPResActiveModel active = new LPResActiveModel();
        active.userList = new ArrayList<>(stage.values());
        sendAll(MEDIA_ACTIVE, active);
    }

    /**
     * A question to the teachers: kept, and told to every user (each shows what it may).
     */
    public synchronized void ask(RoomServerImpl from, String content) {
        questions.add(content);
        LPQuestionSendModel question = new LPQuestionSendModel();
        question.id = String.valueOf(questions.size());
        question.from = from.getUser();
        question.content = content;
        sendAll(QUESTION_SEND_RES, question);
    }

    // The chat: messages reach every chat connection; the pinned ones are kept.

    public synchronized void joinChat(ChatServerImpl chat) {
        chats.add(chat);
        chat.deliverSticky(sticky);
    }

    public synchronized void leaveChat(ChatServerImpl chat) {
        chats.remove(chat);
    }

    /**
     * A chat message from the user (as its client sends it) reaches every chat connection (its
     * sender's too), as a copy off the wire with its id and sender; a banned sender's message goes
     * nowhere (null).
     */
    public synchronized LPMessageModel chat(LPUserModel from, LPMessageModel message) {
        if (userBanLeft(from.number) > 0 || groupBanLeft(0) > 0 && from.type == LPConstants.LPUserType.Student) {
            return null;
        }
        message.id = String.valueOf(++messageCount);
        message.from = from;
        String json = LPJsonUtils.gson.toJson(message);
        for (ChatServerImpl chat : chats) {
            chat.deliver(LPJsonUtils.gson.fromJson(json, LPMessageModel.class));
        }
        return message;
    }

    public synchronized LPMessageModel chat(LPUserModel from, String content) {
        LPMessageModel message = new LPMessageModel();
        message.content = content;
        return chat(from, message);
    }

    public synchronized void pin(List<LPMessageModel> messages) {
        sticky = new ArrayList<>(messages);
        for (ChatServerImpl chat : chats) {
            chat.deliverSticky(sticky);
        }
    }

    // the shop and likes

    public synchronized void setProductShelf(RoomServerImpl from, String productId, boolean onShelf) {
        for (LPLiveProductModel product : products) {
            if (product.getId().equals(productId)) {
                product.setOnShelf(onShelf);
            }
        }
        broadcast(from, "sale_goods_update", new JsonObject(), false, false);
    }

    public synchronized void addLikes(int count) {
        likeCount += count;
        sendAll(LIKE_COUNT, likeCount);
    }

    public synchronized void sendLikeCount(RoomServerImpl to) {
        to.deliver(LIKE_COUNT, likeCount);
    }
}
