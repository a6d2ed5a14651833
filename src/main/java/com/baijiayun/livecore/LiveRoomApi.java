/*
 * Declares the HTTP endpoints the live room client calls through Retrofit: room entry, rewards and
 * payment, document, homework and cloud-file uploads, study-room questions, study reports, quizzes
 * and red packets. Each method stands for one request. Form POSTs take a map of fields, uploads
 * take a prebuilt RequestBody, and GETs take a query map or single query values. Most replies
 * arrive as LPShortResult, with either a typed model or a raw Gson tree as payload. Four methods
 * take their target URL at call time rather than a fixed path.
 */
package com.baijiayun.livecore;

import com.baijiayun.livecore.models.LPChatFileModel;
import com.baijiayun.livecore.models.LPCheckRecordStatusModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.LPQuizListModel;
import com.baijiayun.livecore.models.LPQuizModel;
import com.baijiayun.livecore.models.LPQuizUrlModel;
import com.baijiayun.livecore.models.LPStudyRoomQuestionModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPWarmingUpVideoModel;
import com.baijiayun.livecore.models.PublishRedPacketModel;
import com.baijiayun.livecore.models.RobRedPacketModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.cloudfile.LPResCloudFileAllModel;
import com.baijiayun.livecore.models.file.homework.LPResDownloadBackModel;
import com.baijiayun.livecore.models.file.homework.LPUploadHomeworkModel;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveDataModel;
import com.baijiayun.livecore.models.httpresponse.LPLiveCardResModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.models.livereward.LPRewardCountResponse;
import com.baijiayun.livecore.models.roomresponse.LPExpReportProgressModel;
import com.baijiayun.livecore.models.roomresponse.LPExpReportTaskModel;
import com.baijiayun.livecore.models.roomresponse.LPRemarkInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResSellProductModel;
import com.baijiayun.network.model.LPShortResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Retrofit interface for the room's HTTP endpoints. Paths without a leading slash are resolved
 * against the base URL of the Retrofit instance that creates it. Every endpoint except
 * downloadFile returns Observable, so the call adapter registered on that instance must support Observable.
 */
public interface LiveRoomApi {

    @POST("appapi/room/getEntranceInfo")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getEntranceInfo(@FieldMap Map<String, String> params);

    /**
     * GET variant: the map is appended as URL-encoded query parameters instead of a form body.
     */
    @GET("appapi/room/getGraphicLiveList")
    Observable<LPShortResult<LPGraphicLiveDataModel>> getGraphicLiveList(@QueryMap Map<String, String> params);

    /**
     * Wrapping the result in Response means the Observable also emits for non-2xx statuses instead
     * of failing with HttpException. Callers must check isSuccessful() and can read status and
     * headers, which the plain LPShortResult methods hide.
     */
    @POST("appapi/room/enter")
    @FormUrlEncoded
    Observable<Response<LPShortResult<JsonElement>>> enterRoom(@FieldMap Map<String, String> params);

    /**
     * Same return shape as enterRoom, so both entry paths can feed one response handler.
     */
    @POST("appapi/room/quickenter")
    @FormUrlEncoded
    Observable<Response<LPShortResult<JsonElement>>> quickEnterRoom(@FieldMap Map<String, String> params);

    @POST("appapi/room/getRoomBroadcast")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getRoomBroadcast(@FieldMap Map<String, String> params);

    /**
     * The reward endpoints from here on return their payload either as a raw JsonObject, for the
     * caller to pick fields from, or as a typed model such as LPRewardCountResponse or
     * LPRechargeParamsModel.
     */
    @POST("appapi/reward/getPayStatus")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getPayStatus(@FieldMap Map<String, String> params);

    @POST("appapi/reward/checkPhoneCodeAndroid")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> checkPhoneCodeAndroid(@FieldMap Map<String, String> params);

    /**
     * 获取打赏配置
     *
     * @param room_id 房间号
     * @return Observable
     */
    @Headers("Mock: false")
    @GET("appapi/reward/getRewardConfig")
    Observable<LPShortResult<JsonArray>> getRewardConfig(@Query("room_id") String room_id);

