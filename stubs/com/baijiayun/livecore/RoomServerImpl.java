/*
 * Keeps one PublishSubject per stream name in a map, mostly under a constant of Room, Board or
 * GroupClass, and creates it the first time either a getter or deliver asks for that name, so the
 * room's deliveries and the UI's subscriptions meet on the same subject whichever comes first.
 * Being PublishSubjects, the streams give a subscriber only the models delivered after it
 * subscribed; the Flowable getters wrap the same subject with a buffering backpressure strategy,
 * and the play-mode subject is held apart from the map. connect has to run before any request,
 * because it looks up the room, checks the token and stores the room that the requests call into.
 * Most requests hand the work to the room, its board or its group-class state. A few answer this
 * user alone, building a model from room state and delivering it straight to its own stream: the
 * broadcast-status, forbid-chat-all, forbid-list and user-state requests.
 */
package com.baijiayun.livecore;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRankModel;
import com.baijiayun.livecore.models.LPBroadcastBeginModel;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPGroupAwardModel;
import com.baijiayun.livecore.models.LPGroupInfoAwardModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPPKStatusModel;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.livecore.models.LPQuestionSendModel;
import com.baijiayun.livecore.models.LPQuestionForbidResModel;
import com.baijiayun.livecore.models.LPQuestionPullResModel;
import com.baijiayun.livecore.models.LPRoomForbidAllModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomAnswerSendModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPReqBdsRepaintModel;
import com.baijiayun.livecore.models.roomresponse.LPResActiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResBdsRepaintModel;
import com.baijiayun.livecore.models.roomresponse.LPResH5PlayModeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassSwitchModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStudentPPTAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.baijiayun.livecore.models.roomresponse.LPResVirtualGoodsModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatAllModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomDocPageModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomRollCallModel;
import com.baijiayun.livecore.server.Board;
import com.baijiayun.livecore.server.GroupClass;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the vendor's room server connection (a signalling socket): it joins the room of
 * the in-process live servers (stubs/com/baijiayun/livecore/server/) with the token from
 * entering. Requests go to that room, which answers from its state; what the room sends this user
 * comes out of the streams, on the thread that caused it.
 */
public class RoomServerImpl implements RoomServer {
    private final long roomId;
    private final LPUserModel user;
    private final String token;
    private final Map<String, PublishSubject<Object>> streams = new ConcurrentHashMap<>();
    private final PublishSubject<LPResH5PlayModeChangeModel> playMode = PublishSubject.create();
    private Room room;

    public RoomServerImpl(long roomId, LPUserModel user, String token) {
        this.roomId = roomId;
        this.user = user;
        this.token = token;
    }

    /**
     * Logs in to the room; an older login of the same user is ended with a login conflict.
     */
    public LPResRoomLoginModel connect() {
        room = LiveServers.room(roomId);
        room.checkToken(token);
        return room.join(this);
    }

    public void disconnect() {
        if (room != null) {
            room.leave(this);
        }
    }

    public LPUserModel getUser() {
        return user;
    }

    /**
     * Called by the room: sends this user the model on the named stream.
     */
    public void deliver(String stream, Object model) {
        stream(stream).onNext(model);
    }

    @SuppressWarnings("unchecked")
    private <T> PublishSubject<T> stream(String name) {
        return (PublishSubject<T>) streams.computeIfAbsent(name, key -> PublishSubject.create());
    }

