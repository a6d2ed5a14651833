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

import yw.b0_2;

/**
 * Retrofit interface for the room's HTTP endpoints. Paths without a leading slash are resolved
 * against the base URL of the Retrofit instance that creates it. Every endpoint except
 * downloadFile returns b0_2, so the call adapter registered on that instance must support b0_2.
 */
public interface LiveRoomApi {

    @POST("appapi/room/getEntranceInfo")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getEntranceInfo(@FieldMap Map<String, String> params);

    @GET("appapi/room/getGraphicLiveList")
    b0_2<LPShortResult<LPGraphicLiveDataModel>> getGraphicLiveList(@QueryMap Map<String, String> params);

    /**
     * The result is wrapped in Response so the caller can read the HTTP status code and headers as
     * well as the parsed body. The body is null when the status is not 2xx.
     */
    @POST("appapi/room/enter")
    @FormUrlEncoded
    b0_2<Response<LPShortResult<so.l_2>>> enterRoom(@FieldMap Map<String, String> params);

    /**
     * Has the same Response wrapping as enterRoom, so both entry paths expose status and headers
     * in the same way.
     */
    @POST("appapi/room/quickenter")
    @FormUrlEncoded
    b0_2<Response<LPShortResult<so.l_2>>> quickEnterRoom(@FieldMap Map<String, String> params);

    @POST("appapi/room/getRoomBroadcast")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getRoomBroadcast(@FieldMap Map<String, String> params);

    @POST("appapi/reward/getPayStatus")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getPayStatus(@FieldMap Map<String, String> params);

    @POST("appapi/reward/checkPhoneCodeAndroid")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> checkPhoneCodeAndroid(@FieldMap Map<String, String> params);

    /**
     * 获取打赏配置
     *
     * @param room_id 房间号
     * @return Observable
     */
    @Headers("Mock: false")
    @GET("appapi/reward/getRewardConfig")
    b0_2<LPShortResult<so.i_2>> getRewardConfig(@Query("room_id") String room_id);

    @POST("web/award/saveAwardContact")
    @FormUrlEncoded
    b0_2<LPShortResult<LPExpReportProgressModel>> saveAwardContact(@FieldMap Map<String, String> params);


    @POST("appapi/room/getPlaybackStatus")
    @FormUrlEncoded
    b0_2<LPShortResult<LPPlaybackProcessStatusModel>> getPlaybackStatus(@FieldMap Map<String, String> params);

    @POST("appapi/reward/getUserAccount")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getUserAccount(@FieldMap Map<String, String> params);

    /**
     * If room_id is null, Retrofit leaves the query parameter out instead of sending an empty
     * value.
     */
    @GET("appapi/reward/getRoomTodayReward")
    b0_2<LPShortResult<LPRewardCountResponse>> getRoomTodayReward(@Query("room_id") String room_id);

    @POST("appapi/reward/charge")
    @FormUrlEncoded
    b0_2<LPShortResult<LPRechargeParamsModel>> charge(@FieldMap Map<String, String> params);

    @POST("appapi/video/getWarmingUpVideoList")
    @FormUrlEncoded
    b0_2<LPShortResult<LPWarmingUpVideoModel>> getWarmingUpVideoList(@FieldMap Map<String, String> params);

    @POST("appapi/reward/send")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> sendReward(@FieldMap Map<String, String> params);

    @POST("appapi/reward/createOrder")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> createRewardOrder(@FieldMap Map<String, String> params);

    @POST("appapi/room/getRoomBranchHallInfo")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getRoomBranchHallInfo(@FieldMap Map<String, String> params);

    @POST("appapi/doc/upload")
    b0_2<LPShortResult<LPUploadDocModel>> uploadDoc(@Body RequestBody body);

    @POST("appapi/doc/uploadTemporaryImage")
    b0_2<LPShortResult<LPUploadDocModel>> uploadTemporaryImage(@Body RequestBody body);

    @POST("appapi/detection/upload")
    b0_2<LPShortResult<String>> uploadDetection(@Body RequestBody body);