    /**
     * Path under web/ rather than appapi/, but resolved against the same base URL. The payload is
     * parsed into the same model as getExpReportProgress.
     */
    @POST("web/award/saveAwardContact")
    @FormUrlEncoded
    Observable<LPShortResult<LPExpReportProgressModel>> saveAwardContact(@FieldMap Map<String, String> params);


    @POST("appapi/room/getPlaybackStatus")
    @FormUrlEncoded
    Observable<LPShortResult<LPPlaybackProcessStatusModel>> getPlaybackStatus(@FieldMap Map<String, String> params);

    @POST("appapi/reward/getUserAccount")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getUserAccount(@FieldMap Map<String, String> params);

    /**
     * A null room_id makes Retrofit leave the query parameter out entirely rather than send an
     * empty value.
     */
    @GET("appapi/reward/getRoomTodayReward")
    Observable<LPShortResult<LPRewardCountResponse>> getRoomTodayReward(@Query("room_id") String room_id);

    @POST("appapi/reward/charge")
    @FormUrlEncoded
    Observable<LPShortResult<LPRechargeParamsModel>> charge(@FieldMap Map<String, String> params);

    @POST("appapi/video/getWarmingUpVideoList")
    @FormUrlEncoded
    Observable<LPShortResult<LPWarmingUpVideoModel>> getWarmingUpVideoList(@FieldMap Map<String, String> params);

    @POST("appapi/reward/send")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> sendReward(@FieldMap Map<String, String> params);

    @POST("appapi/reward/createOrder")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> createRewardOrder(@FieldMap Map<String, String> params);

    @POST("appapi/room/getRoomBranchHallInfo")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getRoomBranchHallInfo(@FieldMap Map<String, String> params);

    /**
     * A RequestBody parameter is sent as-is, with no converter, so its own content type (for
     * example a multipart form built by the caller) decides the encoding. The other upload methods
     * work the same way.
     */
    @POST("appapi/doc/upload")
    Observable<LPShortResult<LPUploadDocModel>> uploadDoc(@Body RequestBody body);

    @POST("appapi/doc/uploadTemporaryImage")
    Observable<LPShortResult<LPUploadDocModel>> uploadTemporaryImage(@Body RequestBody body);

    /**
     * The payload is a plain String, not a model.
     */
    @POST("appapi/detection/upload")
    Observable<LPShortResult<String>> uploadDetection(@Body RequestBody body);

    /**
     * The declared element type is Void, so no payload is read from this reply.
     */
    @POST("appapi/detection/saveDeviceInfo")
    @FormUrlEncoded
    Observable<Void> uploadDeviceInfo(@FieldMap Map<String, String> params);

    @POST("appapi/doc/getProgress")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getDocProgress(@FieldMap Map<String, String> params);

    @POST("appapi/doc/deleteVideo")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> deleteVideo(@FieldMap Map<String, String> params);

    @POST("appapi/doc/getVideoDocList")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getVideoDocList(@FieldMap Map<String, String> params);

    @POST("appapi/doc/uploadChatFile")
    Observable<LPShortResult<LPUploadDocModel>> uploadChatFile(@Body RequestBody body);

    @POST("appapi/room/getRoomGoodInfo")
    @FormUrlEncoded
    Observable<LPShortResult<LPLiveProductModel>> getRoomGoodInfo(@FieldMap Map<String, String> params);

    @POST("appapi/room/getRoomGoodsList")
    @FormUrlEncoded
    Observable<LPShortResult<LPResSellProductModel>> getRoomGoodsList(@FieldMap Map<String, String> params);

    @POST("appapi/room/getSelfStudyTip")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getSelfStudyTip(@FieldMap Map<String, String> params);

    @POST("appapi/room/checkRecordStatus")
    @FormUrlEncoded
    Observable<LPShortResult<LPCheckRecordStatusModel>> checkRecordStatus(@FieldMap Map<String, String> params);

