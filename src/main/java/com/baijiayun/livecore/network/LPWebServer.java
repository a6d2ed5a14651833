package com.baijiayun.livecore.network;

import android.content.Context;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomApi;
import com.baijiayun.livecore.models.LPBranchHallListInfo;
import com.baijiayun.livecore.models.LPChatFileModel;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.LPStudyReportModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPWarmingUpVideoModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.request.LPSDKReportModel;
import com.baijiayun.livecore.models.studyreport.LPStudyReportInfo;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.network.EmptyResponseCallAdapterFactory;
import com.baijiayun.network.LPGsonConverterFactory;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.OkHttpHelper;
import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.network.model.ProgressModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The room's web server: the LiveRoomApi calls the room makes, at the given base URL. Replies whose
 * errNo is not 0 fail with an LPError of that number.
 */
public class LPWebServer {
    private final LiveRoomApi api;

    public LPWebServer(Context context, String baseUrl) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClientSingleton.getInstance())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(LPGsonConverterFactory.create(LPJsonUtils.gson))
                .build()
                .create(LiveRoomApi.class);
    }

    private static <T> T data(LPShortResult<T> result) throws LPError {
        if (result.errNo != 0) {
            throw new LPError(result.errNo, result.message);
        }
        return result.data;
    }

    private static Map<String, String> roomParams(String roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("token", token);
        return params;
    }

    public Observable<LPEnterRoomNative> enterRoom(long roomId, LPUserModel user) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("user_number", user.number);
        params.put("user_name", user.name);
        params.put("user_avatar", user.avatar == null ? "" : user.avatar);
        params.put("user_role", String.valueOf(user.type.getType()));
        params.put("group_id", String.valueOf(user.groupId));
        return api.enterRoom(params).map(response -> {
            if (response.body() == null) {
                throw new LPError(response.code(), response.message());
            }
            return LPJsonUtils.gson.fromJson(data(response.body()), LPEnterRoomNative.class);
        });
    }

    public Observable<LPWarmingUpVideoModel> requestWarmingUpVideo(String roomId, String token) {
        return api.getWarmingUpVideoList(roomParams(roomId, token)).map(LPWebServer::data);
    }

    public Observable<LPChatFileModel> requestVirtualChatFileUrl(long roomId, String token) {
        return api.getVirtualChatArtJsonFileUrl(roomId, token).map(LPWebServer::data);
    }

    public Observable<LPPlaybackProcessStatusModel> requestPlaybackProcessStatus(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        return api.getPlaybackStatus(params).map(LPWebServer::data);
    }

    /**
     * The id of the broadcast room this room is broadcast to, "" or "0" for none.
     */
    public Observable<String> requestBroadcastRoomId(String roomId, String token) {
        return api.getRoomBroadcast(roomParams(roomId, token))
                .map(result -> data(result).get("broadcast_room_id").getAsString());
    }

    public Observable<List<LPBranchHallListInfo>> requestBranchHallList(String roomId, String name, String number, String avatar, String token) {
        Map<String, String> params = roomParams(roomId, token);
        params.put("user_name", name);
        params.put("user_number", number);
        params.put("user_avatar", avatar == null ? "" : avatar);
        return api.getRoomBranchHallInfo(params).map(result -> LPJsonUtils.gson.<List<LPBranchHallListInfo>>fromJson(
                data(result).get("list"), new TypeToken<List<LPBranchHallListInfo>>() {
                }.getType()));
    }

    public Observable<List<LPMediaCoursewareModel>> requestMediaCoursewareList(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        return api.getVideoDocList(params).map(result -> LPJsonUtils.gson.<List<LPMediaCoursewareModel>>fromJson(
                data(result).get("list"), new TypeToken<List<LPMediaCoursewareModel>>() {
                }.getType()));
    }

    public Observable<Object> reportSDK(String url, LPSDKReportModel model) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : LPJsonUtils.toJsonObject(model).entrySet()) {
            params.put(entry.getKey(), entry.getValue().getAsString());
        }
        return api.reportUrl(url, params).cast(Object.class);
    }

    public Observable<ProgressModel> downloadFile(String url, File file) {
        return OkHttpHelper.getObservableOfDownloadProgress(api.downloadFile(url), file);
    }

    // group class: images of the room, study reports

    public Observable<LPUploadDocModel> uploadTemporaryImage(String path) {
        File file = new File(path);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
        return api.uploadTemporaryImage(body).map(LPWebServer::data);
    }

    /**
     * Starts making the room's study reports; emits the task's number.
     */
    public Observable<String> createStudyReport(String roomId, String token) {
        return api.createStudentReport(roomParams(roomId, token)).map(result -> data(result).get("task_no").getAsString());
    }

    /**
     * The task's state: -1 unknown, 3 done, 4 failed, otherwise under way.
     */
    public Observable<Integer> requestTaskState(String roomId, String token, String taskNo) {
        Map<String, String> params = roomParams(roomId, token);
        params.put("task_no", taskNo);
        return api.getTaskStateSegmentInfo(params).map(result -> data(result).get("state").getAsInt());
    }

    public Observable<List<LPStudyReportModel>> requestStudyReportList(String roomId, String token) {
        return api.getStudyReportList(roomParams(roomId, token)).map(result -> LPJsonUtils.gson.<List<LPStudyReportModel>>fromJson(
                data(result).get("list"), new TypeToken<List<LPStudyReportModel>>() {
                }.getType()));
    }

    public Observable<LPStudyReportInfo> requestStudyReportInfo(String roomId, String token, String whiteboardUrl) {
        Map<String, String> params = roomParams(roomId, token);
        params.put("whiteboard_url", whiteboardUrl);
        return api.getStudyReportInfo(params).map(result -> LPJsonUtils.gson.fromJson(data(result), LPStudyReportInfo.class));
    }
}
