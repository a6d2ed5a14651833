/*
 * Bridges React Native JavaScript to native app actions: login and logout, update checks, cache,
 * downloads, eye-protect overlay, badges, page routing, and fixed app values. Methods marked
 * isBlockingSynchronousMethod run on the JS thread and return their value directly, while the
 * others return nothing and run in the background. Work that touches views is posted to the UI
 * thread with runOnUiThread or the main-thread scheduler, so those methods return before it
 * happens. State is shared through singletons rather than fields: ManagedList holds the saved
 * user, DownloadSetup the download uid and config, OverlayManager and EyeProtectSettings the
 * overlay. initBjySdk reads the user that saveInfo stored, so saveInfo should come first or the
 * uid becomes "-1".
 */
package com.dranevia.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import config.HostConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.baijiayun.livecore.LiveSDK;
import com.dranevia.MainActivity;
import com.dranevia.MainApplication;
import com.dranevia.R;
import com.dranevia.bean.BjyTokenData;
import com.dranevia.bean.BjyVideoInfoBean;
import com.dranevia.bean.FileInfoBean;
import com.dranevia.bean.SwitchSchoolBean;
import com.dranevia.bean.VideoCourseFileInfoBean;
import com.dranevia.bean.file.DownloadExtraInfo;
import com.dranevia.bean.file.IFileInfo;
import com.dranevia.bean.user.UserInfoBean;
import com.dranevia.service.ScreenStatusReceiver;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.umeng.message.PushAgent;

import io.reactivex.functions.Consumer;

import annotation.ModuleName;

import java.io.File;

import app.common.OverlayManager;
import app.common.LoadingHelper;
import app.common.EventEmitter;
import common.RecordedConfig;
import common.ManagedList;
import app.common.DialogFactory;
import common.DownloadHelper;
import common.ReadableMapUtils;
import app.common.JsonUtils;

import appupdate.AppUpdater;

import manager.ActivityStack;
import manager.BadgerManager;

import oauth.OauthHelper;

import utils.AppContextHolder;
import utils.CacheUtils;
import utils.StringUtils;
import utils.ToastUtils;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import request.DownloadRequestConfig;
import settings.EyeProtectSettings;
import log.Logger;
import floatplayer.FloatVideoPlayer;
import download.DownloadItem;
import downloadconfig.DownloadConfig;
import downloadsetup.DownloadSetup;
import update.UpdateListenerAdapter;
import updatemodel.UpdateInfo;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * RN使用的APP通用功能模块
 */
public class AppActionModule extends ReactContextBaseJavaModule {

    /**
     * Prefix for this module's debug log lines.
     */
    private static final String TAG = "AppActionModule";

    public AppActionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void authorLogin(int identity, Promise promise) {
        // The promise is handed to the helper; this method itself never resolves or rejects it.
        OauthHelper helper = new OauthHelper(getCurrentActivity(), identity, promise);
        helper.login();
    }

