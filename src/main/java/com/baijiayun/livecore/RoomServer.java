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
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

/**
 * The room server: the room's signalling connection. Its streams are what the server sends this
 * user; its requests are what this user sends. Broadcasts are key/value signals the room passes to
 * every user (and keeps for later users when cached); custom casts are the partner's own.
 */
public interface RoomServer {

    Flowable<LPJsonModel> getObservableOfBroadcastReceive();

    Flowable<LPJsonModel> getObservableOfBroadcastCache();

    Flowable<LPJsonModel> getObservableOfCustomCastReceive();

    Flowable<LPJsonModel> getObservableOfCustomCastCache();

    Flowable<LPResRoomUserInModel> getObservableOfUserIn();

    Flowable<LPResRoomUserOutModel> getObservableOfUserOut();

    Observable<LPResRoomNoticeModel> getObservableOfNotice();

    Observable<LPResRoomNoticeModel> getObservableOfNoticeChange();

    Observable<LPJsonModel> getObservableOfQuizRes();

    Observable<LPRoomForbidChatModel> getObservableOfForbidChat();

    Observable<LPResRoomUserStateModel> getObservableOfUserState();

    Observable<LPRoomRollCallModel> getObservableOfRollCall();

    Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult();

    Observable<LPResRoomClassStartModel> getObservableOfClassStart();

    Observable<LPResRoomClassEndModel> getObservableOfClassEnd();

    Observable<LPResRoomDebugModel> getObservableOfCommandReceive();

    Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict();

    Observable<LPSpeakInviteModel> getObservableOfSpeakInvite();

    Observable<LPResRoomClassSwitchModel> getObservableOfClassSwitch();

    Observable<LPResRoomForbidListModel> getObservableOfForbidList();

    Observable<LPResRoomBlockedUserModel> getObservableOfBlockedUser();

    Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes();

    Observable<LPQuestionForbidResModel> getObservableOfQuestionForbidRes();

    Observable<LPResRoomCloudRecordStartProcessingModel> getObservableOfCloudRecordStartProcessing();

    Observable<LPAnswerModel> getObservableOfAnswerStart();

    Observable<LPAnswerModel> getObservableOfAnswerUpdate();

    Observable<LPAnswerEndModel> getObservableOfAnswerEnd();

    Observable<LPJsonModel> getObservableOfAnswerPullRes();

    Observable<LPAnswerRankModel> getObservableOfAnswerRankRes();

    Observable<LPRoomForbidChatAllModel> getObservableOfForbidChatAll();

    Observable<LPRoomForbidAllModel> getObservableOfForbidAll();

    Observable<LPGroupAwardModel> getObservableOfGroupAward();

    Observable<LPGroupInfoAwardModel> getObservableOfGroupInfoAward();

    Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStatus();

    Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart();

    Observable<LPJsonModel> getObservableOfStudyTimeRank();

    Observable<LPJsonModel> getObservableOfStudyActiveUserStatus();

    Observable<LPJsonModel> getObservableOfStudyRoomSwitch();

    Observable<LPJsonModel> getObservableOfStudyRoomStatus();

    Observable<LPJsonModel> getObservableOfStudyRoomTutorGroup();

    Observable<LPJsonModel> getObservableOfMixScreenChange();

    Observable<LPJsonModel> getObservableOfMixScreenChangeRes();

    Observable<LPPKStatusModel> getObservableOfPKStatus();

    Observable<LPPKStatusModel> getObservableOfPKStart();

    /**
     * H5 document play-mode changes; the broadcast of that key is passed on into it.
     */
    Subject<LPResH5PlayModeChangeModel> getObservableOfPlayMode();

    /**
     * @param isCache whether the room keeps the value for users who ask for its cache
     * @param isToAll whether the signal goes to every user of the room
     */
    void requestBroadcastSend(String key, JsonElement value, boolean isCache, boolean isToAll);

    void requestBroadcastCache(String key);

    void requestCustomCastSend(String key, JsonObject value, boolean isCache, boolean isToAll);

    void requestCustomCastCache(String key);

    void requestBroadcastStatus();

    void requestClassStart();

