/*
 * Drives the AppActionModule instance that the running React context holds, with MainActivity on
 * screen, by calling its JS-facing methods directly. Each test checks the Android side of a call:
 * settings singletons, toasts, dialogs, broadcasts, started activities, window overlays and
 * registered receivers. start() builds a fresh activity for each test and makes RxJava's io
 * scheduler run work on the calling thread, and stop() undoes that. Work posted to the main thread
 * is run by idle() before anything is asserted. The download test serves files from a local
 * VodServer and polls with await while the transfers run in the background.
 */
package com.dranevia.module;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranevia.MainActivity;
import com.dranevia.MainApplication;
import com.dranevia.R;
import com.dranevia.service.ScreenStatusReceiver;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.common.OverlayManager;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.videoplayer.VodServer;
import common.DownloadHelper;
import download.DownloadItem;
import common.ManagedList;
import common.RecordedConfig;
import downloadsetup.DownloadSetup;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import request.DownloadRequestConfig;
import settings.EyeProtectSettings;
import updatemodel.UpdateInfo;
import updateserver.UpdateServer;

import static com.baijiayun.videoplayer.VodServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job as JS runs it: the module registered by the app's package, with MainActivity on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActionModuleTest {

    /**
     * Set again by start() before every test, so no test sees another test's activity, dialog or
     * module.
     */
    private MainActivity activity;
    private Dialog splash;
    private ReactContext reactContext;
    private AppActionModule module;

    @Before
    public void start() {
        // A trampoline scheduler runs io work on the current thread, so a call that subscribes on
        // io has done its work by the time it returns, and the assertions need no waiting.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read straight after setup, while the latest dialog is still the splash MainActivity
        // showed on start; later tests open other dialogs.
        splash = ShadowDialog.getLatestDialog();
        // The module is looked up by name in the live React instance, so each test calls the same
        // object JS would reach instead of a separate copy.
        reactContext = MainApplication.getApplication().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext();
        module = (AppActionModule) reactContext.getNativeModule("AppActionModule");
    }

    @After
    public void stop() {
        // Puts RxJava's default schedulers back, so the trampoline hook does not carry over to
        // later test classes in the same JVM.
        RxJavaPlugins.reset();
    }

    /**
     * Runs every task queued on the main looper; toasts, dialogs and overlay changes that a module
     * call posts appear only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first and appends each TextView's text in child order, which includes
     * button labels since Button extends TextView. Returning the list lets a caller pass a new
     * list and use the result at once.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Creates any missing parent folders, then writes the given number of zero bytes, replacing
     * whatever file was there, so the file's size equals the count.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void valuesAndSettingsFromJs() {
        assertEquals("http://localhost:8080/", module.getAppNetworkHost());
        assertEquals("4.25.0", module.getBjyPlaySDKVersion().getString("replay"));
        assertEquals("0", module.isSaasSchool());
        assertEquals("示例课堂", module.getAppName());
        String deviceId = module.getDeviceId();
        assertFalse(deviceId.isEmpty());
        // The two modules must report the same device id.
        assertEquals(deviceId, ((AppInfoModule) reactContext.getNativeModule("AppInfoModule")).getDeviceId());

        // "3" is stored; "three" and "" do not parse as numbers and leave the 3 in place, as the
        // assertion below shows.
        module.configApprecordedResponseEvent("3");
        module.configApprecordedResponseEvent("three");
        module.configApprecordedResponseEvent("");
        assertEquals(3, RecordedConfig.getInstance().getResponseEvent());
        module.configDownloadRequestToken("tk");
        assertEquals("tk", DownloadRequestConfig.getInstance().getToken());
        module.saveSwitchSchoolInfo("{\"pc\":\"school.test/web\"}");
        assertEquals("https://school.test/web/", EyeProtectSettings.getServerUrl());
        // An address that has a scheme keeps it and only gets the trailing slash.
        module.saveSwitchSchoolInfo("{\"pc\":\"http://school.test\"}");
        assertEquals("http://school.test/", EyeProtectSettings.getServerUrl());

        module.saveInfo("{\"id\":42,\"nickname\":\"Li\"}");
        assertEquals(42, ManagedList.getInstance().getUser().getId());
        // The uid is passed as a string and kept as that string.
        module.updateDownloadUid("8");
        assertEquals("8", DownloadSetup.getUid());
        // logout clears the user that saveInfo stored from the JSON.
        module.logout();
        assertNull(ManagedList.getInstance().getUser());
    }

    @Test
    public void cacheSizeAndClearing() throws IOException {
        write(new File(activity.getCacheDir(), "a.bin"), 1024);
        write(new File(activity.getCacheDir(), "img/b.bin"), 1536);
        // 1024 bytes plus 1536 bytes in a subfolder give 2560 bytes, shown as 2.50KB; the count
        // therefore includes subfolders and is formatted with two decimals.
        assertEquals("2.50KB", module.getCacheSize());

        module.clearCache();
        // The toast is posted to the main thread, so the looper has to run first.
        idle();
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", module.getCacheSize());
    }

    @Test
    public void eyeProtectionOverlayCoversTheWindow() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The colour string carries an alpha of 0x40; the overlay then sits on top of the decor
        // view as its last child.
        module.initProtectEye("#40FF8800", true);
        module.switchEyeProtect(true);
        idle();
        View overlay = OverlayManager.getInstance().getActivityViews().get(activity);
        assertSame(overlay, decor.getChildAt(decor.getChildCount() - 1));
        assertEquals(0x40FF8800, ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals("true", module.getEyeProtect());

        module.switchEyeProtect(false);
        idle();
        // indexOfChild returns -1, so the overlay view has been removed from the decor view, not
        // just hidden.
        assertEquals(-1, decor.indexOfChild(overlay));
        assertEquals("false", module.getEyeProtect());

        // A string that does not parse as a colour still lets the overlay show, in the fixed
        // colour asserted below.
        module.initProtectEye("not a colour", true);
        module.switchEyeProtect(true);
        idle();
        assertEquals(0x26C9AC54, ((ColorDrawable) OverlayManager.getInstance().getActivityViews().get(activity)
                .getBackground()).getColor());
    }

    @Test
    public void loadingDialogAndSplash() {
        assertTrue(splash.isShowing());
        // No idle is needed: the splash closes during the call itself.
        module.nativeLinkToReactNativePage();
        assertFalse(splash.isShowing());

        module.showLoadingDialog();
        // The loading dialog is now the latest dialog, and it is checked by the message it shows.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.loading_message)).getText().toString());
        module.hideLoadingDialog();
        assertFalse(loading.isShowing());
    }

    @Test
    public void badgeFollowsNumberAndSwitch() {
        // A fake launcher receiver for BADGE_COUNT_UPDATE, so the package manager resolves badge
        // broadcasts to a receiver.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher.test";
        launcher.activityInfo.name = "launcher.test.BadgeReceiver";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        Application app = activity.getApplication();

        // Trace: 5 is sent; disabling sends 0; setting 7 while disabled still sends 0; enabling
        // again sends the remembered 7.
        module.setBadgerNumber(5);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(5, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
        module.setBadgerEnable(false);
        assertEquals(0, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
        module.setBadgerNumber(7);
        assertEquals(0, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
        module.setBadgerEnable(true);
        assertEquals(7, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
    }

    @Test
    public void appUpdateSaysLatestThenOffersTheNewRelease() {
        // The test build's version code 1 and name "1.0" are what the update check compares
        // against.
        assertEquals(1, module.getVersionCode());
        assertEquals("1.0", module.getVersionName());
        // With nothing published yet, the check shows the current-version dialog that says 1.0 is
        // the latest.
        module.checkAppUpdate();
        idle();
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("当前版本") && shown.contains("1.0当前版本为最新版本"));

        // Publishes version code 2 for this package on the "release" channel; the next check finds
        // 2 above the installed 1 and offers it.
        UpdateServer.at("release").publish(activity.getPackageName(),
                new UpdateInfo(2, "2.0", "https://downloads.test/app-2.0.apk", "修复若干问题"));
        module.reactNativeLinkToMainSuccess();
        idle();
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shown = texts(offer.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("发现新版本 2.0") && shown.contains("修复若干问题"));
        // Accepting the offer starts an activity whose data is the APK download URL.
        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://downloads.test/app-2.0.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void signInSettlesItsPromise() {
        List<String> settled = new ArrayList<>();
        // Records each settlement in the order it happens, so one string shows both the outcome
        // and the order.
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                settled.add("resolved " + value);
            }

            @Override
            public void reject(String code, String message) {
                settled.add("rejected " + message);
            }
        };
        module.authorLogin(1, promise);
        module.deleteOauth(2, promise);
        // Both promises have settled by the time the calls return: sign-in is rejected and
        // removing the authorization resolves with true.
        assertEquals("[rejected 2008 没有安装应用, resolved true]", settled.toString());
    }

    @Test
    public void rateTheAppWithoutAStore() {
        // With checkActivities on, startActivity throws when nothing handles the intent, so the
        // store intent fails and the module shows a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        module.goToAppScore();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The single target of every test route; a started intent that names this class proves the
     * router resolved the path.
     */
    public static class PageActivity extends Activity {
    }

    /**
     * ARouter finds its route tables by scanning the APK's dex files, which a JVM run has none of, and keeps
     * the application it was first started with: give it this run's application, its own service routes
     * and the pages' routes (no page of the app is written yet), then redo its after-init step.
     */
    private static void routePagesTo(Application app, String group, String... paths) throws Exception {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // The route group from the generated class is registered before afterInit runs again, and
        // the pages' routes are added after it.
        ARouter.getInstance().addRouteGroup((com.alibaba.android.arouter.facade.template.IRouteGroup)
                Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$arouter").getConstructor().newInstance());
        Method afterInit = router.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
        ARouter.getInstance().addRouteGroup(atlas -> {
            for (String path : paths) {
                // Every path is registered as an ACTIVITY route to PageActivity in the given
                // group.
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, PageActivity.class, path, group, null, -1, 0));
            }
        });
    }

    @Test
    public void pagesOpenWithTheirExtras() throws Exception {
        Application app = activity.getApplication();
        routePagesTo(app, "path", "/path/library", "/path/file_preview");
        WritableMap params = Arguments.createMap();
        params.putString("uri", "https://files.test/a.pdf");
        params.putString("title", "a.pdf");
        params.putString("className", "Lesson 1");
        params.putInt("warkType", 2);
        params.putString("id", "c9");
        params.putString("fileType", "doc");
        // "preview/detail" opens the file preview route, and the JS keys are renamed: uri to
        // fileUrl, title to fileName, className to parentName, warkType to the int fileType, id to
        // parentId, and fileType to downloadClassification.
        module.toPage("preview/detail", params);
        idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://files.test/a.pdf", page.getStringExtra("fileUrl"));
        assertEquals("a.pdf", page.getStringExtra("fileName"));
        assertEquals("Lesson 1", page.getStringExtra("parentName"));
        assertEquals(2, page.getIntExtra("fileType", -1));
        assertEquals("c9", page.getStringExtra("parentId"));
        assertEquals("doc", page.getStringExtra("downloadClassification"));

        WritableMap library = Arguments.createMap();
        library.putInt("id", 12);
        // "library/detail" passes the map's id 12 on as libraryId.
        module.toPage("library/detail", library);
        idle();
        assertEquals(12, shadowOf(app).getNextStartedActivity().getIntExtra("libraryId", -1));
        // A page name with no mapping starts no activity, so the next started activity is null.
        module.toPage("unknown/page", library);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadsFetchTheServedFilesAndTheQueriesFollowThem() throws Exception {
        // the device: its external storage mounted, with room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports 1 << 20 (1,048,576) blocks as total, free and available at the root, so the
        // downloads see room on the device.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        VodServer vod = new VodServer();
        // Sends bodies 16 KiB every 250 ms: the 128 KiB file takes 8 chunks, about 2 s, long
        // enough to see it part-way through.
        vod.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return vod.dispatch(request).throttleBody(16 * 1024, 250, TimeUnit.MILLISECONDS);
            }
        });
        byte[] pdf = new byte[128 * 1024];
        // A seeded Random gives the same bytes on every run; the downloaded file is later compared
        // with them byte for byte.
        new Random(1).nextBytes(pdf);
        vod.files.put("/a.pdf", pdf);
        String url = vod.url("/a.pdf");
        // The user id 42 saved here becomes the download uid "42" once initBjySdk has run.
        module.saveInfo("{\"id\":42}");
        WritableMap options = Arguments.createMap();
        options.putString("domain", "school");
        module.initBjySdk(options);
        assertEquals("school", LiveSDK.customEnvironmentPrefix);
        assertEquals("42", DownloadSetup.getUid());
        assertEquals(activity.getExternalFilesDir("FileDownload").getAbsolutePath(),
                DownloadSetup.getConfig().getDownloadPath());

        // An empty file URL is refused with a toast.
        module.downloadFileInfo("{\"fileUrl\":\"\"}");
        idle();
        assertEquals("请配置课件", ShadowToast.getTextOfLatestToast());
        String file = "{\"fileUrl\":\"" + url + "\",\"className\":\"Lesson 1\",\"courseId\":\"c9\"}";
        module.downloadFileInfo(file);
        idle();
        assertEquals("已开始下载，可到“个人中心-我的下载”查看", ShadowToast.getTextOfLatestToast());
        // Waits until some bytes have arrived; the throttle keeps progress below 100 and the item
        // counted as downloading at this point.
        await(() -> module.getValidateDownloadingProgressWithUrl("0", url) > 0);
        assertTrue(module.getValidateDownloadingProgressWithUrl("0", url) < 100);
        assertEquals("1", module.isValidateDownloaingItemWithFileUrl("0", url));
        await(() -> "1".equals(module.isValidateCompleteItemWithFileUrl(url)));
        // The finished file on disk holds exactly the served bytes.
        assertArrayEquals(pdf, Files.readAllBytes(Paths.get(DownloadHelper.findByUrl(url).getFilePath())));
        // Asking for the same file again shows a different toast from the first request.
        module.downloadFileInfo(file);
        idle();
        assertEquals("已添加到下载，可到“个人中心-我的下载”查看", ShadowToast.getTextOfLatestToast());

        // Nothing is asserted for an empty URL; the call only has to return without throwing.
        module.downloadVideoCourseFile("{\"fileUrl\":\"\",\"fileName\":\"c\",\"videoId\":44}");
        String missing = vod.url("/b.mp4");
        // The server has no /b.mp4, so this item ends in STATUS_5, and the completion query for it
        // answers "0".
        module.downloadVideoCourseFile("{\"fileUrl\":\"" + missing + "\",\"fileName\":\"b\",\"videoId\":43}");
        await(() -> DownloadHelper.findByUrl(missing) != null
                && DownloadHelper.findByUrl(missing).getDownloadStatus() == DownloadItem.STATUS_5);
        assertEquals("0", module.isValidateCompleteItemWithFileUrl("43", missing));

        // Registers video 77 for the token "tk", served from /v/77.mp4, whose content is the first
        // 1000 bytes of the PDF data.
        vod.addVideo(77, "tk", "/v/77.mp4", 60);
        vod.files.put("/v/77.mp4", Arrays.copyOf(pdf, 1000));
        module.downloadVideoInfo("{\"BJYDownloadVideoId\":\"77\",\"BJYChapterId\":5}", "{\"token\":\"tk\"}");
        // The last call the context sent to JS is a device event carrying the requested video id
        // and chapter id.
        Object[] call = reactContext.getJSCalls().get(reactContext.getJSCalls().size() - 1);
        assertEquals("RCTDeviceEventEmitter.emit", call[0] + "." + call[1]);
        Object[] event = (Object[]) call[2];
        assertEquals("downLoadManagerPropertyChange", event[0]);
        assertEquals("77", ((WritableMap) event[1]).getString("BJYDownloadVideoId"));
        assertEquals(5, ((WritableMap) event[1]).getInt("BJYChapterId"));
        // The query finds the video by its id with an empty first argument, and reports progress
        // 100 once the video is complete.
        await(() -> "1".equals(module.isValidateCompleteItemWithVideoId("", "77")));
        assertEquals(100, module.getValidateDownloadingProgressWithVideoId("", "77"));
        assertArrayEquals(Arrays.copyOf(pdf, 1000),
                Files.readAllBytes(Paths.get(DownloadHelper.findByVideoId(77).getFilePath())));
        vod.close();
    }

    @Test
    public void closingTheFloatingPlayerStopsItsScreenReceiver() {
        // The singleton receiver is registered through the React context, and the check looks for
        // it on the application's shadow.
        ScreenStatusReceiver receiver = ScreenStatusReceiver.getInstance();
        reactContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));

        // Closing the floating player unregisters that receiver, so no receiver for SCREEN_OFF is
        // left.
        module.closeFloatVideoPlayerView();
        idle();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        // closing again, with nothing open and nothing registered, is quiet
        module.closeFloatVideoPlayerView();
        idle();
    }
}