    @POST("appapi/room/sortRoomGoods")
    @FormUrlEncoded
    Observable<LPShortResult<Boolean>> sortRoomGoods(@FieldMap Map<String, String> params);

    /**
     * Unlike the map-based calls, fields are passed one by one. A null argument is skipped by
     * Retrofit rather than rejected.
     */
    @POST("appapi/room/listLiveCard")
    @FormUrlEncoded
    Observable<LPShortResult<LPLiveCardResModel>> listLiveCard(@Field("room_id") String room_id, @Field("id") String id);

    @POST("appapi/doc/uploadHomework")
    Observable<LPShortResult<LPUploadHomeworkModel>> uploadHomework(@Body RequestBody body);

    @POST("appapi/doc/downloadHomework")
    @FormUrlEncoded
    Observable<LPShortResult<LPResDownloadBackModel>> downloadHomework(@FieldMap Map<String, String> params);

    /**
     * Object payload: the reply data is left untyped, because callers only need the result
     * wrapper.
     */
    @POST("appapi/doc/deleteHomework")
    @FormUrlEncoded
    Observable<LPShortResult<Object>> deleteHomework(@FieldMap Map<String, String> params);

    @POST("appapi/doc/getPPTRemark")
    @FormUrlEncoded
    Observable<LPShortResult<LPRemarkInfoModel>> getPPTRemark(@FieldMap Map<String, String> params);

    @POST("appapi/questionnaire/isNeedFill")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> isNeedFill(@FieldMap Map<String, String> params);

    @POST("web/course/getExpReportTask")
    @FormUrlEncoded
    Observable<LPShortResult<LPExpReportTaskModel>> getExpReportTask(@FieldMap Map<String, String> params);

    @POST("web/course/getExpReportProgress")
    @FormUrlEncoded
    Observable<LPShortResult<LPExpReportProgressModel>> getExpReportProgress(@FieldMap Map<String, String> params);

    @POST("appapi/doc/refreshDocList")
    @FormUrlEncoded
    Observable<LPShortResult<Object>> refreshDocList(@FieldMap Map<String, String> params);

    @POST("appapi/doc/deleteCloudFile")
    @FormUrlEncoded
    Observable<LPShortResult<Object>> deleteCloudFile(@FieldMap Map<String, String> params);

    /**
     * Returns the stored file's model, which getCloudFileListV2 also lists.
     */
    @POST("appapi/doc/uploadCloudFile")
    Observable<LPShortResult<LPCloudFileModel>> uploadCloudFile(@Body RequestBody body);


    @POST("appapi/doc/cloudFileListV2")
    @FormUrlEncoded
    Observable<LPShortResult<LPResCloudFileAllModel>> getCloudFileListV2(@FieldMap Map<String, String> params);

    @GET
    Observable<Void> reportUrl(@Url String url, @QueryMap Map<String, String> params);

    @POST("web/room/getRoomEnterUrl")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getRoomEnterUrl(@FieldMap Map<String, String> params);

    /**
     * Same shape as reportUrl: the target comes from the caller and no payload is read.
     */
    @GET
    Observable<Void> pingUrl(@Url String url, @QueryMap Map<String, String> params);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @POST("appapi/coach/getQuestionNotAnswer")
    @FormUrlEncoded
    Observable<LPShortResult<LPStudyRoomQuestionModel>> getQuestionNotAnswer(@FieldMap Map<String, String> params);

    /**
     * The payload is a list, so an empty list is a valid answer, unlike getQuestionNotAnswer,
     * which yields one model.
     */
    @POST("appapi/coach/getQuestionAndAnswerList")
    @FormUrlEncoded
    Observable<LPShortResult<List<LPStudyRoomQuestionModel>>> getQuestionAndAnswerList(@FieldMap Map<String, String> params);

    @POST("appapi/coach/recallQuestion")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> recallQuestion(@FieldMap Map<String, String> params);

    /**
     * Sent as a caller-built body, not form fields, unlike the other coach calls.
     */
    @POST("appapi/coach/storeQuestion")
    Observable<LPShortResult<JsonObject>> storeQuestion(@Body RequestBody body);