    void requestMixTemplate(long roomId, String presenterId, String mainUserId, LPUserModel user, String template);

    void requestMixScreenChange(long roomId, LPUserModel user);

    void responseRollCall();

    void endRollCall(int groupId);

    void requestRollCallResult(String roomId, int groupId);

    /**
     * duration in seconds; 0 or less lifts the ban. Group 0 is the whole room.
     */
    void requestForbidAll(LPUserModel from, int groupId, int duration);

    void requestForbidChat(LPUserModel from, LPUserModel to, long duration);

    void requestForbidChatAll(int groupId);

    void requestForbidList();

    void requestUserState(String userNumber);

    void requestKickOutUser(String userId, boolean needBlocked, boolean isTeacher);

    void requestRecordCourse(boolean shouldRecord, LPConstants.LPUserType userType, Map<String, Object> otherInfo);

    void requestRecordCourse(LPConstants.CloudRecordStatus status, LPConstants.LPUserType userType, Map<String, Object> otherInfo);

    void requestCloudRecordShapeClean(String roomId, String userId);

    void requestCloudRecordStartProcessing();

    void sendAnswerResponse(LPReRoomAnswerSendModel answer, String fromUserId, String toUserId);

    void sendSpeakInviteRes(int mode);

    void requestQuestionSend(String content);

    void sendQuizReq(String userNumber);

    void sendClassTime(String startTime, String endTime);

    void requestStudentPPTAuth(boolean isRequest, LPResRoomStudentPPTAuthModel model);

    void requestStudentDrawingAuth(boolean isRequest, LPReRoomStudentAuthModel model);

    void requestMirrorModeList();

    void requestGroupInfoAward();

    void requestCommandLotteryStatus();

    void requestPKStatus(String userNumber);

    void requestStudyActiveUserStatus();

    void requestStudyTimeRank();

    void requestStudyRoomStatus();

    void requestTutorGroup();

    // Documents, pages and whiteboard shapes: what one user sends reaches every user of the room.

    /**
     * The room's document pages, as answer to requestDocAll and whenever pages are added or deleted.
     */
    Observable<List<LPDocModel>> getObservableOfDocAll();

    Observable<LPResRoomPageChangeModel> getObservableOfPageChange();

    Observable<LPRoomDocPageModel> getObservableOfPageAdd();

    Observable<LPRoomDocPageModel> getObservableOfPageDel();

    Observable<LPJsonModel> getObservableOfH5RecordAdd();

    Observable<LPJsonModel> getObservableOfH5RecordAll();

    Observable<LPJsonModel> getObservableOfSnapUpdate();

    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAdd();

    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAppend();

    Flowable<LPResRoomShapeDelModel> getObservableOfShapeDel();

    Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeAll();

    Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate();

    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeLaser();

    Flowable<LPResBdsRepaintModel> getObservableOfBdsRepaint();

    /**
     * Asks for the document pages and the page shown (with no user when nobody turned to it).
     */
    void requestDocAll();

    void requestPageChange(String docId, int page);

    void requestPageAdd();

    void requestPageDel(int pageId);

    void requestH5RecordCache(String docId);

    void requestShapeAll(String docId, int page);

    void requestShapeAll(String docId, int page, String usePPT, boolean b);

    void requestShapeAdd(LPResRoomShapeSingleModel model, int shapeId);

    void requestShapeAdd(LPResRoomShapeSingleModel model, int number, boolean b);

    void requestShapeAppendAdd(LPResRoomShapeSingleModel model);

    void requestShapeAppendAdd(LPResRoomShapeSingleModel model, boolean usePPT);

    void requestShapeUpdate(LPResRoomShapeMultipleModel model);

    void requestShapeUpdate(LPResRoomShapeMultipleModel model, boolean usePPT);

    void requestShapeUpdate(LPResRoomShapeSingleModel model);

    void requestShapeUpdate(LPResRoomShapeSingleModel model, boolean usePPT);

    /**
     * A shape with no id deletes all of the page.
     */
    void requestShapeDel(LPResRoomShapeDelModel model, boolean usePPT);

    void requestShapeLaserUpdate(LPResRoomShapeSingleModel model);

