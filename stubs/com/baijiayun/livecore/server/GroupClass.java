package com.baijiayun.livecore.server;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.RoomServerImpl;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the group-class part of one room of the vendor's live servers: users' media states,
 * the small blackboards (who was sent each, who joined and who submitted, whether it is open and
 * its countdown), and a study room's mode, hang-ups, tutoring and study times (since each user
 * first joined). Raised hands, the teachers' answers, control of users' media and what they
 * publish are the Room's stage.
 */
public class GroupClass {
    public static final String USER_UPDATE = "user_update", SNIPPET_PUBLISH = "snippet_publish",
            SNIPPET_SUBMIT = "snippet_submit", SNIPPET_PARTICIPATE = "snippet_participate",
            SNIPPET_PULL_RES = "snippet_pull_res", STUDY_RE_ENTER = "study_re_enter",
            STUDY_ROOM_SWITCH = "study_room_switch", STUDY_ROOM_STATUS = "study_room_status",
            STUDY_ACTIVE_USERS = "study_active_user_status", STUDY_TIME_RANK = "study_time_rank",
            STUDY_TUTOR_GROUP = "study_room_tutor_group";

    /**
     * The tutorings under way.
     */
    public final List<LPStudyRoomTutorModel> tutorGroup = new ArrayList<>();
    public LPConstants.StudyRoomMode studyRoomMode = LPConstants.StudyRoomMode.SelfStudy;
    final Map<String, Long> joined = new HashMap<>();
    private final Room room;
    private final Set<String> hangUps = new HashSet<>();
    private final Map<String, Snippet> snippets = new HashMap<>();
    private final long studyStart = System.currentTimeMillis() / 1000;

    GroupClass(Room room) {
        this.room = room;
    }

    private static class Snippet {
        boolean active, toAll;
        int duration;
        long timeStart;
        Set<String> to = new HashSet<>();
        Map<String, LPUserModel> participated = new LinkedHashMap<>(), submitted = new LinkedHashMap<>();
    }

    public synchronized void userUpdate(LPUserModel user) {
        room.sendAll(USER_UPDATE, LPJsonUtils.gson.fromJson(LPJsonUtils.gson.toJson(user), LPUserModel.class));
    }

    /**
     * A publish opens the blackboard to its students, and its teacher hears which of them (online)
     * join; a take-back (0) or revoke (2) ends it, a revoke forgets its students, a close (3)
     * forgets it.
     */
    public synchronized void publish(RoomServerImpl from, LPSnippetPublishModel model) {
        Snippet snippet = snippets.computeIfAbsent(model.id, id -> new Snippet());
        snippet.active = model.operate == 1;
        if (model.operate == 1) {
            snippet.toAll = model.toAll;
            snippet.duration = model.duration;
            snippet.timeStart = System.currentTimeMillis() / 1000;
            snippet.to.clear();
            if (model.toUserList != null) {
                for (LPSnippetPublishModel.User user : model.toUserList) {
                    snippet.to.add(user.number);
                }
            }
        } else if (model.operate == 2) {
            snippet.participated.clear();
            snippet.submitted.clear();
        } else if (model.operate == 3) {
            snippets.remove(model.id);
        }
        room.sendAll(SNIPPET_PUBLISH, model);
        if (model.operate != 1) {
            return;
        }
        for (RoomServerImpl connection : room.connections) {
            LPUserModel user = connection.getUser();
            if (user.type == LPConstants.LPUserType.Student && (snippet.toAll || snippet.to.contains(user.number))) {
                snippet.participated.put(user.number, user);
                LPSnippetSubmitModel participate = new LPSnippetSubmitModel();
                participate.id = model.id;
                participate.from = user;
                from.deliver(SNIPPET_PARTICIPATE, participate);
            }
        }
    }

    public synchronized void submit(LPSnippetSubmitModel model) {
        Snippet snippet = snippets.get(model.id);
        if (snippet != null) {
            snippet.submitted.put(model.from.number, model.from);
        }
        room.sendAll(SNIPPET_SUBMIT, model);
    }