    /**
     * The long roomId is turned into its decimal string for the query, and a null token drops that
     * parameter.
     */
    @GET("appapi/room/getVirtualChatArtJsonFileUrl")
    Observable<LPShortResult<LPChatFileModel>> getVirtualChatArtJsonFileUrl(@Query("room_id") long roomId, @Query("token") String token);

    /**
     * The study-report and task-segment GETs all pass their arguments as query strings and hand
     * back a raw JsonObject for the caller to parse.
     */
    @GET("appapi/study_report/studyReportInfo")
    Observable<LPShortResult<JsonObject>> getStudyReportInfo(@QueryMap Map<String, String> params);

    @GET("appapi/study_report/createStudentReport")
    Observable<LPShortResult<JsonObject>> createStudentReport(@QueryMap Map<String, String> params);

    @GET("appapi/study_report/studyReportList")
    Observable<LPShortResult<JsonObject>> getStudyReportList(@QueryMap Map<String, String> params);

    @GET("appapi/task_state_segment/info")
    Observable<LPShortResult<JsonObject>> getTaskStateSegmentInfo(@QueryMap Map<String, String> params);

    /**
     * Chat helpers: quick-reply lookup and reporting both return raw JsonObject payloads.
     */
    @POST("appapi/room/getChatQuickReplyList")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getChatQuickReplyList(@FieldMap Map<String, String> params);

    @POST("appapi/room/roomChatReport")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> roomChatReport(@FieldMap Map<String, String> params);

    @POST("appapi/doc/getImage")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getImage(@FieldMap Map<String, String> params);

    /**
     * Uploads an Excel file as a caller-built body, under the web/ quiz paths used by the calls
     * below.
     */
    @POST("web/quiz/importExcel")
    Observable<LPShortResult<JsonObject>> importQuizExcel(@Body RequestBody body);

    @POST
    Observable<LPShortResult<Object>> postToUrl(@Url String url, @Body RequestBody body);

    /**
     * The quiz calls take form fields and differ only in path and payload model. getQuizInfo and
     * getQuizDetail share LPQuizModel, and saveQuiz and deleteQuiz return raw JsonObject.
     */
    @POST("web/quiz/getExportUrl")
    @FormUrlEncoded
    Observable<LPShortResult<LPQuizUrlModel>> getQuizExportUrl(@FieldMap Map<String, String> params);

    @POST("web/quiz/getQuizInfo")
    @FormUrlEncoded
    Observable<LPShortResult<LPQuizModel>> getQuizInfo(@FieldMap Map<String, String> params);

    @POST("web/quiz/saveQuiz")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> saveQuiz(@FieldMap Map<String, String> params);

    @POST("web/quiz/getQuizDetail")
    @FormUrlEncoded
    Observable<LPShortResult<LPQuizModel>> getQuizDetail(@FieldMap Map<String, String> params);

    @POST("web/quiz/listQuiz")
    @FormUrlEncoded
    Observable<LPShortResult<LPQuizListModel>> listQuiz(@FieldMap Map<String, String> params);

    @POST("web/quiz/deleteQuiz")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> deleteQuiz(@FieldMap Map<String, String> params);


    /**
     * Publishing a red packet returns PublishRedPacketModel, while grabbing one through
     * addPackageRecord returns RobRedPacketModel.
     */
    @POST("web/red_package/create")
    @FormUrlEncoded
    Observable<LPShortResult<PublishRedPacketModel>> createRedPacket(@FieldMap Map<String, String> params);

    @POST("web/red_package/addPackageRecord")
    @FormUrlEncoded
    Observable<LPShortResult<RobRedPacketModel>> addPackageRecord(@FieldMap Map<String, String> params);

    /**
     * The rank list comes back as raw JsonObject, not a model.
     */
    @POST("web/red_package/getPackageRankList")
    @FormUrlEncoded
    Observable<LPShortResult<JsonObject>> getPackageRankList(@FieldMap Map<String, String> params);

}