    /**
     * The declared Void type means the response body is discarded. Only success or failure of the
     * call reaches the caller.
     */
    @POST("appapi/detection/saveDeviceInfo")
    @FormUrlEncoded
    b0_2<Void> uploadDeviceInfo(@FieldMap Map<String, String> params);

    @POST("appapi/doc/getProgress")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getDocProgress(@FieldMap Map<String, String> params);

    @POST("appapi/doc/deleteVideo")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> deleteVideo(@FieldMap Map<String, String> params);

    @POST("appapi/doc/getVideoDocList")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getVideoDocList(@FieldMap Map<String, String> params);

    @POST("appapi/doc/uploadChatFile")
    b0_2<LPShortResult<LPUploadDocModel>> uploadChatFile(@Body RequestBody body);

    @POST("appapi/room/getRoomGoodInfo")
    @FormUrlEncoded
    b0_2<LPShortResult<LPLiveProductModel>> getRoomGoodInfo(@FieldMap Map<String, String> params);

    @POST("appapi/room/getRoomGoodsList")
    @FormUrlEncoded
    b0_2<LPShortResult<LPResSellProductModel>> getRoomGoodsList(@FieldMap Map<String, String> params);

    @POST("appapi/room/getSelfStudyTip")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getSelfStudyTip(@FieldMap Map<String, String> params);

    @POST("appapi/room/checkRecordStatus")
    @FormUrlEncoded
    b0_2<LPShortResult<LPCheckRecordStatusModel>> checkRecordStatus(@FieldMap Map<String, String> params);

    @POST("appapi/room/sortRoomGoods")
    @FormUrlEncoded
    b0_2<LPShortResult<Boolean>> sortRoomGoods(@FieldMap Map<String, String> params);

    @POST("appapi/room/listLiveCard")
    @FormUrlEncoded
    b0_2<LPShortResult<LPLiveCardResModel>> listLiveCard(@Field("room_id") String room_id, @Field("id") String id);

    @POST("appapi/doc/uploadHomework")
    b0_2<LPShortResult<LPUploadHomeworkModel>> uploadHomework(@Body RequestBody body);

    @POST("appapi/doc/downloadHomework")
    @FormUrlEncoded
    b0_2<LPShortResult<LPResDownloadBackModel>> downloadHomework(@FieldMap Map<String, String> params);

    @POST("appapi/doc/deleteHomework")
    @FormUrlEncoded
    b0_2<LPShortResult<Object>> deleteHomework(@FieldMap Map<String, String> params);

    @POST("appapi/doc/getPPTRemark")
    @FormUrlEncoded
    b0_2<LPShortResult<LPRemarkInfoModel>> getPPTRemark(@FieldMap Map<String, String> params);

    @POST("appapi/questionnaire/isNeedFill")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> isNeedFill(@FieldMap Map<String, String> params);

    @POST("web/course/getExpReportTask")
    @FormUrlEncoded
    b0_2<LPShortResult<LPExpReportTaskModel>> getExpReportTask(@FieldMap Map<String, String> params);

    @POST("web/course/getExpReportProgress")
    @FormUrlEncoded
    b0_2<LPShortResult<LPExpReportProgressModel>> getExpReportProgress(@FieldMap Map<String, String> params);

    @POST("appapi/doc/refreshDocList")
    @FormUrlEncoded
    b0_2<LPShortResult<Object>> refreshDocList(@FieldMap Map<String, String> params);

    @POST("appapi/doc/deleteCloudFile")
    @FormUrlEncoded
    b0_2<LPShortResult<Object>> deleteCloudFile(@FieldMap Map<String, String> params);

    @POST("appapi/doc/uploadCloudFile")
    b0_2<LPShortResult<LPCloudFileModel>> uploadCloudFile(@Body RequestBody body);


    @POST("appapi/doc/cloudFileListV2")
    @FormUrlEncoded
    b0_2<LPShortResult<LPResCloudFileAllModel>> getCloudFileListV2(@FieldMap Map<String, String> params);

    @GET
    b0_2<Void> reportUrl(@Url String url, @QueryMap Map<String, String> params);

    @POST("web/room/getRoomEnterUrl")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getRoomEnterUrl(@FieldMap Map<String, String> params);

