/*
 * Sends the live room's requests to its web and document servers through a Retrofit proxy of
 * LiveRoomApi and hands back RxJava Observables. Most public methods call one api method and pass
 * the LPShortResult reply through data to unwrap its payload. Several then read one field of a
 * JsonObject or parse a JsonElement with LPJsonUtils.gson. Uploads merge a byte-progress stream
 * with the unwrapped reply. The only state is the proxy and the base URL, both fixed in the
 * constructor and shared by every call on one instance.
 */
package com.baijiayun.livecore.network;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomApi;
import com.baijiayun.livecore.models.LPBranchHallListInfo;
import com.baijiayun.livecore.models.LPChatFileModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPDocumentImageModel;
import com.baijiayun.livecore.models.LPResponseWithProgressMergedModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.cloudfile.LPResCloudFileAllModel;
import com.baijiayun.livecore.models.file.homework.LPUploadHomeworkModel;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.PublishRedPacketModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.models.LPStudyReportModel;
import com.baijiayun.livecore.models.LPWarmingUpVideoModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPResSellProductModel;
import com.baijiayun.livecore.models.request.LPSDKReportModel;
import com.baijiayun.livecore.models.studyreport.LPStudyReportInfo;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.network.EmptyResponseCallAdapterFactory;
import com.baijiayun.network.LPGsonConverterFactory;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.OkHttpHelper;
import com.baijiayun.network.ProgressRequestBody;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The room's web server: the LiveRoomApi calls the room makes, at the given base URL. Replies whose
 * errNo is not 0 fail with an LPError of that number.
 */
public class LPWebServer {
    /**
     * Retrofit proxy built once in the constructor; every request in this class goes through it.
     */
    private final LiveRoomApi api;
    /**
     * Kept after construction because reportUrl receives a full URL rather than a path, so
     * reportProductLinkClick joins this base with its own path.
     */
    private final String baseUrl;

    public LPWebServer(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        // Retrofit asks call adapter factories in the order they were added, so
        // EmptyResponseCallAdapterFactory gets the first chance at each return type before the
        // RxJava2 one; replies are converted with the shared LPJsonUtils.gson. Retrofit rejects a
        // base URL whose path does not end in a slash, so such a base throws here.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClientSingleton.getInstance())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(LPGsonConverterFactory.create(LPJsonUtils.gson))
                .build()
                .create(LiveRoomApi.class);
    }

    /**
     * Any errNo other than 0 throws LPError with the reply's errNo and message, and a throw inside
     * an Observable map ends the stream with onError; errNo 0 returns data unchanged, e.g. errNo 0
     * with data {"list":[...]} yields that object.
     */
    private static <T> T data(LPShortResult<T> result) throws LPError {
        if (result.errNo != 0) {
            throw new LPError(result.errNo, result.message);
        }
        return result.data;
    }

    /**
     * Returns a new mutable map on each call, so callers may add their own keys without touching
     * other requests.
     */
    private static Map<String, String> roomParams(String roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("token", token);
        return params;
    }

    /**
     * Sends the user's fields plus room_id in decimal, e.g. 12345 becomes "12345", then decodes
     * the reply through entered.
     */
    public Observable<LPEnterRoomNative> enterRoom(long roomId, LPUserModel user) {
        Map<String, String> params = userParams(user);
        params.put("room_id", String.valueOf(roomId));
        return entered(api.enterRoom(params));
    }

    /**
     * Enters the room that an entry code names, as the same user.
     */
    public Observable<LPEnterRoomNative> quickEnterRoom(String code, LPUserModel user) {
        // Same user fields as enterRoom, with code in place of room_id.
        Map<String, String> params = userParams(user);
        params.put("code", code);
        return entered(api.quickEnterRoom(params));
    }

    /**
     * user.type must not be null, as its numeric getType value is sent as user_role; a null avatar
     * is sent as "", and end_type is always the enum constant's name, "Android".
     */
    private static Map<String, String> userParams(LPUserModel user) {
        Map<String, String> params = new HashMap<>();
        params.put("user_number", user.number);
        params.put("user_name", user.name);
        params.put("user_avatar", user.avatar == null ? "" : user.avatar);
        params.put("user_role", String.valueOf(user.type.getType()));
        params.put("group_id", String.valueOf(user.groupId));
        params.put("end_type", LPConstants.LPEndType.Android.name());
        return params;
    }