    @ReactMethod
    public void checkAppUpdate() {
        // The updater is initialised on every check with the current environment, the same pair
        // reactNativeLinkToMainSuccess passes.
        AppUpdater.init(HostConfig.getEnvironment(), MainApplication.getApplication());
        // Only onNoUpdate and onCheckError show anything to the user; the remaining callbacks are
        // left empty.
        AppUpdater.checkUpdate(new UpdateListenerAdapter() {
            @Override
            public void onNoUpdate() {
                //最新版本
                try {
                    // If the version lookup fails, the name stays empty and the dialog message
                    // starts directly with "当前版本为最新版本".
                    String versionName = "";
                    try {
                        versionName = AppUpdater.getVersionName(getReactApplicationContext());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The dialog is attached to the top activity from ActivityStack, and the outer
                    // catch absorbs any failure while building or showing it.
                    DialogFactory.create(ActivityStack.getInstance().getTopActivity())
                            .setTitle("当前版本")
                            .setMessage(versionName + "当前版本为最新版本")
                            .setPositiveButton(R.string.common_confirm)
                            .show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCheckError(Throwable e) {
                //检测失败
                ToastUtils.toast(MainApplication.getApplication(), "检查更新失败");
            }

            @Override
            public void onCheckStart() {
            }

            @Override
            public void onUpdateAvailable(UpdateInfo data) {
            }

            @Override
            public void onDownloadStart(UpdateInfo data) {
            }

            @Override
            public void onDownloading() {
            }
        });
    }

    @ReactMethod
    public void clearCache() {

        // The clear runs on the io scheduler and the toast runs on the main thread. The emitted
        // object only signals that clearing finished, and a failure goes to onError, which is
        // empty, so no toast appears.
        Observable.create(emitter -> {
            CacheUtils.clear(AppContextHolder.getContext());
            emitter.onNext(emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object object) {
                        ToastUtils.toast(AppContextHolder.getContext(), "已清除缓存");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    @ModuleName
    public String getName() {
        // JavaScript reaches these methods under this module name.
        return "AppActionModule";
    }

    @ReactMethod
    public void closeFloatVideoPlayerView() {
        // The player and the screen receiver are torn down on the UI thread, and the receiver is
        // unregistered after the player closes.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatVideoPlayer.close();
                ScreenStatusReceiver.getInstance().unregister(getReactApplicationContext());
            }
        });
    }

    @ReactMethod
    public void configApprecordedResponseEvent(String responseEvent) {

        // Null or empty input leaves the recorded config unchanged.
        if (StringUtils.isEmpty(responseEvent)) {
            return;
        }

        try {
            // For example, "3" stores 3, while "abc" only prints the stack trace and stores
            // nothing.
            int temp = Integer.parseInt(responseEvent);
            RecordedConfig.getInstance().setResponseEvent(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void configDownloadRequestToken(String token) {
        // The token is kept in the DownloadRequestConfig singleton for later download requests to
        // read.
        DownloadRequestConfig.getInstance().setToken(token);
    }

    @ReactMethod
    public void deleteOauth(int identity, Promise promise) {
        // As in authorLogin, the promise is passed on and settled by the helper, not here.
        OauthHelper helper = new OauthHelper(getCurrentActivity(), identity, promise);
        helper.deleteOauth();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void downloadFileInfo(String json) {
        final FileInfoBean fileInfo = JsonUtils.getGson().fromJson(json, FileInfoBean.class);
        // Without a file URL nothing is downloaded, and only a toast asks for the courseware to be
        // configured.
        if (TextUtils.isEmpty(fileInfo.getFileUrl())) {
            ToastUtils.show("请配置课件");
            return;
        }

        // The duplicate check looks up by URL alone, so an existing item with download status 1
        // stops a second download.
        String state = isValidateCompleteItemWithFileUrl(fileInfo.getFileUrl());

        if ("1".equals(state)) {
            ToastUtils.show("已添加到下载，可到“个人中心-我的下载”查看");
            return;
        }

        // The download is posted to the UI thread, so this synchronous call returns before the
        // download starts.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The anonymous IFileInfo maps the bean's fields onto what DownloadHelper asks
                // for, for example the file name from className and the parent id from courseId.
                DownloadHelper.download(getCurrentActivity(), new IFileInfo() {
                    @Override
                    public DownloadExtraInfo getDownloadExtraInfo() {
                        // Each call builds a new, empty extra-info object.
                        return new DownloadExtraInfo();
                    }

                    @Override
                    public String getFileName() {
                        return fileInfo.getClassName();
                    }

                    @Override
                    public String getParentId() {
                        return fileInfo.getCourseId();
                    }

                    @Override
                    public String getParentName() {
                        // When the file type is "BJYCoursePackageFile", the parent name comes from
                        // secFileName; for any other type it comes from fileName.
                        return "BJYCoursePackageFile".equals(fileInfo.getFileType()) ? fileInfo.getSecFileName() : fileInfo.getFileName();
                    }

                    @Override
                    public String getDownloadClassification() {
                        return fileInfo.getFileType();
                    }

                    @Override
                    public String getFileUrl() {
                        return fileInfo.getFileUrl();
                    }
                });

                // The toast follows the call to DownloadHelper.download without checking what that
                // call did.
                ToastUtils.show("已开始下载，可到“个人中心-我的下载”查看");

            }
        });

    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void downloadVideoCourseFile(String json) {
        Logger.debug(TAG + " downloadVideoCourseFile videoInfo : " + json);
        Activity activity = getCurrentActivity();
        // Without a current activity the request is dropped silently and JS is not told.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            // Parsing happens inside the UI runnable, so a malformed JSON fails on the main thread
            // after this method has returned.
            VideoCourseFileInfoBean videoInfo = JsonUtils.getGson().fromJson(json, VideoCourseFileInfoBean.class);
            DownloadHelper.downloadCourse(activity, videoInfo);
            ToastUtils.show("已开始下载，可到“个人中心-我的下载”查看");
        });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void downloadVideoInfo(String videoInfo, String userInfo) {

        // The userInfo string is parsed as token data and passed to the video download together
        // with the video bean.
        final BjyTokenData bjyToken = JsonUtils.getGson().fromJson(userInfo, BjyTokenData.class);

        final BjyVideoInfoBean videoInfoBean = JsonUtils.getGson().fromJson(videoInfo, BjyVideoInfoBean.class);


        // Unlike the other download methods, this call runs directly on the calling JS thread.
        DownloadHelper.downloadVideo(getCurrentActivity(), bjyToken, videoInfoBean);

        // After the download call, an event carrying the video id and chapter id lets JS listeners
        // on "downLoadManagerPropertyChange" refresh their state.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("BJYDownloadVideoId", videoInfoBean.getBJYDownloadVideoId());
        writableMap.putInt("BJYChapterId", videoInfoBean.getBJYChapterId());
        EventEmitter.emit("downLoadManagerPropertyChange", writableMap);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppNetworkHost() {
        return HostConfig.getAppHost();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getBjyPlaySDKVersion() {

        // The five keys are filled from the local string literals below, and all five hold the
        // same value.
        WritableMap writableMap = Arguments.createMap();

        String bjySdkLiveCore = "4.25.0";
        String bjySdkLiveUi = "4.25.0";
        String bjySdkDemandCore = "4.25.0";
        String bjySdkDemandUi = "4.25.0";
        String bjySdkReplay = "4.25.0";

        Logger.debug(TAG + " getBjyPlaySDKVersion bjySdkLiveCore : " + bjySdkLiveCore);
        Logger.debug(TAG + " getBjyPlaySDKVersion bjySdkLiveUi : " + bjySdkLiveUi);
        Logger.debug(TAG + " getBjyPlaySDKVersion bjySdkDemandCore : " + bjySdkDemandCore);
        Logger.debug(TAG + " getBjyPlaySDKVersion bjySdkDemandUi : " + bjySdkDemandUi);
        Logger.debug(TAG + " getBjyPlaySDKVersion bjySdkReplay : " + bjySdkReplay);


        writableMap.putString("live_ui", bjySdkLiveUi);
        writableMap.putString("live_core", bjySdkLiveCore);
        writableMap.putString("on_demand_core", bjySdkDemandCore);
        writableMap.putString("on_demand_ui", bjySdkDemandUi);
        writableMap.putString("replay", bjySdkReplay);
        return writableMap;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getCacheSize() {

        // An empty string is returned if reading the cache size throws.
        String cacheSize = "";

        try {
            cacheSize = CacheUtils.getSize(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceId() {
        // Returns the push SDK's registration id for this app context; AppInfoModule exposes the
        // same value.
        return PushAgent.getInstance(getReactApplicationContext()).getRegistrationId();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getEyeProtect() {
        // The stored flag is read, the overlay callbacks are registered when an activity exists,
        // and switchEyeProtect then writes the flag back and adds or removes the overlay. The
        // result is "true" or "false" as text.
        boolean enabled = EyeProtectSettings.isEnabled();
        Activity activity = getCurrentActivity();
        if (activity != null) {
            OverlayManager.getInstance()
                    .setEnabled(enabled)
                    .registerCallbacks(activity.getApplication());
        }
        switchEyeProtect(enabled);
        return enabled + "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSiteNetworkHost() {
        return HostConfig.getSiteHost();
    }

    /**
     * The id argument is parsed as a numeric download id and url is the url key. For example, id
     * "123" gives findByUrlAndId(url, 123), while id "abc" or "0" falls back to findByUrl(url).
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getValidateDownloadingProgressWithUrl(String id, String url) {
        // A missing id or url yields progress 0 without any lookup.
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(url)) {
            return 0;
        }

        // Negative ids also fail the downId > 0 test, so "-5" searches by URL only, like "0".
        long downId = 0;
        try {
            downId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        DownloadItem item;

        if (downId > 0) {
            item = DownloadHelper.findByUrlAndId(url, downId);
        } else {
            item = DownloadHelper.findByUrl(url);
        }

        // Progress 0 is returned both when no item is found and when the found item reports 0.
        if (item != null) {
            return item.getProgress();
        }

        return 0;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getValidateDownloadingProgressWithVideoId(String url, String videoId) {
        // A non-numeric videoId throws NumberFormatException back to the caller.
        if (DownloadHelper.findByVideoId(Long.parseLong(videoId)) != null) {
            // The item is looked up a second time to read its progress after the null check.
            return DownloadHelper.findByVideoId(Long.parseLong(videoId)).getProgress();
        }

        return 0;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getVersionCode() {
        //获取当前版本号
        int versionCode = 0;
        try {
            versionCode = AppUpdater.getVersionCode(getReactApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getVersionName() {
        //获取当前版本名
        String versionCode = "";
        try {
            versionCode = AppUpdater.getVersionName(getReactApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @ReactMethod
    public void goToAppScore() {
        try {
            String str = "market://details?id=" + AppContextHolder.getContext().getPackageName();
            Uri localUri = Uri.parse(str);
            Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
            // The activity is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(localIntent);
        } catch (Exception e) {
            // Any failure to start the activity, such as no app handling the market URI, shows
            // this toast instead.
            Toast.makeText(AppContextHolder.getContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void hideLoadingDialog() {
        LoadingHelper.dismissLoading();
    }

    @ReactMethod()
    public void initBjySdk(ReadableMap options) {

        Logger.debug(TAG + " initBjySdk ReadableMap : " + options);

        // The SDK and download setup run on the UI thread, after this method has returned.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String domain = ReadableMapUtils.getString(options, "domain");

                Logger.debug(TAG + " -------initBjySdk : " + domain);

                // An empty or missing domain falls back to the same literal that
                // getPlayDomianAppId returns.
                if (TextUtils.isEmpty(domain)) {
                    domain = "YOUR_PLAY_DOMAIN_APP_ID";
                }
                Logger.debug(TAG + " ++++++++initBjySdk : " + domain);


                UserInfoBean userInfo = ManagedList.getInstance().getUser();
                // With no saved user the uid is "-1"; a user with id 42 gives "42".
                String uid = String.valueOf(userInfo != null ? userInfo.getId() : -1);

                Log.d("AppActionModule", "initBjySdk: " + uid);

                // The LiveSDK static prefix is set to the chosen domain before the download config
                // is built.
                LiveSDK.customEnvironmentPrefix = domain;

                // The download config takes the uid, the domain and the path from
                // getVideoDownLoadPath, and the uid is also set on DownloadSetup directly.
                DownloadConfig.DownloadConfigBuilder builder = new DownloadConfig.DownloadConfigBuilder(getCurrentActivity());
                builder.setUid(uid);
                builder.setDomain(domain);
                DownloadSetup.setConfig(builder.setDownloadPath(getVideoDownLoadPath()).build());
                DownloadSetup.setUid(uid);
            }
        });

    }

    @ReactMethod
    public void initProtectEye(String color, boolean isEnabled) {
        int colorInt = 0;
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; any failure,
            // including null, falls back to the fixed colour below.
            colorInt = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            colorInt = Color.parseColor("#26C9AC54");
        }
        // Enabled state, colour and lifecycle callbacks are set on one shared OverlayManager, so
        // later calls overwrite earlier settings.
        OverlayManager.getInstance()
                .setEnabled(isEnabled)
                .setOverlayColor(colorInt)
                .registerCallbacks(getCurrentActivity().getApplication());
    }

    // Used by downloadFileInfo; JS calls the (id, url) form, since React Native refuses two methods
    // of one name.
    public String isValidateCompleteItemWithFileUrl(String url) {

        // The lookup is by URL only, with no download id.
        DownloadItem item = DownloadHelper.findByUrl(url);

        // "1" is returned only when an item exists and its download status is exactly 1; every
        // other case gives "0".
        if (item != null && item.getDownloadStatus() == 1) {
            return "1";
        } else {
            return "0";
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isValidateCompleteItemWithVideoId(String url, String videoId) {

        // A non-numeric videoId throws NumberFormatException.
        DownloadItem item = DownloadHelper.findByVideoId(Long.parseLong(videoId));

        if (item != null && item.getDownloadStatus() == 1) {
            return "1";
        } else {
            return "0";
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isValidateDownloadingItemWithVideoId(String url, String videoId) {

        // A non-numeric videoId throws NumberFormatException.
        DownloadItem item = DownloadHelper.findByVideoId(Long.parseLong(videoId));

        // This check and isValidateDownloaingItemWithFileUrl test for status 2, where the
        // "Complete" checks test for 1.
        if (item != null && item.getDownloadStatus() == 2) {
            return "1";
        } else {
            return "0";
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isValidateDownloaingItemWithFileUrl(String id, String url) {

        // A missing id or url answers "0" without any lookup.
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(url)) {
            return "0";
        }
        long downId = 0;
        try {
            downId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        DownloadItem item;

        // Same id rule as getValidateDownloadingProgressWithUrl: only a positive parsed id narrows
        // the search to URL plus id.
        if (downId > 0) {
            item = DownloadHelper.findByUrlAndId(url, downId);
        } else {
            item = DownloadHelper.findByUrl(url);
        }

        if (item != null && item.getDownloadStatus() == 2) {
            return "1";
        } else {
            return "0";
        }
    }

    @ReactMethod
    public void logout() {
        // Clearing the saved user means a later initBjySdk call sets the download uid to "-1".
        ManagedList.getInstance().clear();
    }

    /**
     * 隐藏启动页
     */
    @ReactMethod
    public void nativeLinkToReactNativePage() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // The splash is hidden only when the current activity is MainActivity; any other
            // activity is ignored.
            if (currentActivity instanceof MainActivity) {
                ((MainActivity) currentActivity).hideSplashDialog();
            }
        }
    }

    @ReactMethod
    public void reactNativeLinkToMainSuccess() {
        // Tells the updater that the React Native side has loaded, after the same init used by
        // checkAppUpdate.
        AppUpdater.init(HostConfig.getEnvironment(), MainApplication.getApplication());
        AppUpdater.onReactNativeLoaded();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void saveInfo(String json) {
        Gson parser = new Gson();
        // The parsed user is stored in ManagedList, where initBjySdk later reads its id.
        UserInfoBean user = parser.fromJson(json, UserInfoBean.class);
        ManagedList.getInstance().saveUser(user);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void saveSwitchSchoolInfo(String json) {
        Logger.debug(TAG + " saveSwitchSchoolInfo json : " + json);

        // Null or empty JSON leaves the stored server URL unchanged.
        if (StringUtils.isEmpty(json)) {
            return;
        }

        Gson parser = new Gson();
        SwitchSchoolBean bean = parser.fromJson(json, SwitchSchoolBean.class);

        if (bean != null && !StringUtils.isEmpty(bean.getPc())) {

            String pcUrl = bean.getPc();
            if (pcUrl.startsWith("http://") || pcUrl.startsWith("https://")) {
                if (!pcUrl.endsWith("/")) {
                    pcUrl += "/";
                }
            } else {
                if (!pcUrl.endsWith("/")) {
                    pcUrl += "/";
                }
                //无协议时补全为https
                pcUrl = "https://" + pcUrl;
            }

            EyeProtectSettings.setServerUrl(pcUrl);
        }
    }

    @ReactMethod()
    public void setBadgerEnable(boolean isEnable) {
        // Turns the launcher badge on or off through the shared BadgerManager.
        BadgerManager.getInstance().setEnabled(isEnable);
    }

    @ReactMethod()
    public void setBadgerNumber(int number) {
        // Sets the badge count through the same manager that setBadgerEnable controls.
        BadgerManager.getInstance().setNumber(number);
    }

    @ReactMethod
    public void showLoadingDialog() {
        LoadingHelper.showLoading("加载中");
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    @SuppressLint("CheckResult")
    public void switchEyeProtect(boolean isEnabled) {
        // Without a current activity neither the stored flag nor the overlay changes.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Subscribing on the main thread runs the consumer there, so the overlay changes after
        // this synchronous call returns; the Disposable from subscribe is not kept.
        Observable.just(isEnabled)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isEnabled) throws Exception {
                        // The flag is saved before the overlay is added or removed, so
                        // getEyeProtect reads the new value even if the overlay call fails.
                        EyeProtectSettings.setEnabled(isEnabled);
                        if (isEnabled) {
                            OverlayManager.getInstance().addOverlay(activity);
                        } else {
                            OverlayManager.getInstance().removeOverlay(activity);
                        }
                    }
                });
    }

    @ReactMethod
    public void toNativeAndroidEBook(String title, String url, String token, String schoolId) {

        Logger.debug(TAG + " toNativeAndroidEBook url : " + url + "，schoolId : " + schoolId);

        // Opens the book web view route with all four arguments passed as string extras.
        ARouter.getInstance().build("/public/book_web_view")
                .withString("title", title)
                .withString("url", url)
                .withString("token", token)
                .withString("schoolId", schoolId)
                .navigation();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void toPage(String pageName, ReadableMap params) {

        // Only the three page names below are routed; any other name does nothing.
        if ("library/detail".equals(pageName)) {
            int id = ReadableMapUtils.getInt(params, "id");
            ARouter.getInstance().build("/path/library").withInt("libraryId", id).navigation();
        } else if ("download/my_downloaded".equals(pageName)) {
            ARouter.getInstance().build("/download/my_download").navigation();
        } else if ("preview/detail".equals(pageName)) {
            // The JS keys are renamed for the preview route: uri to fileUrl, title to fileName,
            // className to parentName, warkType to fileType, id to parentId and fileType to
            // downloadClassification.
            ARouter.getInstance().build("/path/file_preview")
                    .withString("fileUrl", ReadableMapUtils.getString(params, "uri"))
                    .withString("fileName", ReadableMapUtils.getString(params, "title"))
                    .withString("parentName", ReadableMapUtils.getString(params, "className"))
                    .withInt("fileType", ReadableMapUtils.getInt(params, "warkType"))
                    .withString("parentId", ReadableMapUtils.getString(params, "id"))
                    .withString("downloadClassification", ReadableMapUtils.getString(params, "fileType"))
                    .navigation();
        }

    }

    /**
     * 切换用户信息Id
     */
    @ReactMethod()
    public void updateDownloadUid(String uid) {
        // Only the uid changes; the domain and path set by initBjySdk stay as they were.
        DownloadSetup.setUid(uid);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isValidateCompleteItemWithFileUrl(String id, String url) {

        // A missing id or url answers "0" without any lookup.
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(url)) {
            return "0";
        }
        long downId = 0;
        try {
            downId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        DownloadItem item;

        // Only a positive id narrows the search to URL plus id; an id of "0", a negative id or a
        // non-numeric id searches by URL alone.
        if (downId > 0) {
            item = DownloadHelper.findByUrlAndId(url, downId);
        } else {
            item = DownloadHelper.findByUrl(url);
        }

        // "1" only for an existing item whose download status is 1.
        if (item != null && item.getDownloadStatus() == 1) {
            return "1";
        } else {
            return "0";
        }
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String isSaasSchool() {
        // The answer is always "0".
        return "0";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBuglyAppId() {
        // A fixed literal value.
        return "YOUR_BUGLY_APP_ID";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppName() {
        // A fixed app display name.
        return "示例课堂";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getWechatShareId() {
        // A fixed literal id.
        return "YOUR_WECHAT_APP_ID";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPlayDomianAppId() {
        // This is the same literal initBjySdk uses when no domain is given.
        return "YOUR_PLAY_DOMAIN_APP_ID";
    }

    /**
     * 获取视频缓存路径
     */
    public String getVideoDownLoadPath() {
        Activity context = getCurrentActivity();
        String fileDownloadPath = null;
        // getExternalFilesDir returns null when app-specific external storage cannot be reached,
        // which leaves the path null here.
        File f = context.getExternalFilesDir("FileDownload");
        if (null != f) {
            fileDownloadPath = f.getAbsolutePath();//返回文件下载路径的绝对地址
        }
        // The fallback builds a fixed path under the external storage root, and only when the
        // media state is MEDIA_MOUNTED.
        if (TextUtils.isEmpty(fileDownloadPath) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//取不到应用目录时，拼出外置存储中的应用目录
            fileDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.example.learningapp/files/";
        }
        // The result is null when neither the app directory nor mounted external storage is
        // available.
        return fileDownloadPath;
    }

}