    @GET
    b0_2<Void> pingUrl(@Url String url, @QueryMap Map<String, String> params);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @POST("appapi/coach/getQuestionNotAnswer")
    @FormUrlEncoded
    b0_2<LPShortResult<LPStudyRoomQuestionModel>> getQuestionNotAnswer(@FieldMap Map<String, String> params);

    @POST("appapi/coach/getQuestionAndAnswerList")
    @FormUrlEncoded
    b0_2<LPShortResult<List<LPStudyRoomQuestionModel>>> getQuestionAndAnswerList(@FieldMap Map<String, String> params);

    @POST("appapi/coach/recallQuestion")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> recallQuestion(@FieldMap Map<String, String> params);

    @POST("appapi/coach/storeQuestion")
    b0_2<LPShortResult<so.n_2>> storeQuestion(@Body RequestBody body);

    /**
     * roomId is a primitive long, so room_id is always sent. Only a null token is dropped from the
     * query.
     */
    @GET("appapi/room/getVirtualChatArtJsonFileUrl")
    b0_2<LPShortResult<LPChatFileModel>> getVirtualChatArtJsonFileUrl(@Query("room_id") long roomId, @Query("token") String token);

    @GET("appapi/study_report/studyReportInfo")
    b0_2<LPShortResult<so.n_2>> getStudyReportInfo(@QueryMap Map<String, String> params);

    @GET("appapi/study_report/createStudentReport")
    b0_2<LPShortResult<so.n_2>> createStudentReport(@QueryMap Map<String, String> params);

    @GET("appapi/study_report/studyReportList")
    b0_2<LPShortResult<so.n_2>> getStudyReportList(@QueryMap Map<String, String> params);

    @GET("appapi/task_state_segment/info")
    b0_2<LPShortResult<so.n_2>> getTaskStateSegmentInfo(@QueryMap Map<String, String> params);

    @POST("appapi/room/getChatQuickReplyList")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getChatQuickReplyList(@FieldMap Map<String, String> params);

    @POST("appapi/room/roomChatReport")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> roomChatReport(@FieldMap Map<String, String> params);

    @POST("appapi/doc/getImage")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getImage(@FieldMap Map<String, String> params);

    @POST("web/quiz/importExcel")
    b0_2<LPShortResult<so.n_2>> importQuizExcel(@Body RequestBody body);

    /**
     * Posts an arbitrary body to a caller-supplied URL, with the same resolution rules as
     * reportUrl. The result is parsed as LPShortResult with an untyped payload, so the caller must
     * interpret the data field itself.
     */
    @POST
    b0_2<LPShortResult<Object>> postToUrl(@Url String url, @Body RequestBody body);

    @POST("web/quiz/getExportUrl")
    @FormUrlEncoded
    b0_2<LPShortResult<LPQuizUrlModel>> getQuizExportUrl(@FieldMap Map<String, String> params);

    @POST("web/quiz/getQuizInfo")
    @FormUrlEncoded
    b0_2<LPShortResult<LPQuizModel>> getQuizInfo(@FieldMap Map<String, String> params);

    @POST("web/quiz/saveQuiz")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> saveQuiz(@FieldMap Map<String, String> params);

    @POST("web/quiz/getQuizDetail")
    @FormUrlEncoded
    b0_2<LPShortResult<LPQuizModel>> getQuizDetail(@FieldMap Map<String, String> params);

    @POST("web/quiz/listQuiz")
    @FormUrlEncoded
    b0_2<LPShortResult<LPQuizListModel>> listQuiz(@FieldMap Map<String, String> params);

    @POST("web/quiz/deleteQuiz")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> deleteQuiz(@FieldMap Map<String, String> params);


    @POST("web/red_package/create")
    @FormUrlEncoded
    b0_2<LPShortResult<PublishRedPacketModel>> createRedPacket(@FieldMap Map<String, String> params);

    @POST("web/red_package/addPackageRecord")
    @FormUrlEncoded
    b0_2<LPShortResult<RobRedPacketModel>> addPackageRecord(@FieldMap Map<String, String> params);

    @POST("web/red_package/getPackageRankList")
    @FormUrlEncoded
    b0_2<LPShortResult<so.n_2>> getPackageRankList(@FieldMap Map<String, String> params);

}