    void requestShapeLaserUpdate(LPResRoomShapeSingleModel model, boolean b);

    void requestBdsRepaint(LPReqBdsRepaintModel model);

    // The stage, the Q&A and the room's notices to the live-room UI (live UI base).

    /**
     * A user raised a hand; a refused one is told on speak apply deny.
     */
    Observable<LPMediaModel> getObservableOfSpeakApply();

    Observable<LPMediaModel> getObservableOfSpeakApplyDeny();

    Observable<LPResRoomMediaControlModel> getObservableOfSpeakResponse();

    Observable<LPResRoomMediaControlModel> getObservableOfMediaControl();

    Observable<LPMediaModel> getObservableOfMediaDeny();

    Observable<LPMediaModel> getObservableOfActiveUserAdd();

    Observable<LPMediaModel> getObservableOfActiveUserRemove();

    Observable<LPMediaModel> getObservableOfActiveUserAddDeny();

    /**
     * The users on stage, whenever they change.
     */
    Observable<LPResActiveModel> getObservableOfMediaActive();

    Observable<Boolean> getObservableOfStudentDrawingAuth();

    Observable<Boolean> getObservableOfMicApply();

    /**
     * The answer to requestBroadcastStatus, and each change of it.
     */
    Observable<LPBroadcastBeginModel> getObservableOfBroadcastBegin();

    /**
     * A message a teacher put on the message wall.
     */
    Observable<LPMessageModel> getObservableOfMessageWall();

    Observable<LPQuestionSendModel> getObservableOfQuestionSendRes();

    Observable<LPQuestionPubModel> getObservableOfQuestionPubRes();

    Observable<LPResVirtualGoodsModel> getObservableOfVirtualGoods();

    void requestSpeakApply();

    void requestSpeakApplyCancel();

    void requestCloseSpeak(String userId);

    // live show: speaking controls on another user (onto the stage above), the command
    // lottery

    /**
     * Invites the user to speak, or takes the invitation back.
     */
    void requestSpeakInvite(String toUserId, boolean invite);

    /**
     * Turns the user's microphone and camera on or off.
     */
    void requestRemoteControl(String toUserId, boolean audioOn, boolean videoOn);

    void requestCommandLottery(String userNumber);

    // The courseware panel: documents added to the room's documents or taken out

    /**
     * Adds an uploaded (translated) document with its pages; every user gets the new list.
     */
    void requestDocAdd(String docId, int pageCount);

    void requestDocDel(String docId);

    // A live-show room's shop and likes (the live UI base's shop and like panels).

    /**
     * Puts the product on the shelf or takes it off; the room then broadcasts sale_goods_update.
     */
    void requestProductShelf(String productId, boolean onShelf);

    /**
     * Adds likes to the room's count; every user is told the new count.
     */
    void requestSendLiveLike(int count);

    void requestLiveLikeCount();

    Observable<Integer> getObservableOfLiveLikeCount();

    // group class: answers to raised hands (onto the stage above), users' media states
    // and what they publish (on stage while they publish), small blackboards, the study room's
    // mode, hang-ups and tutoring

    /**
     * A teacher's answer to the user's raised hand: agreed, the user goes on stage with the
     * microphone on.
     */
    void requestSpeakResponse(String userId, boolean agree);

    void requestUserUpdate(LPUserModel user);

    /**
     * Tells everyone whether the current user's audio and video are on: a user who publishes is on
     * stage.
     */
    void requestMediaPublish(boolean audioOn, boolean videoOn);

    Observable<LPUserModel> getObservableOfUserUpdate();

    void requestSnippetPublish(LPSnippetPublishModel model);

    void requestSnippetSubmit(LPSnippetSubmitModel model);

    void requestSnippetPullReq(LPSnippetPullReqModel model);

    Observable<LPSnippetPublishModel> getObservableOfSnippetPublish();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate();

    Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes();

    void requestStudyRoomSwitch(LPConstants.StudyRoomMode mode);

    void requestStudyHangUp(boolean hangUp);

    void requestTutorEnd(String tutorId);

    Observable<LPStudyReEnterInfo> getObservableOfStudyReEnter();
}