    /**
     * The api returns the raw Retrofit Response, whose body is null when the HTTP status is not
     * successful; that case fails with an LPError carrying the HTTP code and message, e.g. 502.
     * Otherwise data checks errNo first, and only then does Gson map the JsonElement payload onto
     * LPEnterRoomNative.
     */
    private static Observable<LPEnterRoomNative> entered(Observable<Response<LPShortResult<JsonElement>>> entry) {
        return entry.map(response -> {
            if (response.body() == null) {
                throw new LPError(response.code(), response.message());
            }
            return LPJsonUtils.gson.fromJson(data(response.body()), LPEnterRoomNative.class);
        });
    }

    /**
     * Sends room_id and token and emits the unwrapped warming-up video model.
     */
    public Observable<LPWarmingUpVideoModel> requestWarmingUpVideo(String roomId, String token) {
        return api.getWarmingUpVideoList(roomParams(roomId, token)).map(LPWebServer::data);
    }

    /**
     * Passes room id and token straight to the api instead of in a map, then unwraps the reply.
     */
    public Observable<LPChatFileModel> requestVirtualChatFileUrl(long roomId, String token) {
        return api.getVirtualChatArtJsonFileUrl(roomId, token).map(LPWebServer::data);
    }

    /**
     * Sends room_id alone, with no token.
     */
    public Observable<LPPlaybackProcessStatusModel> requestPlaybackProcessStatus(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        return api.getPlaybackStatus(params).map(LPWebServer::data);
    }

    /**
     * The id of the broadcast room this room is broadcast to, "" or "0" for none.
     */
    public Observable<String> requestBroadcastRoomId(String roomId, String token) {
        // Reads broadcast_room_id from the unwrapped JsonObject with getAsString, so a numeric 0
        // in the reply is emitted as the string "0".
        return api.getRoomBroadcast(roomParams(roomId, token))
                .map(result -> data(result).get("broadcast_room_id").getAsString());
    }

    /**
     * The list sits under data's list key. The anonymous TypeToken keeps the element type that
     * erasure would otherwise lose, so Gson builds LPBranchHallListInfo items rather than maps. A
     * null avatar is sent as "".
     */
    public Observable<List<LPBranchHallListInfo>> requestBranchHallList(String roomId, String name, String number, String avatar, String token) {
        Map<String, String> params = roomParams(roomId, token);
        params.put("user_name", name);
        params.put("user_number", number);
        params.put("user_avatar", avatar == null ? "" : avatar);
        return api.getRoomBranchHallInfo(params).map(result -> LPJsonUtils.gson.<List<LPBranchHallListInfo>>fromJson(
                data(result).get("list"), new TypeToken<List<LPBranchHallListInfo>>() {
                }.getType()));
    }

    /**
     * Same list-under-data pattern as the branch halls, keyed by room_id alone.
     */
    public Observable<List<LPMediaCoursewareModel>> requestMediaCoursewareList(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        return api.getVideoDocList(params).map(result -> LPJsonUtils.gson.<List<LPMediaCoursewareModel>>fromJson(
                data(result).get("list"), new TypeToken<List<LPMediaCoursewareModel>>() {
                }.getType()));
    }

