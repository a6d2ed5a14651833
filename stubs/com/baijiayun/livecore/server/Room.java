package com.baijiayun.livecore.server;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.RoomServerImpl;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomAnswerSendModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomRollCallModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for one room of the vendor's live servers: its settings, the users let in (each with
 * the token it was given), the connected users, the broadcasts and custom casts it keeps, whether
 * the class is on, chat bans, cloud recording, roll call, answers and questions, its documents
 * (Board). What one user sends is delivered to the users it is for, on the sender's thread.
 */
public class Room {
    public static final String BROADCAST = "broadcast", BROADCAST_CACHE = "broadcast_cache",
            CUSTOM_CAST = "custom_cast", CUSTOM_CAST_CACHE = "custom_cast_cache", USER_IN = "user_in",
            USER_OUT = "user_out", FORBID_CHAT = "forbid_chat", FORBID_ALL = "forbid_all",
            FORBID_CHAT_ALL = "forbid_chat_all", FORBID_LIST = "forbid_list", USER_STATE = "user_state",
            ROLL_CALL = "roll_call", ROLL_CALL_RESULT = "roll_call_result", CLASS_START = "class_start",
            CLASS_END = "class_end", COMMAND = "command", LOGIN_CONFLICT = "login_conflict",
            CLOUD_RECORD_PROCESSING = "cloud_record_processing";

    public final LPEnterRoomNative.LPRoomInfo roomInfo;
    public final LPEnterRoomNative.LPPartnerConfig partnerConfig;
    /**
     * The warm-up videos the web server lists.
     */
    public final List<Object> warmingUpVideos = new ArrayList<>();
    /**
     * The virtual chat script the web server serves (JSON text), or null for none.
     */
    public String virtualChatScript;
    /**
     * Numbers of users who enter on trial, and what they are told when the trial ends.
     */
    public final Set<String> auditionNumbers = new HashSet<>();
    public String[] auditionEndInfo = {"", ""};
    public final Map<String, LPReRoomAnswerSendModel> answers = new HashMap<>();
    public final List<String> questions = new ArrayList<>();
    public final Set<String> rollCallAnswers = new HashSet<>();
    /**
     * The documents: pages, the page shown, shapes and H5 records.
     */
    public final Board board = new Board(this);
    /**
     * Raised hands, small blackboards, the study room.
     */
    public final GroupClass groupClass = new GroupClass(this);
    int playbackStatus;
    final AtomicInteger studyReportTasks = new AtomicInteger();
    int cloudRecordStatus;

    private final Map<String, LPUserModel> usersByToken = new HashMap<>();
    private final Map<String, LPUserModel> usersByNumber = new HashMap<>();
    private final Set<String> blockedNumbers = new HashSet<>();
    final List<RoomServerImpl> connections = new CopyOnWriteArrayList<>();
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
                other.deliver(LOGIN_CONFLICT, new LPResRoomLoginConflictModel());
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
     * Cloud recording changes: kept, and broadcast (and cached) as cloud_record.
     */
    public synchronized void record(RoomServerImpl from, int status) {
        cloudRecordStatus = status;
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
}
