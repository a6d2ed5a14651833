/*
 * Reports VOD playback to a statistics service as timed segments and, when a partner enables it,
 * sends separate custom event reports to the partner's URL. Player callbacks for events, errors,
 * definition, CDN and rate changes close the current segment through reportPlayEnd, which also
 * stops the segment timer; the next playing-time tick restarts that timer. playStartTime and
 * playEndTime are the shared segment bounds, and each sent payload moves playStartTime up to
 * playEndTime. onVideoInit and setInternalPlayer must run before any report, since reports read
 * videoItem and player.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.constant.HostConfig;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.constant.VideoType;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.livebase.utils.net.NetUtils;
import com.baijiayun.network.APIService;
import com.baijiayun.network.EmptyResponseCallAdapterFactory;
import com.baijiayun.network.LPGsonConverterFactory;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.network.interceptor.BJYHttpLoggingInterceptor;
import com.baijiayun.network.request.CustomPayloadModel;
import com.baijiayun.network.request.PayloadModel;
import com.baijiayun.network.statistics.PlayerStatisticsReporter;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.PartnerConfig;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class PlaybackStatisticsReporter implements PlayerStatisticsReporter {

    private static final String TAG = "PlayerStatisticsReporter";

    /**
     * Set from VideoPlayerUtils.getUUID in onVideoInit and may later be replaced by extractUuid.
     */
    public String uuid;

    public APIService apiService;
    public IPlayer player;
    public VideoItem videoItem;
    /**
     * Holds only the latest statistics request, because each sendPayload overwrites it.
     */
    public Disposable statsDisposable;
    public Disposable customStatsDisposable;
    public Disposable intervalDisposable;
    public Disposable customIntervalDisposable;
    /**
     * In seconds; it also caps each segment's duration at reportInterval*1000 in reportPlayback.
     */
    public int reportInterval = 2 * 60; // 2分钟
    public int definitionType;
    public long fileSize;
    public String fileType = "";
    public String cdnUrl;
    public Context context;
    public long playEndTime;
    /**
     * Sampled only when the segment timer starts; sendPayload drops reports while it is below 2.
     */
    public int networkType;
    public String userName;
    public String userIdentity;
    /**
     * -1 means unset; any other value is sent as user_group in bjydata.
     */
    public int userGroup = -1;
    // 上一次上报时间戳
    public long playStartTime;

    public VideoType videoType;
    public float playbackRate = 1.0f;

    /**
     * The Retrofit base URL comes from buildClickUrl at construction, so the HostConfig and
     * BJYPlayerSDK host settings must be set before this runs. The body-logging interceptor is
     * added only in develop mode, on a builder derived from the shared OkHttp client.
     */
    public PlaybackStatisticsReporter(Context context){
        this.context = context;
        OkHttpClient.Builder clientBuilder = OkHttpClientSingleton.getInstance().newBuilder();
        if (BJYPlayerSDK.IS_DEVELOP_MODE) {
            BJYHttpLoggingInterceptor loggingInterceptor = new BJYHttpLoggingInterceptor();
            loggingInterceptor.setLevel(BJYHttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(loggingInterceptor);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(buildClickUrl())
                .addCallAdapterFactory(new EmptyResponseCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(LPGsonConverterFactory.create(PBJsonUtils.gson))
                .client(clientBuilder.build())
                .build();
        apiService = retrofit.create(APIService.class);
    }

    @Override
    public void onVideoInit(String url, VideoItem videoItem, VideoDefinition videoDefinition, String cdnUrl, long fileSize) {
        this.videoItem = videoItem;
        // Values of zero or less are ignored, which keeps the previous interval (120 seconds by
        // default).
        setReportInterval(videoItem.reportInterval);
        definitionType = videoDefinition.getType();
        this.cdnUrl = cdnUrl;
        this.fileSize = fileSize;
        uuid = VideoPlayerUtils.getUUID(context);
        setFileTypeFromUrl(url);
    }

    @Override
    public void setInternalPlayer(IBJYVideoPlayer iBJYVideoPlayer, IPlayer iPlayer) {
        this.player = iPlayer;
        videoType = iBJYVideoPlayer.getVideoType();
        iBJYVideoPlayer.addOnPlayingTimeChangeListener((currentTime, maxTime) -> onPlayingTimeChange(currentTime, maxTime));
        iBJYVideoPlayer.addOnVideoTypeChangeListener(videoType -> setVideoType(videoType));
    }

    /**
     * Each progress tick restarts whichever timer is not running, which is how the timers resume
     * after a segment end or an event disposes them.
     */
    private void onPlayingTimeChange(int currentTime, int maxTime) {
        if (intervalDisposable == null || intervalDisposable.isDisposed()) {
            startReportInterval();
        }
        if (customIntervalDisposable == null || customIntervalDisposable.isDisposed()) {
            startCustomReportInterval();
        }
    }

    @Override
    public void onVideoDefinitionChange(int definitionType, long fileSize) {
        // Fields are updated before reportPlayEnd, so the closing segment is labeled with the new
        // definition and file size.
        this.definitionType = definitionType;
        this.fileSize = fileSize;
        LPLogger.v(TAG, "onVideoDefinitionChange");
        reportPlayEnd();
    }

    /**
     * The period is divided by the playback rate so that each tick covers about reportInterval
     * seconds of media; for example, 120 s at 2.0x gives 60000 ms.
     */
    public final void startReportInterval() {
        networkType = NetUtils.getNetworkType(context);
        // 定时上报
        long interval = (long) (1000L * reportInterval / playbackRate);
        LPLogger.v(TAG, "startReportInterval period=" + interval);
        // Disposing first keeps at most one segment timer alive.
        RxUtils.dispose(intervalDisposable);
        intervalDisposable = Observable.interval(interval, interval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onNormalInterval);
    }


    /**
     * 自定义上报
     */
    public final void startCustomReportInterval() {
        if (!BJYPlayerSDK.enableCustomPlaybackReport){
            return;
        }
        if (videoItem == null || videoItem.partnerConfig == null){
            return;
        }
        PartnerConfig partnerConfig = videoItem.partnerConfig;
        // Partner intervals under 5 seconds disable the custom timer, and the room id must also be
        // positive.
        if (partnerConfig.customPlaybackReportInterval < 5){
            return;
        }
        if (videoItem.roomId <= 0){
            return;
        }
        long interval = (long) (1000L * partnerConfig.customPlaybackReportInterval / playbackRate);
        LPLogger.v(TAG, "startReportIntervalCustom period=" + interval);
        RxUtils.dispose(customIntervalDisposable);
        customIntervalDisposable = Observable.interval(interval, interval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onCustomInterval);
    }

    /**
     * Synchronized with onNormalInterval and reportSeek, so the timer and player callbacks cannot
     * interleave their updates of the segment bounds. An end at or before the start is logged but
     * still reported.
     */
    public final synchronized void reportPlayEnd() {
        playEndTime = player.getCurrentPosition();
        if (playEndTime <= playStartTime) {
            // 告警
            AliYunLogHelper.getInstance().addErrorLog("playEndTime less than playStartTime, ignore it. playBeginTime=" + playStartTime + ", playEndTime=" + playEndTime);
        }
        reportPlayback("ext_normal", playStartTime, playEndTime);
        // Stopping the timer here lets the next progress tick start a fresh, full-length period.
        RxUtils.dispose(intervalDisposable);
    }

    @Override
    public void onCDNChange(String url, String cdnUrl) {
        // Updated before reportPlayEnd, so the closing segment carries the new URL's file type and
        // CDN.
        setFileTypeFromUrl(url);
        this.cdnUrl = cdnUrl;
        reportPlayEnd();
    }

    @Override
    public void onStatusChange(PlayerStatus playerStatus) {
        if (playerStatus == PlayerStatus.STATE_ERROR) {
            reportPlayEnd();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        switch (event){
            // The trailing uuid= value in the message replaces the current uuid.
            case -99001:
                String message = bundle.getString("string_data");
                extractUuid(message);
                break;
                /*
                视频播放事件
                 */
            case -99004:
                reportEvent("play");
                break;

            case -99005:
                LPLogger.v(TAG, "ON_PAUSE " + "ext_normal");
                reportPlayEnd();
                reportEvent("pause");
                break;

            case -99007:
                LPLogger.v(TAG, "ON_STOP " + "ext_normal");
                reportPlayEnd();
                reportEvent("endplay");
                break;

            /* 播放完成*/
            case -99016:
                LPLogger.v(TAG, "ON_PLAY_COMPLETE " + "ext_normal");
                // Reporting and zeroing under one lock keeps an interval tick from sending between
                // the two steps; the next play then starts its segment at 0.
                synchronized (this) {
                    reportPlayEnd();
                    playEndTime = 0;
                    playStartTime = 0;
                }
                reportEvent("endplay");
                break;

            case -99014:
                LPLogger.v(TAG, "ON_SEEK_TO " + "ext_normal");
                reportSeek();
                reportEvent("seek");
                break;

            case -99053:
                // A rate change closes the current segment; the timers pick up the new period when
                // they next restart.
                setPlaybackRate(bundle.getFloat("float_data"));
                break;
        }

    }

    public final void extractUuid(String message) {
        if (!TextUtils.isEmpty(message)) {
            int begin = message.lastIndexOf("uuid=");
            // An index of 0 is skipped as well as -1, so "uuid=" at the very start is ignored; for
            // example, "x uuid=ab" yields "ab".
            if (begin > 0) {
                begin = begin + "uuid=".length();
                try {
                    // The uuid is the rest of the message; if "uuid=" ends it, the uuid is empty.
                    uuid = message.substring(begin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reads the position as the segment end; sendPayload then moves playStartTime to it, so
     * consecutive ticks report adjacent spans.
     */
    private synchronized void onNormalInterval(Long aLong) throws Exception {
        playEndTime = player.getCurrentPosition();
        reportPlayback("normal", playStartTime, playEndTime);
    }

    private void onCustomInterval(Long aLong) throws Exception {
        reportCustomEvent("custom_normal");
    }

    // 自定义事件事件触发上报

    public final void reportEvent(String event) {
        // 全部都触发自定义事件
        reportCustomEvent(event);
        // Every event stops the custom timer, and onPlayingTimeChange restarts it on the next
        // tick, so custom_normal reports resume a full interval after the event.
        RxUtils.dispose(customIntervalDisposable);
    }

    public final void reportCustomEvent(String eventStr) {

        if (!BJYPlayerSDK.enableCustomPlaybackReport){
            return;
        }

        if (videoItem == null || videoItem.partnerConfig == null){
            return;
        }
        PartnerConfig partner = videoItem.partnerConfig;
        String customUrl = partner.customPlaybackReportUrl;
        if (TextUtils.isEmpty(customUrl)){
            return;
        }
        // Besides the flag, config and room checks shared with startCustomReportInterval, a
        // non-empty URL starting with http is required; the interval is not checked here.
        if (!customUrl.startsWith("http")){
            return;
        }
        if (videoItem.roomId <= 0){
            return;
        }
        CustomPayloadModel model = new CustomPayloadModel();
        model.event = eventStr;
        model.clientType = 3;
        model.browser = 7;
        model.roomId = String.valueOf(videoItem.roomId);
        model.sessionId = String.valueOf(videoItem.sessionId);
        // Integer division truncates the position to whole units of 1000.
        model.currentTime = player.getCurrentPosition() / 1000;
        model.partnerId = videoItem.videoInfo.partnerId;
        model.videoId = videoItem.videoId;
        model.userName = userName;
        model.userIdentity = userIdentity;
        model.duration = videoItem.duration;
        model.videoRate = playbackRate;
        // Only the pause event is flagged as paused; play, seek and endplay are not.
        model.paused = "pause".equals(eventStr);
        model.ts = System.currentTimeMillis();
        model.customStr = BJYPlayerSDK.customPlaybackStr;
        model.customPlaybackReportInterval = partner.customPlaybackReportInterval;
        Map<String, String> map = PBJsonUtils.convertRequestJsonToMap(model);
        LPLogger.d(TAG, "onCustomEvent: " + PBJsonUtils.toString(map));
        // The field is overwritten on every event, so it refers only to the latest request.
        customStatsDisposable = apiService.requestCustomToStatisticsServer(customUrl, VideoPlayerUtils.encodeHeadInfo(PBUtils.getUAString(context)), map)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onStatsSuccess, this::onStatsError);
    }

    public final synchronized void reportSeek() {
        // Sends a zero-length segment that ends where it began, then stops the segment timer;
        // because the end equals the start, sendPayload leaves playStartTime unchanged.
        playEndTime = playStartTime;
        reportPlayback("ext_normal",playStartTime,playEndTime);
        RxUtils.dispose(intervalDisposable);
    }

    public final void reportPlayback(String event, long playBeginTime, long playEndTime) {
        PayloadModel model = new PayloadModel();
        model.uuId = uuid;
        model.type = "video_vod";
        model.event = event;
        model.playBeginTime = playBeginTime;
        model.playEndTime = playEndTime;
        // The cap is not scaled by rate; for example, with reportInterval 120, a span of 150000 is
        // sent as a duration of 120000.
        long allowMaxDuration = reportInterval * 1000L;
        model.duration = Math.min(playEndTime - playBeginTime, allowMaxDuration);
        model.cdn = cdnUrl;
        model.netType = toNetworkCode(networkType);
        model.resolution = toResolutionName(definitionType);
        model.fileType = fileType;
        model.fileSize = fileSize;
        model.contentType = 0; // 视频类型
        model.videoRate = playbackRate;
        // sendPayload reads the playEndTime field, not this parameter; every caller in this class
        // sets the field first.
        sendPayload(model);
    }

    @Override
    public void setUserGroup(int userGroup) {
        this.userGroup = userGroup;
    }

    @Override
    public void setUserInfo(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    public void setReportInterval(int reportInterval) {
        if (reportInterval <= 0) {
            return;
        }
        this.reportInterval = reportInterval;
    }

    private void onStatsSuccess(ResponseBody iResponses) throws Exception {
        // A finished request holds nothing to dispose; customStatsDisposable may already be the next event's.
        LPLogger.d(TAG, "onCustomEvent success ");
    }

    private void onStatsError(Throwable throwable) throws Exception {
        AliYunLogHelper.getInstance().addErrorLog("统计上报出错:" + throwable.getMessage());
    }

    /**
     * Host precedence is a non-empty CUSTOM_HOST first, then a prefix of exactly www (choosing
     * click or test-click by deploy type), then a prefix ending in www, and otherwise click plus
     * the environment suffix. customAPIPrefix must be non-null whenever CUSTOM_HOST is empty.
     */
    public final String buildClickUrl() {
        String clickHost;
        if (!TextUtils.isEmpty(HostConfig.CUSTOM_HOST)) {
            clickHost = HostConfig.CUSTOM_HOST;
        } else if("www".equals(BJYPlayerSDK.customAPIPrefix)){
            clickHost = BJYPlayerSDK.DEPLOY_TYPE == LPConstants.LPDeployType.Product ?
                    "https://click." + BJYPlayerSDK.customEnvironmentSuffix :
                    "https://test-click." + BJYPlayerSDK.customEnvironmentSuffix;
        }else if(BJYPlayerSDK.customAPIPrefix.endsWith("www")){
            // Keeps the part of the prefix before its last www; for example, prefix "abcwww"
            // yields host "abcclick." plus the suffix.
            String clickPrefix = BJYPlayerSDK.customAPIPrefix.substring(0,BJYPlayerSDK.customAPIPrefix.lastIndexOf("www"));
            clickHost = "https://"+clickPrefix+"click."+BJYPlayerSDK.customEnvironmentSuffix;
        }else{
            clickHost = "https://click." + BJYPlayerSDK.customEnvironmentSuffix;
        }
        return clickHost;
    }
    private void onPayloadSuccess(ResponseBody iResponses) throws Exception {
        // A finished request holds nothing to dispose; statsDisposable may already be the next segment's.
    }

    private void onPayloadError(Throwable throwable) throws Exception {
        AliYunLogHelper.getInstance().addErrorLog("统计上报出错:" + throwable.getMessage());
    }

    public final void sendPayload(PayloadModel model) {
        // A dropped report does not advance playStartTime, so the next segment also spans the
        // dropped time, limited by the duration cap.
        if (videoItem == null || networkType < 2) {
            AliYunLogHelper.getInstance().addErrorLog("统计时长出错:" + networkType + "," + (videoItem == null));
            return;
        }
        // Only content video is reported; the type is kept current by the listener registered in
        // setInternalPlayer.
        if (videoType != VideoType.ContentVideo) {
            return;
        }

        model.clientType = 3;
        model.partnerId = videoItem.videoInfo.partnerId;
        model.totalTime = videoItem.duration * 1000L;
        model.videoId = videoItem.videoId;
        model.guId = videoItem.guid;
        model.version = "4.25.0";
        model.userName = userName;
        model.userIdentity = userIdentity;
        if (userGroup != -1) model.bjydata = "user_group=" + userGroup;
        LPLogger.v(TAG, "Event:" + PBJsonUtils.toString(model));
        // Advanced once the payload is built, so the next segment begins where this one ended.
        playStartTime = playEndTime;
        Map<String, String> map = PBJsonUtils.convertRequestJsonToMap(model);
        statsDisposable = apiService.requestToStatisticsServer(VideoPlayerUtils.encodeHeadInfo(PBUtils.getUAString(context)), map)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onPayloadSuccess, this::onPayloadError);
    }

    @Override
    public void release() {
        LPLogger.v(TAG, "release 补个上报");
        // Sends the last segment and stops the segment timer and the custom timer.
        reportPlayEnd();
        RxUtils.dispose(customIntervalDisposable);
    }

    /**
     * Equal rates are ignored. The new rate is stored before reportPlayEnd, so the closing segment
     * reports the new rate.
     */
    public void setPlaybackRate(float playbackRate) {
        // 排除浮点等于，误差
        if (Math.abs(this.playbackRate - playbackRate) > 1e-8f) {
            this.playbackRate = playbackRate;
            LPLogger.v(TAG, "ON_SPEED_CHANGE " + "ext_normal");
            reportPlayEnd();
        }
    }


    private void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }


    public final void setFileTypeFromUrl(String url) {
        if (url == null) return;
        // Takes the text after the last dot, up to the first "?"; for example, a path ending
        // "a.mp4?t=1" gives "mp4". With no dot after index 0, the previous fileType stays.
        int begin = url.lastIndexOf('.');
        if (begin > 0) {
            begin++;
            int end = url.substring(begin).indexOf("?");
            if (end > 0) fileType = url.substring(begin, begin + end);
            else fileType = url.substring(begin);
        }
    }

    public final String toResolutionName(int definitionType) {
        switch (definitionType) {
            case 0:
                return "std";
            case 1:
                return "high";
            case 2:
                return "super";
            case 3:
                return "720p";
            case 4:
                return "1080p";
        }
        // Any type outside 0 to 4 is named audio.
        return "audio";
    }

    public final int toNetworkCode(int networkType) {
        switch (networkType) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                // Network types outside 2 to 6 map to 0.
                return 0;
        }
    }

    @Override
    public void needReportSeek(){
        ;
    }
}