    /**
     * Flattens the model's JSON fields into strings, e.g. roomType 2 becomes "2". The reply
     * bypasses data, so its errNo is not checked, and cast only widens the element type to Object.
     */
    public Observable<Object> reportSDK(String url, LPSDKReportModel model) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : LPJsonUtils.toJsonObject(model).entrySet()) {
            params.put(entry.getKey(), entry.getValue().getAsString());
        }
        return api.reportUrl(url, params).cast(Object.class);
    }

    /**
     * Hands the download call and the target file to OkHttpHelper, which turns the transfer into
     * ProgressModel emissions; no errNo check applies.
     */
    public Observable<ProgressModel> downloadFile(String url, File file) {
        return OkHttpHelper.getObservableOfDownloadProgress(api.downloadFile(url), file);
    }

    // live show: the reward account of a token, its recharge orders and rewards

    private static Map<String, String> rewardParams(String roomId, String rewardToken, int amount) {
        // A null reward token is sent as "", and amount goes in decimal.
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("reward_token", rewardToken == null ? "" : rewardToken);
        params.put("amount", String.valueOf(amount));
        return params;
    }

    /**
     * Amount is fixed at 0 because only the balance is read; balance is taken as an int from the
     * unwrapped object.
     */
    public Observable<Integer> requestAccountBalance(String roomId, String rewardToken) {
        return api.getUserAccount(rewardParams(roomId, rewardToken, 0)).map(result -> data(result).get("balance").getAsInt());
    }

    /**
     * Emits the recharge order and its payment parameters from the unwrapped reply.
     */
    public Observable<LPRechargeParamsModel> requestRecharge(String roomId, String rewardToken, int amount) {
        return api.charge(rewardParams(roomId, rewardToken, amount)).map(LPWebServer::data);
    }

    public Observable<Integer> requestSendReward(String roomId, String userNumber, String rewardToken, int amount) {
        // Adds the recipient's user_number to the reward parameters; the emitted value is the
        // reply's balance field as an int.
        Map<String, String> params = rewardParams(roomId, rewardToken, amount);
        params.put("user_number", userNumber);
        return api.sendReward(params).map(result -> data(result).get("balance").getAsInt());
    }

    public Observable<Object> reportProductLinkClick(LPProductLinkClickEventModel model) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", model.roomId);
        params.put("product_link", model.productLink);
        params.put("group_id", String.valueOf(model.groupId));
        params.put("user_name", model.userName);
        params.put("user_number", model.userNumber);
        // Posts to the base URL followed by appapi/room/productLinkClick, which joins correctly
        // only because the base ends in a slash; the reply is not passed through data.
        return api.reportUrl(baseUrl + "appapi/room/productLinkClick", params).cast(Object.class);
    }

    public Observable<PublishRedPacketModel> requestCreateRedPacket(String roomId, String token, int number, int score, int duration) {
        Map<String, String> params = roomParams(roomId, token);
        // The packet count goes under the amount key and the score under score_amount, beside the
        // room parameters and duration.
        params.put("amount", String.valueOf(number));
        params.put("score_amount", String.valueOf(score));
        params.put("duration", String.valueOf(duration));
        return api.createRedPacket(params).map(LPWebServer::data);
    }

    /**
     * A page (from 1) of the room's products; a student is given those on sale.
     */
    public Observable<LPResSellProductModel> requestRoomGoodsList(long roomId, LPConstants.LPUserType userType, int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        // user_role is the type's numeric value; page and pageSize go as decimal strings, e.g.
        // page 1 with pageSize 20 asks for the first 20 products.
        params.put("user_role", String.valueOf(userType.getType()));
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        return api.getRoomGoodsList(params).map(LPWebServer::data);
    }

    /**
     * Uploads the file for the network test; emits this device's IP address as the server saw it.
     */
    public Observable<String> testUploadNetSpeed(File file) {
        // A multipart body with no extra fields and the file under the part name file, sent as
        // octet-stream; unlike upload, it reports no progress.
        return api.uploadDetection(OkHttpHelper.createMultiRequestBody(null, "file", file, MediaType.parse("application/octet-stream")))
                .map(LPWebServer::data);
    }

    // the courseware panel's calls to the document server

    private <T> Observable<LPResponseWithProgressMergedModel<ProgressModel, T>> upload(String path, Map<String, String> params,
                                                                                   Function<RequestBody, Observable<LPShortResult<T>>> call) throws Exception {
        // Builds a progress-tracking multipart body with the params and the file under the part
        // name file; new File does not check that the path exists.
        ProgressRequestBody body = OkHttpHelper.createProgressRequestBody(params, "file", new File(path), MediaType.parse("application/octet-stream"));
        // The request runs on the io scheduler, and its single reply becomes a merged model with
        // null progress and the unwrapped data.
        Observable<LPResponseWithProgressMergedModel<ProgressModel, T>> response = call.apply(body).subscribeOn(Schedulers.io())
                .map(result -> new LPResponseWithProgressMergedModel<>(null, data(result)));
        // Each progress report becomes a merged model with null data, so subscribers tell the two
        // kinds apart by which half is null. Both streams are merged, and observeOn delivers them
        // on the main thread; e.g. a 1000-byte file may give 400/1000, then 1000/1000, then the
        // reply.
        return body.getProgressObservable()
                .map(progress -> new LPResponseWithProgressMergedModel<ProgressModel, T>(new ProgressModel(progress.bytesWritten, progress.totalBytes), null))
                .mergeWith(response).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadDocModel>> uploadDocument(long roomId, String path, boolean isAnimPPT) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("ppt_animation", isAnimPPT ? "1" : "0");
        // defer builds the body and runs upload anew on each subscription, so an exception that
        // upload throws reaches the subscriber as onError instead of escaping this call.
        // ppt_animation is "1" or "0".
        return Observable.defer(() -> upload(path, params, api::uploadDoc));
    }

    public Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadDocModel>> uploadImage(long roomId, String path) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        // Same upload path as documents, with room_id as the only field.
        return Observable.defer(() -> upload(path, params, api::uploadTemporaryImage));
    }

    public Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadHomeworkModel>> uploadHomework(long roomId, String path, String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        // Adds user_name beside room_id; the reply is read into the homework upload model.
        params.put("user_name", userName);
        return Observable.defer(() -> upload(path, params, api::uploadHomework));
    }

    public Observable<LPResponseWithProgressMergedModel<ProgressModel, LPCloudFileModel>> uploadCloudFile(long roomId, String path, String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        // Same fields as homework uploads, sent through the cloud-file upload call.
        params.put("user_name", userName);
        return Observable.defer(() -> upload(path, params, api::uploadCloudFile));
    }

    /**
     * One-entry map whose key varies by call: fid, homework_id or dir_id.
     */
    private static Map<String, String> fileParams(String name, String id) {
        Map<String, String> params = new HashMap<>();
        params.put(name, id);
        return params;
    }

    public Observable<LPDocTranslateProgressModel> requestDocProgress(String fileId) {
        // Gson maps the unwrapped payload onto the progress model.
        return api.getDocProgress(fileParams("fid", fileId))
                .map(result -> LPJsonUtils.gson.fromJson(data(result), LPDocTranslateProgressModel.class));
    }

    public Observable<LPDocumentImageModel> requestDocImage(String fileId) {
        // Same as requestDocProgress, but the payload is read into the image model.
        return api.getImage(fileParams("fid", fileId))
                .map(result -> LPJsonUtils.gson.fromJson(data(result), LPDocumentImageModel.class));
    }

    public Observable<String> requestHomeworkUrl(String homeworkId) {
        // Emits only the url field of the unwrapped reply.
        return api.downloadHomework(fileParams("homework_id", homeworkId)).map(result -> data(result).url);
    }

    public Observable<Object> deleteHomework(String homeworkId) {
        // Emits the unwrapped reply, so a failed delete reaches subscribers as onError.
        return api.deleteHomework(fileParams("homework_id", homeworkId)).map(LPWebServer::data);
    }

    public Observable<Object> deleteCloudFile(String fileId) {
        // Same as deleteHomework, keyed by fid.
        return api.deleteCloudFile(fileParams("fid", fileId)).map(LPWebServer::data);
    }

    /**
     * The cloud drive's files in the folder ("0": the top one).
     */
    public Observable<List<LPCloudFileModel>> requestCloudFileList(String dirId) {
        // Emits only the list field of the unwrapped reply.
        return api.getCloudFileListV2(fileParams("dir_id", dirId)).map(result -> data(result).list);
    }

    // group class: study reports

    /**
     * Starts making the room's study reports; emits the task's number.
     */
    public Observable<String> createStudyReport(String roomId, String token) {
        // Reads task_no as a string; that value is the taskNo that requestTaskState takes.
        return api.createStudentReport(roomParams(roomId, token)).map(result -> data(result).get("task_no").getAsString());
    }

    /**
     * The task's state: -1 unknown, 3 done, 4 failed, otherwise under way.
     */
    public Observable<Integer> requestTaskState(String roomId, String token, String taskNo) {
        Map<String, String> params = roomParams(roomId, token);
        params.put("task_no", taskNo);
        // Adds task_no to the room parameters; state is read with getAsInt, so a string "3" in the
        // reply is also read as 3.
        return api.getTaskStateSegmentInfo(params).map(result -> data(result).get("state").getAsInt());
    }

    public Observable<List<LPStudyReportModel>> requestStudyReportList(String roomId, String token) {
        // Same TypeToken list pattern as the branch halls, with room_id and token.
        return api.getStudyReportList(roomParams(roomId, token)).map(result -> LPJsonUtils.gson.<List<LPStudyReportModel>>fromJson(
                data(result).get("list"), new TypeToken<List<LPStudyReportModel>>() {
                }.getType()));
    }

    public Observable<LPStudyReportInfo> requestStudyReportInfo(String roomId, String token, String whiteboardUrl) {
        Map<String, String> params = roomParams(roomId, token);
        params.put("whiteboard_url", whiteboardUrl);
        // Adds whiteboard_url and maps the whole payload onto LPStudyReportInfo.
        return api.getStudyReportInfo(params).map(result -> LPJsonUtils.gson.fromJson(data(result), LPStudyReportInfo.class));
    }
}
