/*
 * Retrofit declarations for the playback and video endpoints, plus calls to the log and statistics
 * servers. Methods with a fixed path resolve against the Retrofit base URL. Methods taking an @Url
 * parameter use that full address instead. Most of the form-encoded POSTs return an Observable of
 * LPShortResult around the parsed model. The comment endpoints also need an Authorization header.
 * The download methods return a plain Call, so the caller decides when and on which thread to
 * execute it.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.playback.bean.ExpressionData;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.mixplayback.PBMixedInfoModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.videoplayer.bean.AlbumInfoListModel;
import com.baijiayun.videoplayer.bean.AlbumInfoModel;
import com.baijiayun.videoplayer.bean.CloudVideoItem;
import com.baijiayun.videoplayer.bean.RedPacketBean;
import com.baijiayun.videoplayer.bean.RedPacketConfigBean;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Nothing here runs on its own; Retrofit builds the implementation, and each method issues a
 * request only once its Observable is subscribed or its Call is executed.
 */
public interface APIService {

  @GET
  Observable<Response<ResponseBody>> getXorSourceData(@Url String url, @Header("Range") String range);//断点续传

  @Streaming
  @GET
  Call<ResponseBody> downloadFile(@Url String fileUrl);

  /**
   * Same streamed download, with extra request headers given per call.
   */
  @Streaming
  @GET
  Call<ResponseBody> downloadFile(@Url String fileUrl, @HeaderMap Map<String, String> headers);

  //请求播放历史回放房间信息
  @FormUrlEncoded
  @POST("appapi/playback/getPlayInfo")
  Observable<LPShortResult<PBRoomData>> getLoadRoomInfoObservable(@FieldMap Map<String, String> param);

  //请求云端录制的回放信息视频信息(包括视频回放地址)
  @FormUrlEncoded
  @POST("appapi/playback/getVideoPlayInfo")
  Observable<LPShortResult<CloudVideoItem>> getCloudVideoItem(@FieldMap Map<String, String> param);

  //请求点播视频信息
  @FormUrlEncoded
  @POST("vod/video/getPlayUrl")
  Observable<LPShortResult<VideoItem>> getLoadVideoInfoObservable(@FieldMap Map<String, String> param);

  //请求点播视频的问答
  @FormUrlEncoded
  @POST("appapi/video/getVideoQuizList")
  Observable<LPShortResult<VideoQuizListModel>> getVideoQuizList(@FieldMap Map<String, String> param);

  //获取点播视频的评论列表，需要鉴权
  @FormUrlEncoded
  @POST("appapi/video/listVideoComment")
  Observable<LPShortResult<LPCommentDataModel>> getVideoCommentList(@Header("Authorization") String authorization, @FieldMap Map<String, String> param);

  //发表点播视频的评论，需要鉴权
  @FormUrlEncoded
  @POST("appapi/video/addVideoComment")
  Observable<LPShortResult<Boolean>> postComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> param);

  //删除点播视频的评论，需要鉴权
  @FormUrlEncoded
  @POST("appapi/video/delVideoComment")
  Observable<LPShortResult<Boolean>> deleteComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> param);

  //点赞点播视频的评论，需要鉴权
  @FormUrlEncoded
  @POST("appapi/video/likeVideoComment")
  Observable<LPShortResult<Boolean>> likeComment(@Header("Authorization") String authorization, @FieldMap Map<String, String> param);

  //上传ijk播放器流程日志
  @Multipart
  @POST
  Observable<ResponseBody> uploadIjkLog(@Url String url, @PartMap Map<String, String> headers,
                                        @PartMap Map<String, RequestBody> files);

  //保存点播视频问答的答案记录
  @FormUrlEncoded
  @POST("appapi/video/saveVideoQuizStuAnswer")
  Observable<LPShortResult<String>> saveVideoQuizAnswer(@FieldMap Map<String, String> param);

  //向日志服务器上报数据
  @Headers({
          "x-log-apiversion: 0.6.0",
          "Content-Type: application/json"
  })
  @POST
  Observable<ResponseBody> requestToAliYunLogServer(@Url String url, @Header("x-log-bodyrawsize") String length, @Body RequestBody body);

  //向统计服务器上报数据
  @GET("/gs.gif")
  Observable<ResponseBody> requestToStatisticsServer(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> param);

  /**
   * Works like requestToStatisticsServer but takes the full target URL. The fixed "/gs.gif" path
   * there starts with a slash, so it resolves against the host root and drops any path in the base
   * URL.
   */
  @GET
  Observable<ResponseBody> requestCustomToStatisticsServer(@Url String url, @Header("User-Agent") String userAgent, @QueryMap Map<String, String> param);

  //上报SDK版本号
  @GET
  Observable<ResponseBody> reportSDKVersion(@Url String url, @QueryMap Map<String, String> param);

  //返回视频关键帧模型
  @FormUrlEncoded
  @POST("appapi/video/listVideoKeyFrame")
  Observable<LPShortResult<KeyFrameModel>> getKeyFrameModel(@FieldMap Map<String, String> param);

  //获取回放课程的课程大纲
  @FormUrlEncoded
  @POST("appapi/playback/getRoomOutline")
  Observable<LPShortResult<RoomOutlineListBean>> getRoomOutline(@FieldMap Map<String, String> param);

  //获取播放器表情列表
  @FormUrlEncoded
  @POST("appapi/playback/getExpressionInfo")
  Observable<LPShortResult<ExpressionData>> getEmojiInfoObservable(@FieldMap Map<String, String> param);

  //获取点播视频合集列表
  @FormUrlEncoded
  @POST("appapi/video/albumInfo")
  Observable<LPShortResult<AlbumInfoListModel>> getVideoAlbumInfo(@FieldMap Map<String, String> param);

  //获取点播视频合集详情
  @FormUrlEncoded
  @POST("appapi/video/playInfoByAlbum")
  Observable<LPShortResult<AlbumInfoModel>> getPlayInfoByAlbum(@FieldMap Map<String, String> param);

  //获取回放合集列表
  @FormUrlEncoded
  @POST("appapi/playback/albumInfo")
  Observable<LPShortResult<AlbumInfoListModel>> getPlaybackAlbumInfo(@FieldMap Map<String, String> param);

  //获取回放红包配置
  @FormUrlEncoded
  @POST("appapi/playback/getRedPackageConfig")
  Observable<LPShortResult<RedPacketConfigBean>> getRedPackageConfig(@FieldMap Map<String, String> param);

  //获取领取红包信息
  @FormUrlEncoded
  @POST("appapi/playback/receiveRedPackage")
  Observable<LPShortResult<RedPacketBean>> receiveRedPackage(@FieldMap Map<String, String> param);

  //获取合堂回放信息
  @FormUrlEncoded
  @POST("appapi/mixed_playback/getInfo")
  Observable<LPShortResult<PBMixedInfoModel>> getPBMixedInfoObservable(@FieldMap Map<String, String> param);
}