    /**
     * The blackboard's students after the cursor (by number), count of them, who joined and who
     * submitted.
     */
    public synchronized void pull(RoomServerImpl to, LPSnippetPullReqModel request) {
        Snippet snippet = snippets.get(request.id);
        LPSnippetPullResModel result = new LPSnippetPullResModel();
        result.id = request.id;
        result.userParticipatedList = new ArrayList<>();
        result.userSubmittedList = new ArrayList<>();
        if (snippet != null) {
            result.isActive = snippet.active;
            result.duration = snippet.duration;
            result.timeStart = snippet.timeStart;
            List<String> numbers = new ArrayList<>(snippet.participated.keySet());
            numbers.sort(null);
            int from = request.cursor == null || request.cursor.isEmpty() ? 0 : numbers.indexOf(request.cursor) + 1;
            int end = Math.min(numbers.size(), from + request.count);
            for (String number : numbers.subList(from, end)) {
                result.userParticipatedList.add(snippet.participated.get(number));
                if (snippet.submitted.containsKey(number)) {
                    result.userSubmittedList.add(snippet.submitted.get(number));
                }
            }
            result.hasMore = end < numbers.size();
        }
        to.deliver(SNIPPET_PULL_RES, result);
    }

    private static LPJsonModel json(String key, Object value) {
        LPJsonModel model = new LPJsonModel();
        model.data = new JsonObject();
        model.data.add(key, LPJsonUtils.gson.toJsonTree(value));
        return model;
    }

    /**
     * A switch into or out of tutoring moves everyone: each is told to re-enter.
     */
    public synchronized void switchMode(LPConstants.StudyRoomMode mode) {
        boolean reEnter = mode == LPConstants.StudyRoomMode.Tutor || studyRoomMode == LPConstants.StudyRoomMode.Tutor;
        studyRoomMode = mode;
        room.sendAll(STUDY_ROOM_SWITCH, json("status", mode));
        if (reEnter) {
            LPStudyReEnterInfo info = new LPStudyReEnterInfo();
            info.code = room.roomInfo.roomId + "-" + mode;
            room.codes.add(info.code);
            room.sendAll(STUDY_RE_ENTER, info);
        }
    }

    public synchronized void sendStatus(RoomServerImpl to) {
        LPJsonModel status = json("status", studyRoomMode);
        status.data.addProperty("startTime", studyStart);
        to.deliver(STUDY_ROOM_STATUS, status);
    }

    public synchronized void hangUp(RoomServerImpl from, boolean hangUp) {
        if (hangUp) {
            hangUps.add(from.getUser().number);
        } else {
            hangUps.remove(from.getUser().number);
        }
        room.sendAll(STUDY_ACTIVE_USERS, json("user_list", statuses()));
    }

    /**
     * The online users, the longest studying first, with their rank.
     */
    private List<LPStudyUserStatus> statuses() {
        long now = System.currentTimeMillis() / 1000;
        List<LPStudyUserStatus> list = new ArrayList<>();
        for (RoomServerImpl connection : room.connections) {
            LPStudyUserStatus status = new LPStudyUserStatus();
            status.userName = connection.getUser().name;
            status.isActive = 1;
            status.isHangUp = hangUps.contains(connection.getUser().number) ? 1 : 0;
            status.duration = now - joined.getOrDefault(connection.getUser().number, now);
            list.add(status);
        }
        list.sort((a, b) -> Long.compare(b.duration, a.duration));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).rank = i + 1;
        }
        return list;
    }

    public synchronized void sendActiveUsers(RoomServerImpl to) {
        to.deliver(STUDY_ACTIVE_USERS, json("user_list", statuses()));
    }

    public synchronized void sendTimeRank(RoomServerImpl to) {
        to.deliver(STUDY_TIME_RANK, json("user_list", statuses()));
    }

    public synchronized void endTutor(String tutorId) {
        tutorGroup.removeIf(tutor -> tutor.tutorId.equals(tutorId));
        room.sendAll(STUDY_TUTOR_GROUP, json("tutor_group", tutorGroup));
    }

    public synchronized void sendTutorGroup(RoomServerImpl to) {
        to.deliver(STUDY_TUTOR_GROUP, json("tutor_group", tutorGroup));
    }
}
