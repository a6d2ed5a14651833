/*
 * Builds one shared Retrofit APIService and wraps playback, video, album, outline, comment, quiz
 * and red-packet endpoints as RxJava Observables that emit only the data field of each response.
 * Before the service is built, makeWebHosts fills HostConfig.HOSTS_WEB from SDK settings, and the
 * deploy type then picks the base URL from it. Alongside the API calls, download streams a URL to
 * disk and is used by retry helpers and Observable factories for signal files and segments, while
 * uploadIjkLog renames, annotates and posts a player log. getXorSourceData reads the last 112
 * bytes of a local or remote media file and decrypts them with a key derived from the file length,
 * keeping its results in instance fields, which is why it is synchronized.
 */
package com.baijiayun.playback.dataloader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.constant.HostConfig;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.utils.FileUtils;
import com.baijiayun.network.APIService;
import com.baijiayun.network.EmptyResponseCallAdapterFactory;
import com.baijiayun.network.LPGsonConverterFactory;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.interceptor.BJYHttpLoggingInterceptor;
import com.baijiayun.network.interceptor.GlobalExceptionInterceptor;
import com.baijiayun.network.request.VideoQuizAnswerModel;
import com.baijiayun.playback.bean.ExpressionData;
import com.baijiayun.playback.bean.PBEv2FileData;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.mixplayback.PBMixedInfoModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.AlbumInfoListModel;
import com.baijiayun.videoplayer.bean.AlbumInfoModel;
import com.baijiayun.videoplayer.bean.CloudVideoItem;
import com.baijiayun.videoplayer.bean.RedPacketBean;
import com.baijiayun.videoplayer.bean.RedPacketConfigBean;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.RealmModel;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;
import com.baijiayun.videoplayer.HeaderInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class PlayerDataLoader {

    private static final String APP_DEBUG_MEDIA_LOG_SERVER = "http://log-upload.sdk-vendor.example/upload.php";
    /**
     * Counts retries after the first failed attempt, so each download gets at most four attempts
     * in all.
     */
    private static final int RETRY_COUNT = 3;
    private static final String TAG = "PlayerDataLoader";

    /**
     * Size of the trailing block read from the end of a media file; the decryption key is also
     * derived from the file length minus this size.
     */
    private static final int ENC_XOR_SOURCE_SIZE = 112;// 加密信息占 112 byte

    /**
     * Used only by uploadIjkLog to stamp the renamed log file; the pattern has one-second
     * precision, so two uploads in the same second produce the same file name.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private final Date date = new Date();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built loader.
     */
    private static volatile PlayerDataLoader instance = null;

    private final APIService apiService;
    /**
     * encXorSource is reset at the start of every getXorSourceData call, while keyTemp and
     * fileLength keep the last successful values until they are replaced.
     */
    private byte[] encXorSource;// 文件末尾 112 byte 的加密数据
    private byte[] keyTemp;
    private long fileLength;

    /**
     * Passing a null context makes the header interceptor send an empty user-agent string.
     */
    private PlayerDataLoader() {
        this(null);
    }

    private PlayerDataLoader(Context context) {
        // Must run before the builder below, because baseUrl reads the HOSTS_WEB array that this
        // call replaces.
        makeWebHosts();
        Retrofit.Builder builder = new Retrofit.Builder();
        OkHttpClient client = OkHttpClientSingleton.getInstance();
        // newBuilder copies the shared client's settings, so the interceptors added here go only
        // into this loader's client, not into the singleton.
        OkHttpClient.Builder ncb = client.newBuilder();
        if (BJYPlayerSDK.IS_DEVELOP_MODE) {
            BJYHttpLoggingInterceptor httpLoggingInterceptor = new BJYHttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(BJYHttpLoggingInterceptor.Level.BODY);
            ncb.addInterceptor(httpLoggingInterceptor);
        }
        // Interceptors run in the order added: body logging (develop mode only), then the global
        // exception interceptor, then the header interceptor that adds the user agent.
        ncb.addInterceptor(new GlobalExceptionInterceptor());
        ncb.addInterceptor(new HeaderInterceptor(context == null ? "" : PBUtils.getUAString(context)));
        // The deploy type's getType() indexes a three-entry array, so it must be 0 to 2. The
        // empty-response adapter factory is registered before the RxJava2 one, so Retrofit offers
        // each return type to it first.
        apiService = builder
                .baseUrl(HostConfig.HOSTS_WEB[BJYPlayerSDK.DEPLOY_TYPE.getType()])
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(LPGsonConverterFactory.create(PBJsonUtils.gson))
                .client(ncb.build())
                .build()
                .create(APIService.class);
    }

    /**
     * The context is used only when the first instance is built; on later calls it is ignored
     * until destroy clears the singleton.
     */
    public static PlayerDataLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayerDataLoader.class) {
                if (instance == null) {
                    instance = new PlayerDataLoader(context);
                }
            }
        }

        return instance;
    }

    /**
     * Rebuilds HOSTS_WEB as a three-entry array from SDK settings. A non-empty CUSTOM_HOST wins
     * outright and fills all three slots; otherwise the domain is customEnvironmentSuffix or the
     * default domain, and CUSTOM_DOMAIN, when set, is checked before customAPIPrefix.
     */
    private static void makeWebHosts() {
        if (!TextUtils.isEmpty(HostConfig.CUSTOM_HOST)) {
            HostConfig.HOSTS_WEB = new String[]{HostConfig.CUSTOM_HOST, HostConfig.CUSTOM_HOST, HostConfig.CUSTOM_HOST};
            return;
        }
        String domain;
        if (TextUtils.isEmpty(BJYPlayerSDK.customEnvironmentSuffix)) {
            domain = "sdk-vendor.example";
        } else {
            domain = BJYPlayerSDK.customEnvironmentSuffix;
        }
        if (!TextUtils.isEmpty(BJYPlayerSDK.CUSTOM_DOMAIN)) {
            if ("at".equals(BJYPlayerSDK.customEnvironmentInfix)) {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".test-").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(domain),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".beta-").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(domain),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(domain),
                };
            } else {
                HostConfig.HOSTS_WEB = new String[]{
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(domain),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(domain),
                        "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN).concat(".").concat(BJYPlayerSDK.customEnvironmentInfix).concat(".").concat(domain),
                };
            }
        } else if ("www".equals(BJYPlayerSDK.customAPIPrefix)) {
            HostConfig.HOSTS_WEB = new String[]{
                    "https://".concat("test-").concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(domain),
                    "https://".concat("beta-").concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(domain),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(domain)
            };
        } else {
            HostConfig.HOSTS_WEB = new String[]{
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(domain),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(domain),
                    "https://".concat(BJYPlayerSDK.customAPIPrefix).concat(".").concat(domain)
            };
        }
    }

    /**
     * Passes version -1, which the full overload treats as "leave version out".
     */
    public Observable<PBRoomData> getLoadRoomInfoObservable(String classId, long session_id, String token) {
        return getLoadRoomInfoObservable(classId, session_id, -1, token);
    }

    public Observable<PBRoomData> getLoadRoomInfoObservable(String classId, long session_id, int version, String token) {
        return getLoadRoomInfoObservable(classId, session_id, version, token, false);
    }

    /**
     * Optional values are sent only when non-negative, so session_id -1 or version -1 drop the
     * parameter; the remaining flags are fixed, apart from use_encrypt, which follows the SDK's
     * IS_ENCRYPT setting.
     */
    public Observable<PBRoomData> getLoadRoomInfoObservable(String classId, long session_id, int version, String token, boolean isDownload) {
        HashMap<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        if (session_id >= 0) {
            params.put("session_id", String.valueOf(session_id));
        }
        params.put("token", token);
        if (version >= 0) {
            params.put("version", String.valueOf(version));
        }
        params.put("ver", "4");
        params.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
        params.put("client_type", "android");
        params.put("is_download", String.valueOf(isDownload ? 1 : 0));
        params.put("supports_https", "1");
        // Unwraps the response to its data field; a request or server failure reaches the
        // subscriber as an error.
        return apiService.getLoadRoomInfoObservable(params).map(baseResp -> baseResp.data).compose(RxUtils.observableIO2Main());
    }

    /**
     * Requests outlines for a comma-separated list of document ids and pads the result so every
     * requested id appears at least once.
     */
    public Observable<List<RoomOutlineListBean.RoomOutlineData>> getRoomOutline(long roomNumber, String token, String docIds) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomNumber));
        params.put("token", token);
        params.put("fids", docIds);
        return apiService.getRoomOutline(params).map(baseResp -> {
            List<RoomOutlineListBean.RoomOutlineData> outlineData = baseResp.data.getRoomOutline();
            // For docIds "a,b" and a response holding only "a", the loop appends a bare
            // RoomOutlineData built from "b". An empty docIds still splits into one empty id.
            String[] ids = docIds.split(",");
            for (String id : ids) {
                boolean cont = false;
                for (RoomOutlineListBean.RoomOutlineData outlineDatum : outlineData) {
                    if (TextUtils.equals(outlineDatum.getDocId(), id)) {
                        cont = true;
                        break;
                    }
                }
                if (!cont) { //无outline
                    // Appends to the list returned by the server, so the emitted list is the
                    // response object itself, extended.
                    outlineData.add(new RoomOutlineListBean.RoomOutlineData(id));
                }
            }
            return outlineData;
        }).compose(RxUtils.observableIO2Main());
    }

    public Observable<VideoItem> getLoadVideoInfoObservable(long video_id, String token, String accessKey) {
        return getLoadVideoInfoObservable(video_id, token, accessKey, true);
    }

    /**
     * isEncrypt picks the advertised formats: with it the ev2 and ev1 encrypted formats are
     * offered before flv and mp4 and use_encrypt is "1"; without it only flv and mp4 with "0". The
     * three-argument overload always passes true.
     */
    public Observable<VideoItem> getLoadVideoInfoObservable(long video_id, String token, String accessKey, boolean isEncrypt) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", String.valueOf(video_id));
        params.put("client_type", "android");
        params.put("token", token);
        if (isEncrypt) {
            params.put("supports_format", "ev2, ev1, flv, mp4");
            params.put("use_encrypt", "1");
        } else {
            params.put("supports_format", "flv, mp4");
            params.put("use_encrypt", "0");
        }

        params.put("ver", "4");
        // access_key and player_number are sent only when non-empty.
        if (!TextUtils.isEmpty(accessKey)) {
            params.put("access_key", accessKey);
        }
        if (!TextUtils.isEmpty(BJYPlayerSDK.playerNumber)) {
            params.put("player_number", BJYPlayerSDK.playerNumber);
        }
        params.put("supports_https", "1");
        return apiService.getLoadVideoInfoObservable(params)
                .map(baseResp -> baseResp.data)
                .compose(RxUtils.observableIO2Main());
    }

    /**
     * Renames the player log to a time-stamped copy, prepends device details, uploads it as a
     * multipart part named "file" and, once the server answers, deletes the files and emits an
     * empty string.
     */
    public Observable<String> uploadIjkLog(Context context, String partnerId, String userId, String videoId) {
        //请求head
        Map<String, String> head = new HashMap<>();
        long currentTimeMillis = System.currentTimeMillis();
        head.put("ts", String.valueOf(currentTimeMillis));
        // The token is an MD5 of a fixed prefix joined to the same millisecond timestamp sent as
        // ts, so the two header values must come from one reading of the clock.
        head.put("token", VideoPlayerUtils.md5("<LOG_UPLOAD_SALT>" + currentTimeMillis));
        head.put("client", "android");
        head.put("type", "ijk");
        head.put("partner_id", partnerId);
        head.put("user_id", userId);


        //获取文件
        File ijkLogFile;
        File mFile;
        // Reuses the shared date and formatter fields to build the copy's name, e.g.
        // ijk_-10000_14:05:09.txt.
        date.setTime(currentTimeMillis);
        String time = simpleDateFormat.format(date);
        File rootFile = context.getFilesDir();
        File ijkLog = new File(rootFile, "ijk_-10000");
        File ijkLogClone = new File(rootFile, "ijk_-10000" + "_" + time + ".txt");
        ijkLogClone.deleteOnExit();
        // Renaming rather than copying moves the log aside, so new log output goes to a fresh
        // file. If the rename fails, for instance because no log exists, the method returns an
        // Observable that errors with code -2008 and sends nothing.
        boolean success = ijkLog.renameTo(ijkLogClone);
        if (!success) {
            LPLogger.e(TAG, "upload ijk log fail");
            return Observable.create(emitter -> {
                RxUtils.onError(emitter, new LPError(-2008, "upload ijk log fail"));
            });
        }

        ijkLogFile = ijkLog;
        mFile = ijkLogClone;

        LPLogger.d(TAG, "文件名：" + "ijk_-10000" + "_" + time + ".txt");

        //文件加头信息
        String phoneModel = VideoPlayerUtils.getDeviceName();
        String systemVersion = "Android " + Build.VERSION.RELEASE;
        String networkType = VideoPlayerUtils.getAPNType(context);
        String headInfo = "phone_model:" + phoneModel + "\nsystem_version:" + systemVersion + "\nnetwork_type:" + networkType + "\nvideo_id:" + videoId + "\n\n";

        // A failure to prepend the header is only printed; the file is still uploaded without it.
        try {
            FileUtils.insert(mFile.getAbsolutePath(), 0, headInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }


        //构建body
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), mFile);
        Map<String, RequestBody> body = new HashMap<>();
        body.put("file", fileRequestBody);

        //上传
        return apiService.uploadIjkLog(APP_DEBUG_MEDIA_LOG_SERVER, head, body)
                .flatMap(objectBaseResp -> Observable.<String>create(e -> {
                    // Runs only after the upload response arrives; both results are logged, not
                    // checked.
                    boolean deleted = ijkLogFile.delete();
                    boolean clonedDeleted = mFile.delete();
                    LPLogger.d(TAG, "delete:" + deleted + "---" + clonedDeleted);
                    e.onNext("");
                })).compose(RxUtils.observableIO2Main());
    }

    /**
     * Fetches playback info for one video inside an album and emits the response's data field.
     */
    public Observable<AlbumInfoModel> getObservableOfPlayInfoByAlbum(String albumNo, String videoId) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("album_no", albumNo);
        params.put("vid", videoId);

        return apiService.getPlayInfoByAlbum(params).map(albumInfoModelBaseResp -> albumInfoModelBaseResp.data)
                .compose(RxUtils.observableIO2Main());
    }

    /**
     * Same album lookup as the video-list variant but against the playback album endpoint; both
     * emit only the inner albumInfoModelList.
     */
    public Observable<List<AlbumInfoModel>> getObservableOfAlbumInfoPlaybackList(String albumNo) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("album_no", albumNo);
        return apiService.getPlaybackAlbumInfo(params).map(albumInfoListModelBaseResp -> albumInfoListModelBaseResp.data.albumInfoModelList)
                .compose(RxUtils.observableIO2Main());
    }

    public Observable<List<AlbumInfoModel>> getObservableOfAlbumInfoVideoList(String albumNo) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("album_no", albumNo);
        return apiService.getVideoAlbumInfo(params).map(albumInfoListModelBaseResp -> albumInfoListModelBaseResp.data.albumInfoModelList)
                .compose(RxUtils.observableIO2Main());
    }

    /**
     * Only clears the singleton reference; the next getInstance builds a new loader, re-running
     * makeWebHosts and the client setup with the current settings.
     */
    public void destroy() {
        instance = null;
    }

    /**
     * Blocking download: executes the call on the calling thread and streams the body into the
     * file. Returns null on success and an LPError with code -2009 for any exception, including a
     * missing body.
     */
    public LPError download(String url, File file) {
        Call<ResponseBody> call = apiService.downloadFile(url);
        Source source = null;
        BufferedSink sink = null;
        try {
            ResponseBody body = call.execute().body();
            source = body.source();
            // Okio.sink opens the file for writing from the start, so each retry overwrites what
            // an earlier failed attempt left.
            sink = Okio.buffer(Okio.sink(file));
            Buffer sinkBuff = sink.buffer();

            // 每次读取 200KB 写入文件
            while (source.read(sinkBuff, 1024 * 200) != -1) {
                // Each read moves up to 200 KB into the sink's buffer; emitting only complete
                // segments writes them out while keeping memory bounded. The last partial segment
                // is written when the sink is closed.
                sink.emitCompleteSegments();
            }
        } catch (Exception e) {
            return new LPError(-2009, e);
        } finally {
            // Both are closed on success and failure; a null source or sink from an early failure
            // is passed as-is to closeQuietly.
            PBUtils.closeQuietly(source);
            PBUtils.closeQuietly(sink);
        }
        return null;
    }

    /**
     * Assigns a local path to every signal file but downloads only the command file and, when
     * present, the user-event file.
     */
    private void downloadSignalFiles(PBRoomData.PBSignal pbSignal, File downloadDir, final ObservableEmitter<File> e) throws Exception {
        PBRoomData.FileUrl commandFile = pbSignal.all;
        PBRoomData.FileUrl userEventFile = pbSignal.user;
        PBRoomData.FileUrl newCommandFile = pbSignal.command;
        // The newer command file replaces the "all" file only when it has a URL and at least one
        // chat file is listed.
        if (newCommandFile != null && !TextUtils.isEmpty(newCommandFile.url)
                && pbSignal.chat != null && pbSignal.chat.length > 0) {
            commandFile = pbSignal.command;
        }
        // Local names are the MD5 hex of the URL, so the same URL always maps to the same file in
        // downloadDir.
        commandFile.localFile = new File(downloadDir, PBUtils.md5Hex(commandFile.url));
        if (userEventFile != null)
            userEventFile.localFile = new File(downloadDir, PBUtils.md5Hex(userEventFile.url));
        if (pbSignal.chat != null) {
            for (PBRoomData.FileUrl chat : pbSignal.chat) {
                chat.localFile = new File(downloadDir, PBUtils.md5Hex(chat.url));
            }
        }
        PBRoomData.FileUrl virtualChatArtFile = pbSignal.virtualChatArt;
        if (virtualChatArtFile != null && !TextUtils.isEmpty(virtualChatArtFile.url)) {
            pbSignal.virtualChatArt.localFile = new File(downloadDir, PBUtils.md5Hex(pbSignal.virtualChatArt.url));
        }
        LPError error;
        LPLogger.d(TAG, "download " + commandFile.url);
        error = downloadAndRetry(commandFile.url, commandFile.localFile);
        if (userEventFile != null) {
            LPLogger.d(TAG, "download " + userEventFile.url);
            LPError userEventError = downloadAndRetry(userEventFile.url, userEventFile.localFile);
            // If both downloads fail, the command file's error is the one reported.
            if (error == null) {
                error = userEventError;
            }
        }
        // Emits the command file's local path on success; the chat and virtual chat art paths set
        // above are left for other callers to fetch.
        if (error != null) {
            RxUtils.onError(e, error);
        } else {
            e.onNext(commandFile.localFile);
        }

        LPLogger.d(TAG, "done " + commandFile.url);
    }

    /**
     * Downloads one segment with the same retry count as downloadAndRetry and emits the model
     * itself, so subscribers find the result at realmModel.localFile.
     */
    private void downloadSegment(RealmModel realmModel, ObservableEmitter<RealmModel> e) throws Exception {
        // A model without a URL is passed through unchanged, with no download and no error.
        if (TextUtils.isEmpty(realmModel.url)) {
            e.onNext(realmModel);
            return;
        }
        LPLogger.d(TAG, "download chat.json " + realmModel.url);
        LPError error = download(realmModel.url, realmModel.localFile);
        int i = 0;
        while (error != null && i < RETRY_COUNT) {
            error = download(realmModel.url, realmModel.localFile);
            i++;
        }
        if (error != null) {
            LPLogger.e(TAG, "error " + error.getMessage());
            RxUtils.onError(e, error);
        } else {
            LPLogger.d(TAG, "done download chat.json " + realmModel.url);
            e.onNext(realmModel);
        }
    }


    /**
     * One attempt plus up to RETRY_COUNT retries; returns null as soon as one succeeds, otherwise
     * the last attempt's error.
     */
    private LPError downloadAndRetry(String url, File file) {
        LPError error = download(url, file);
        int count = 0;
        while (error != null && count < RETRY_COUNT) {
            error = download(url, file);
            count++;
        }
        return error;
    }

    /**
     * Looks up key-frame data for a video and emits the response's data field.
     */
    public Observable<KeyFrameModel> getVideoKeyFrameInformation(String videoUnique) {
        Map<String, String> params = new HashMap<>();
        params.put("video_unique", videoUnique);
        return apiService.getKeyFrameModel(params).map(keyFrameModelBaseResp -> keyFrameModelBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    /**
     * Sends the access token, student number and video id, and emits the quiz list from the
     * response's data field.
     */
    public Observable<VideoQuizListModel> getVideoQuizList(String videoUnique, String studentId, String bjyAccessToken) {
        Map<String, String> params = new HashMap<>();
        params.put("token", bjyAccessToken);
        params.put("user_number", studentId);
        params.put("video_unique", videoUnique);
        return apiService.getVideoQuizList(params).map(videoQuizListModelBaseResp -> videoQuizListModelBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    /**
     * The download runs on whatever thread subscribes, since download blocks and this factory sets
     * no scheduler.
     */
    public Observable<RealmModel> getDownloadFileSegmentObservable(RealmModel realmModel) {
        return Observable.create(e -> downloadSegment(realmModel, e));
    }

    /**
     * Like the segment factory, this sets no scheduler, so the blocking downloads run on the
     * subscribing thread.
     */
    public Observable<File> getDownloadSignalFileObservable(PBRoomData.PBSignal pbSignal, File downloadDir) {
        return Observable.create(e -> downloadSignalFiles(pbSignal, downloadDir, e));
    }

    public Observable<ExpressionData> getEmojiInfoObservable(String classId) {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        return apiService.getEmojiInfoObservable(params).map(expressionDataBaseResp -> expressionDataBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    /**
     * Fetches mixed playback info for an id and token and emits the response's data field.
     */
    public Observable<PBMixedInfoModel> getPBMixedInfoObservable(String id, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        return apiService.getPBMixedInfoObservable(params).map(pbMixedInfoModelBaseResp -> pbMixedInfoModelBaseResp.data).compose(RxUtils.observableIO2Main());

    }

    /**
     * The room number is sent as room_id, next to the playback id and token.
     */
    public Observable<RedPacketConfigBean> getRedPackageConfig(long playbackId, long room_number, String token) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("playback_id", String.valueOf(playbackId));
        params.put("room_id", String.valueOf(room_number));
        params.put("token", token);
        return apiService.getRedPackageConfig(params)
                .map(redPacketConfigBeanBaseResp -> redPacketConfigBeanBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    /**
     * totalSecond is passed through unchanged as time_offset.
     */
    public Observable<RedPacketBean> receiveRedPackage(long playbackId, String userNumber, String username, String totalSecond, long room_number, String token) {
        HashMap<String, String> params = new HashMap<>(6);
        params.put("playback_id", String.valueOf(playbackId));
        params.put("user_number", userNumber);
        params.put("user_name", username);
        params.put("time_offset", totalSecond);
        params.put("room_id", String.valueOf(room_number));
        params.put("token", token);
        return apiService.receiveRedPackage(params)
                .map(redPacketBeanBaseResp -> redPacketBeanBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    public Observable<CloudVideoItem> getCloudVideoItem(String roomId, String fid, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", fid);
        params.put("room_id", roomId);
        params.put("token", token);
        return apiService.getCloudVideoItem(params).map(videoItemBaseResp -> videoItemBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    /**
     * The access token goes to the API call separately from the form parameters; page and
     * page_size are sent as decimal strings.
     */
    public Observable<LPCommentDataModel> getVideoCommentList(String bjyAccessToken, String videoUnique, int page, int pageSize) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("video_unique", videoUnique);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        return apiService.getVideoCommentList(bjyAccessToken, params).map(videoCommentModelBaseResp -> videoCommentModelBaseResp.data).compose(RxUtils.observableIO2Main());

    }

    public Observable<Boolean> postComment(String bjyAccessToken, String videoUnique, String comment, String avatar) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("video_unique", videoUnique);
        params.put("comment", comment);
        // The avatar is left out only when null; an empty string is still sent.
        if (avatar != null) {
            params.put("avatar", avatar);
        }
        return apiService.postComment(bjyAccessToken, params).map(booleanBaseResp -> booleanBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    public Observable<Boolean> likeComment(String bjyAccessToken, String videoUnique, String commentId, boolean isLike) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("video_unique", videoUnique);
        params.put("comment_id", commentId);
        // The like flag is sent as "1" or "0".
        params.put("is_like", isLike ? "1" : "0");
        return apiService.likeComment(bjyAccessToken, params).map(booleanBaseResp -> booleanBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    public Observable<Boolean> deleteComment(String bjyAccessToken, String videoUnique, String commentId) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("video_unique", videoUnique);
        params.put("comment_id", commentId);
        return apiService.deleteComment(bjyAccessToken, params).map(booleanBaseResp -> booleanBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    public Observable<String> saveVideoQuizAnswer(VideoQuizAnswerModel quizAnswerModel) {
        // The answer model is turned into request parameters by PBJsonUtils instead of being built
        // by hand.
        Map<String, String> params = PBJsonUtils.convertRequestJsonToMap(quizAnswerModel);
        return apiService.saveVideoQuizAnswer(params).map(booleanBaseResp -> booleanBaseResp.data).compose(RxUtils.observableIO2Main());
    }

    /**
     * Returns the decrypted trailer of an encrypted media file as ISO-8859-1 characters together
     * with the file length, or null when decryption gives nothing. Synchronized because every call
     * writes the shared encXorSource, keyTemp and fileLength fields.
     */
    @Nullable
    public synchronized PBEv2FileData getXorSourceData(String sourceUrlOrLocalPath) {
        // Cleared first, so a remote request that does not finish in time leaves no trailer from
        // an earlier call.
        encXorSource = null;
        if (sourceUrlOrLocalPath.startsWith("http")) {
            final CountDownLatch latch = new CountDownLatch(1);
            // Holder arrays let the observer's callback hand values back to this thread; the
            // length starts at the current fileLength so it survives a response without
            // Content-Range.
            final long[] lengthHolder = new long[]{fileLength};
            final byte[][] keyHolder = new byte[1][];
            final byte[][] sourceHolder = new byte[1][];
            // The suffix range asks the server for only the last ENC_XOR_SOURCE_SIZE bytes of the
            // file.
            apiService.getXorSourceData(sourceUrlOrLocalPath, "bytes=-" + ENC_XOR_SOURCE_SIZE).subscribeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<Response<ResponseBody>>() {
                        @Override
                        public void onNext(Response<ResponseBody> isBodyICommonBeanResponse) {
                            try {

                                List<String> contentRange = isBodyICommonBeanResponse.headers().toMultimap().get("Content-Range");
                                String str = "";
                                if (contentRange != null && !contentRange.isEmpty()) {
                                    String[] a = contentRange.get(0).split("/");
                                    if (a.length > 1) {
                                        // For a Content-Range of "bytes 1000-1111/1112" the total
                                        // length is 1112, and the key source becomes "1000", the
                                        // offset where the trailer starts.
                                        lengthHolder[0] = Long.parseLong(a[a.length - 1]);
                                        str = String.valueOf(lengthHolder[0] - ENC_XOR_SOURCE_SIZE);
                                    }
                                }
                                // The key is the MD5 digest of that offset string with its bytes
                                // reversed, the same derivation as the local-file branch.
                                keyHolder[0] = (VideoPlayerUtils.md5WithByte(str));
                                VideoPlayerUtils.reverse(keyHolder[0]);
                                ResponseBody body = isBodyICommonBeanResponse.body();
                                sourceHolder[0] = (body.bytes());

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {

                                // Counted down in finally so the waiting thread is released even
                                // when parsing or reading the body throws.
                                latch.countDown();
                                dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Released on error as well; the holders then stay empty and the
                            // method goes on with the previous key.
                            latch.countDown();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // 等待请求返回，最多 2 秒
            boolean done = false;
            try {
                // Waits at most two seconds; the request keeps running on the IO scheduler if the
                // wait times out.
                done = latch.await(1000 * 2, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Fields are updated only if the callback finished in time; otherwise encXorSource
            // stays null from the reset above.
            if (done) {
                fileLength = lengthHolder[0];
                keyTemp = keyHolder[0];
                encXorSource = sourceHolder[0];
            }

        } else {
            File file = new File(sourceUrlOrLocalPath);
            // For a local file the trailer offset is simply length minus ENC_XOR_SOURCE_SIZE, e.g.
            // 1112 - 112 = 1000, and the key is derived from that offset.
            fileLength = (file.length());
            keyTemp = (VideoPlayerUtils.md5WithByte(String.valueOf(file.length() - ENC_XOR_SOURCE_SIZE)));
            VideoPlayerUtils.reverse(keyTemp);
            encXorSource = (new byte[ENC_XOR_SOURCE_SIZE]);
            // Seeks to that offset and reads the trailer into the 112-byte buffer; an IOException
            // is only printed, leaving the buffer as it was.
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
                randomAccessFile.seek(file.length() - ENC_XOR_SOURCE_SIZE);
                randomAccessFile.read(encXorSource, 0, ENC_XOR_SOURCE_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // ISO-8859-1 maps each decrypted byte to exactly one char, so the string in PBEv2FileData
        // has the same length as the decrypted bytes.
        byte[] bytes = VideoPlayerUtils.aesDecrypt(keyTemp, encXorSource);
        if (bytes != null)
            return new PBEv2FileData(VideoPlayerUtils.getChars(bytes, StandardCharsets.ISO_8859_1), fileLength);
        return null;
    }
}