    private <T> Flowable<T> flowable(String name) {
        return this.<T>stream(name).toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastReceive() {
        return flowable(Room.BROADCAST);
    }

    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastCache() {
        return flowable(Room.BROADCAST_CACHE);
    }

    @Override
    public Flowable<LPJsonModel> getObservableOfCustomCastReceive() {
        return flowable(Room.CUSTOM_CAST);
    }

    @Override
    public Flowable<LPJsonModel> getObservableOfCustomCastCache() {
        return flowable(Room.CUSTOM_CAST_CACHE);
    }

    @Override
    public Flowable<LPResRoomUserInModel> getObservableOfUserIn() {
        return flowable(Room.USER_IN);
    }

    @Override
    public Flowable<LPResRoomUserOutModel> getObservableOfUserOut() {
        return flowable(Room.USER_OUT);
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNotice() {
        return stream("notice");
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        return stream("notice_change");
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizRes() {
        return stream("quiz_res");
    }

    @Override
    public Observable<LPRoomForbidChatModel> getObservableOfForbidChat() {
        return stream(Room.FORBID_CHAT);
    }

    @Override
    public Observable<LPResRoomUserStateModel> getObservableOfUserState() {
        return stream(Room.USER_STATE);
    }

    @Override
    public Observable<LPRoomRollCallModel> getObservableOfRollCall() {
        return stream(Room.ROLL_CALL);
    }

    @Override
    public Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult() {
        return stream(Room.ROLL_CALL_RESULT);
    }

    @Override
    public Observable<LPResRoomClassStartModel> getObservableOfClassStart() {
        return stream(Room.CLASS_START);
    }

    @Override
    public Observable<LPResRoomClassEndModel> getObservableOfClassEnd() {
        return stream(Room.CLASS_END);
    }

    @Override
    public Observable<LPResRoomDebugModel> getObservableOfCommandReceive() {
        return stream(Room.COMMAND);
    }

    @Override
    public Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict() {
        return stream(Room.LOGIN_CONFLICT);
    }

    @Override
    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        return stream("speak_invite");
    }

    @Override
    public Observable<LPResRoomClassSwitchModel> getObservableOfClassSwitch() {
        return stream(Room.CLASS_SWITCH);
    }

    @Override
    public Observable<LPResRoomForbidListModel> getObservableOfForbidList() {
        return stream(Room.FORBID_LIST);
    }

    @Override
    public Observable<LPResRoomBlockedUserModel> getObservableOfBlockedUser() {
        return stream("blocked_user");
    }

    @Override
    public Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes() {
        return stream("question_pull_res");
    }

    @Override
    public Observable<LPQuestionForbidResModel> getObservableOfQuestionForbidRes() {
        return stream("question_forbid_res");
    }

    @Override
    public Observable<LPResRoomCloudRecordStartProcessingModel> getObservableOfCloudRecordStartProcessing() {
        return stream(Room.CLOUD_RECORD_PROCESSING);
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return stream("answer_start");
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return stream("answer_update");
    }

    @Override
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return stream("answer_end");
    }

    @Override
    public Observable<LPJsonModel> getObservableOfAnswerPullRes() {
        return stream("answer_pull_res");
    }

    @Override
    public Observable<LPAnswerRankModel> getObservableOfAnswerRankRes() {
        return stream("answer_rank_res");
    }

    @Override
    public Observable<LPRoomForbidChatAllModel> getObservableOfForbidChatAll() {
        return stream(Room.FORBID_CHAT_ALL);
    }

    @Override
    public Observable<LPRoomForbidAllModel> getObservableOfForbidAll() {
        return stream(Room.FORBID_ALL);
    }

    @Override
    public Observable<LPGroupAwardModel> getObservableOfGroupAward() {
        return stream("group_award");
    }

    @Override
    public Observable<LPGroupInfoAwardModel> getObservableOfGroupInfoAward() {
        return stream("group_info_award");
    }

    @Override
    public Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStatus() {
        return stream("command_lottery_status");
    }

    @Override
    public Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart() {
        return stream("command_lottery_start");
    }

    @Override
    public Observable<LPJsonModel> getObservableOfStudyTimeRank() {
        return stream(GroupClass.STUDY_TIME_RANK);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfStudyActiveUserStatus() {
        return stream(GroupClass.STUDY_ACTIVE_USERS);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfStudyRoomSwitch() {
        return stream(GroupClass.STUDY_ROOM_SWITCH);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfStudyRoomStatus() {
        return stream(GroupClass.STUDY_ROOM_STATUS);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfStudyRoomTutorGroup() {
        return stream(GroupClass.STUDY_TUTOR_GROUP);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfMixScreenChange() {
        return stream("mix_screen_change");
    }

    @Override
    public Observable<LPJsonModel> getObservableOfMixScreenChangeRes() {
        return stream("mix_screen_change_res");
    }

    @Override
    public Observable<LPPKStatusModel> getObservableOfPKStatus() {
        return stream("pk_status");
    }

    @Override
    public Observable<LPPKStatusModel> getObservableOfPKStart() {
        return stream("pk_start");
    }

    @Override
    public Subject<LPResH5PlayModeChangeModel> getObservableOfPlayMode() {
        return playMode;
    }

    @Override
    public void requestBroadcastSend(String key, JsonElement value, boolean isCache, boolean isToAll) {
        room.broadcast(this, key, value, isCache, false);
    }

    @Override
    public void requestBroadcastCache(String key) {
        room.sendCache(this, key, false);
    }

    @Override
    public void requestCustomCastSend(String key, JsonObject value, boolean isCache, boolean isToAll) {
        room.broadcast(this, key, value, isCache, true);
    }

    @Override
    public void requestCustomCastCache(String key) {
        room.sendCache(this, key, true);
    }

    @Override
    public void requestBroadcastStatus() {
        LPBroadcastBeginModel model = new LPBroadcastBeginModel();
        model.status = room.broadcasting;
        deliver(Room.BROADCAST_BEGIN, model);
    }

    @Override
    public void requestClassStart() {
        room.startClass(this);
    }

    @Override
    public void requestMixTemplate(long roomId, String presenterId, String mainUserId, LPUserModel user, String template) {
    }

    @Override
    public void requestMixScreenChange(long roomId, LPUserModel user) {
    }

    @Override
    public void responseRollCall() {
        room.answerRollCall(this);
    }

    @Override
    public void endRollCall(int groupId) {
        room.endRollCall();
    }

    @Override
    public void requestRollCallResult(String roomId, int groupId) {
        room.sendRollCallResult(this);
    }

    @Override
    public void requestForbidAll(LPUserModel from, int groupId, int duration) {
        room.banGroup(groupId, duration);
        LPRoomForbidAllModel model = new LPRoomForbidAllModel();
        model.group = groupId;
        model.duration = duration;
        room.sendAll(Room.FORBID_ALL, model);
    }

    @Override
    public void requestForbidChat(LPUserModel from, LPUserModel to, long duration) {
        room.banUser(to.number, duration);
        LPRoomForbidChatModel model = new LPRoomForbidChatModel();
        model.from = from;
        model.to = to;
        model.duration = duration;
        room.sendAll(Room.FORBID_CHAT, model);
    }

    @Override
    public void requestForbidChatAll(int groupId) {
        LPRoomForbidChatAllModel model = new LPRoomForbidChatAllModel();
        model.superDuration = room.groupBanLeft(0);
        model.duration = groupId == 0 ? 0 : room.groupBanLeft(groupId);
        deliver(Room.FORBID_CHAT_ALL, model);
    }

    @Override
    public void requestForbidList() {
        deliver(Room.FORBID_LIST, new LPResRoomForbidListModel());
    }

    @Override
    public void requestUserState(String userNumber) {
        LPResRoomUserStateModel model = new LPResRoomUserStateModel();
        if (room.knows(userNumber)) {
            model.userState = new LPResRoomUserStateModel.LPResUserStateDetailModel();
            long banLeft = room.userBanLeft(userNumber);
            if (banLeft > 0) {
                model.userState.forbidSendMessage = new LPResRoomUserStateModel.ForbidSendMessage();
                model.userState.forbidSendMessage.duration = banLeft;
            }
        }
        deliver(Room.USER_STATE, model);
    }

    @Override
    public void requestKickOutUser(String userId, boolean needBlocked, boolean isTeacher) {
        room.kickOut(userId, needBlocked);
    }

    @Override
    public void requestRecordCourse(boolean shouldRecord, LPConstants.LPUserType userType, Map<String, Object> otherInfo) {
        requestRecordCourse(shouldRecord ? LPConstants.CloudRecordStatus.Recording : LPConstants.CloudRecordStatus.Stopped, userType, otherInfo);
    }

    @Override
    public void requestRecordCourse(LPConstants.CloudRecordStatus status, LPConstants.LPUserType userType, Map<String, Object> otherInfo) {
        room.record(this, status.getStatus());
    }

    @Override
    public void requestCloudRecordShapeClean(String roomId, String userId) {
    }

    @Override
    public void requestCloudRecordStartProcessing() {
        room.startProcessing();
        deliver(Room.CLOUD_RECORD_PROCESSING, new LPResRoomCloudRecordStartProcessingModel());
    }

    @Override
    public void sendAnswerResponse(LPReRoomAnswerSendModel answer, String fromUserId, String toUserId) {
        room.answers.put(fromUserId, answer);
    }

    @Override
    public void sendSpeakInviteRes(int mode) {
        room.answerInvite(this, mode);
    }

    @Override
    public void requestQuestionSend(String content) {
        room.ask(this, content);
    }

    @Override
    public void sendQuizReq(String userNumber) {
    }

    @Override
    public void sendClassTime(String startTime, String endTime) {
    }

    @Override
    public void requestStudentPPTAuth(boolean isRequest, LPResRoomStudentPPTAuthModel model) {
    }

    @Override
    public void requestStudentDrawingAuth(boolean isRequest, LPReRoomStudentAuthModel model) {
    }

    @Override
    public void requestMirrorModeList() {
    }

    @Override
    public void requestGroupInfoAward() {
    }

    @Override
    public void requestCommandLotteryStatus() {
    }

    @Override
    public void requestPKStatus(String userNumber) {
    }

    @Override
    public void requestStudyActiveUserStatus() {
        room.groupClass.sendActiveUsers(this);
    }

    @Override
    public void requestStudyTimeRank() {
        room.groupClass.sendTimeRank(this);
    }

    @Override
    public void requestStudyRoomStatus() {
        room.groupClass.sendStatus(this);
    }

    @Override
    public void requestTutorGroup() {
        room.groupClass.sendTutorGroup(this);
    }

    @Override
    public Observable<List<LPDocModel>> getObservableOfDocAll() {
        return stream(Board.DOC_ALL);
    }

    @Override
    public Observable<LPResRoomPageChangeModel> getObservableOfPageChange() {
        return stream(Board.PAGE_CHANGE);
    }

    @Override
    public Observable<LPRoomDocPageModel> getObservableOfPageAdd() {
        return stream(Board.PAGE_ADD);
    }

    @Override
    public Observable<LPRoomDocPageModel> getObservableOfPageDel() {
        return stream(Board.PAGE_DEL);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfH5RecordAdd() {
        return stream("h5_record_add");
    }

    @Override
    public Observable<LPJsonModel> getObservableOfH5RecordAll() {
        return stream(Board.H5_RECORD_ALL);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfSnapUpdate() {
        return stream("snap_update");
    }

    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAdd() {
        return flowable(Board.SHAPE_ADD);
    }

    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAppend() {
        return flowable(Board.SHAPE_APPEND);
    }

    @Override
    public Flowable<LPResRoomShapeDelModel> getObservableOfShapeDel() {
        return flowable(Board.SHAPE_DEL);
    }

    @Override
    public Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeAll() {
        return flowable(Board.SHAPE_ALL);
    }

    @Override
    public Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate() {
        return flowable(Board.SHAPE_UPDATE);
    }

    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeLaser() {
        return flowable(Board.SHAPE_LASER);
    }

    @Override
    public Flowable<LPResBdsRepaintModel> getObservableOfBdsRepaint() {
        return flowable(Board.BDS_REPAINT);
    }

    @Override
    public void requestDocAll() {
        room.board.sendDocAll(this);
    }

    @Override
    public void requestPageChange(String docId, int page) {
        room.board.changePage(this, docId, page);
    }

    @Override
    public void requestPageAdd() {
        room.board.addPage(this);
    }

    @Override
    public void requestPageDel(int pageId) {
        room.board.deletePage(this, pageId);
    }

    @Override
    public void requestH5RecordCache(String docId) {
        room.board.sendH5Records(this, docId);
    }

    @Override
    public void requestShapeAll(String docId, int page) {
        room.board.sendShapes(this, docId, page, null);
    }

    @Override
    public void requestShapeAll(String docId, int page, String layer, boolean b) {
        room.board.sendShapes(this, docId, page, layer);
    }

    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel model, int shapeId) {
        room.board.sendShape(this, Board.SHAPE_ADD, model);
    }

    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel model, int number, boolean b) {
        room.board.sendShape(this, Board.SHAPE_ADD, model);
    }

    @Override
    public void requestShapeAppendAdd(LPResRoomShapeSingleModel model) {
        room.board.sendShape(this, Board.SHAPE_APPEND, model);
    }

    @Override
    public void requestShapeAppendAdd(LPResRoomShapeSingleModel model, boolean usePPT) {
        room.board.sendShape(this, Board.SHAPE_APPEND, model);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeMultipleModel model) {
        room.board.updateShapes(this, model);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeMultipleModel model, boolean usePPT) {
        room.board.updateShapes(this, model);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeSingleModel model) {
        LPResRoomShapeMultipleModel update = new LPResRoomShapeMultipleModel();
        update.docId = model.docId;
        update.page = model.page;
        update.shapeList = new ArrayList<>();
        update.shapeList.add(model.shape);
        room.board.updateShapes(this, update);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeSingleModel model, boolean usePPT) {
        requestShapeUpdate(model);
    }

    @Override
    public void requestShapeDel(LPResRoomShapeDelModel model, boolean usePPT) {
        room.board.deleteShapes(this, model);
    }

    @Override
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel model) {
        room.board.sendShape(this, Board.SHAPE_LASER, model);
    }

    @Override
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel model, boolean b) {
        room.board.sendShape(this, Board.SHAPE_LASER, model);
    }

    @Override
    public void requestBdsRepaint(LPReqBdsRepaintModel model) {
        room.board.repaint(this, model);
    }

    // The stage, the Q&A and the room's notices to the live-room UI

    @Override
    public Observable<LPMediaModel> getObservableOfSpeakApply() {
        return stream(Room.SPEAK_APPLY);
    }

    @Override
    public Observable<LPMediaModel> getObservableOfSpeakApplyDeny() {
        return stream(Room.SPEAK_APPLY_DENY);
    }

    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakResponse() {
        return stream(Room.SPEAK_RESPONSE);
    }

    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfMediaControl() {
        return stream(Room.MEDIA_CONTROL);
    }

    @Override
    public Observable<LPMediaModel> getObservableOfMediaDeny() {
        return stream(Room.MEDIA_DENY);
    }

    @Override
    public Observable<LPMediaModel> getObservableOfActiveUserAdd() {
        return stream(Room.ACTIVE_USER_ADD);
    }

    @Override
    public Observable<LPMediaModel> getObservableOfActiveUserRemove() {
        return stream(Room.ACTIVE_USER_REMOVE);
    }

    @Override
    public Observable<LPMediaModel> getObservableOfActiveUserAddDeny() {
        return stream(Room.ACTIVE_USER_ADD_DENY);
    }

    @Override
    public Observable<LPResActiveModel> getObservableOfMediaActive() {
        return stream(Room.MEDIA_ACTIVE);
    }

    @Override
    public Observable<Boolean> getObservableOfStudentDrawingAuth() {
        return stream(Room.STUDENT_DRAWING_AUTH);
    }

    @Override
    public Observable<Boolean> getObservableOfMicApply() {
        return stream(Room.MIC_APPLY);
    }

    @Override
    public Observable<LPBroadcastBeginModel> getObservableOfBroadcastBegin() {
        return stream(Room.BROADCAST_BEGIN);
    }

    @Override
    public Observable<LPMessageModel> getObservableOfMessageWall() {
        return stream(Room.MESSAGE_WALL);
    }

    @Override
    public Observable<LPQuestionSendModel> getObservableOfQuestionSendRes() {
        return stream(Room.QUESTION_SEND_RES);
    }

    @Override
    public Observable<LPQuestionPubModel> getObservableOfQuestionPubRes() {
        return stream(Room.QUESTION_PUB_RES);
    }

    @Override
    public Observable<LPResVirtualGoodsModel> getObservableOfVirtualGoods() {
        return stream(Room.VIRTUAL_GOODS);
    }

    @Override
    public void requestSpeakApply() {
        room.raiseHand(this);
    }

    @Override
    public void requestSpeakApplyCancel() {
        room.lowerHand(this);
    }

    @Override
    public void requestCloseSpeak(String userId) {
        room.takeOffStage(user.userId, userId);
    }

    @Override
    public void requestSpeakInvite(String toUserId, boolean invite) {
        room.invite(toUserId, invite ? 1 : 0);
    }

    @Override
    public void requestRemoteControl(String toUserId, boolean audioOn, boolean videoOn) {
        room.controlMedia(user.userId, toUserId, audioOn, videoOn);
    }

    @Override
    public void requestCommandLottery(String userNumber) {
        room.lotteryNumbers.add(userNumber);
    }

    // the courseware panel's documents

    @Override
    public void requestDocAdd(String docId, int pageCount) {
        room.board.addDoc(docId, pageCount);
    }

    @Override
    public void requestDocDel(String docId) {
        room.board.deleteDoc(docId);
    }

    // the shop and likes

    @Override
    public void requestProductShelf(String productId, boolean onShelf) {
        room.setProductShelf(this, productId, onShelf);
    }

    @Override
    public void requestSendLiveLike(int count) {
        room.addLikes(count);
    }

    @Override
    public void requestLiveLikeCount() {
        room.sendLikeCount(this);
    }

    @Override
    public Observable<Integer> getObservableOfLiveLikeCount() {
        return stream(Room.LIKE_COUNT);
    }

    // group class

    @Override
    public void requestSpeakResponse(String userId, boolean agree) {
        room.answerHand(user.userId, userId, agree);
    }

    @Override
    public void requestUserUpdate(LPUserModel user) {
        room.groupClass.userUpdate(user);
    }

    @Override
    public Observable<LPUserModel> getObservableOfUserUpdate() {
        return stream(GroupClass.USER_UPDATE);
    }

    @Override
    public void requestMediaPublish(boolean audioOn, boolean videoOn) {
        room.publish(this, audioOn, videoOn);
    }

    @Override
    public void requestSnippetPublish(LPSnippetPublishModel model) {
        room.groupClass.publish(this, model);
    }

    @Override
    public void requestSnippetSubmit(LPSnippetSubmitModel model) {
        room.groupClass.submit(model);
    }

    @Override
    public void requestSnippetPullReq(LPSnippetPullReqModel model) {
        room.groupClass.pull(this, model);
    }

    @Override
    public Observable<LPSnippetPublishModel> getObservableOfSnippetPublish() {
        return stream(GroupClass.SNIPPET_PUBLISH);
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit() {
        return stream(GroupClass.SNIPPET_SUBMIT);
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate() {
        return stream(GroupClass.SNIPPET_PARTICIPATE);
    }

    @Override
    public Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes() {
        return stream(GroupClass.SNIPPET_PULL_RES);
    }

    @Override
    public void requestStudyRoomSwitch(LPConstants.StudyRoomMode mode) {
        room.groupClass.switchMode(mode);
    }

    @Override
    public void requestStudyHangUp(boolean hangUp) {
        room.groupClass.hangUp(this, hangUp);
    }

    @Override
    public void requestTutorEnd(String tutorId) {
        room.groupClass.endTutor(tutorId);
    }

    @Override
    public Observable<LPStudyReEnterInfo> getObservableOfStudyReEnter() {
        return stream(GroupClass.STUDY_RE_ENTER);
    }
}
