/*
 * Looks for an app update and offers it. init stores the environment and Application in static
 * fields. checkUpdate asks the update server for the latest release on an IO thread, keeps it only
 * if its version code exceeds the installed one, and reports back on the main thread through the
 * listener. A newer release is then offered in a dialog.
 */
package appupdate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import manager.ActivityStack;
import update.UpdateListenerAdapter;
import updatemodel.UpdateInfo;
import updateserver.UpdateServer;

/**
 * Checks the update server of the configured environment for a release newer than the installed one.
 * A newer release is offered in a dialog on the top activity; its button opens the release's download.
 */
public class AppUpdater {

    /**
     * Set once by init, which must run before checkUpdate; otherwise application is null and the
     * first line of checkUpdate throws.
     */
    private static String environment;
    private static Application application;

    public static void init(String environment, Application application) {
        AppUpdater.environment = environment;
        AppUpdater.application = application;
    }

    public static void checkUpdate(UpdateListenerAdapter listener) {
        listener.onCheckStart();
        // Read on the calling thread before the work moves to the IO scheduler.
        String packageName = application.getPackageName();
        // If the filter drops the release, the Maybe completes empty and onNoUpdate runs. A
        // failure fetching the release or reading the installed version goes to onCheckError
        // instead.
        Maybe.fromCallable(() -> UpdateServer.at(environment).latest(packageName))
                .filter(latest -> latest.getVersionCode() > getVersionCode(application))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(latest -> {
                    listener.onUpdateAvailable(latest);
                    // The listener is told of the release before the dialog is attempted, even if
                    // no dialog can be shown.
                    offer(latest, listener);
                }, listener::onCheckError, listener::onNoUpdate);
    }

    /**
     * Called once React Native has loaded: the start-up check, which speaks only when there is a new release.
     */
    public static void onReactNativeLoaded() {
        checkUpdate(new UpdateListenerAdapter());
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    private static void offer(UpdateInfo latest, UpdateListenerAdapter listener) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // With no activity on the stack, nothing is shown and the check ends silently.
        if (activity == null) {
            return;
        }
        // The negative button only dismisses. The positive one reports the download start and then
        // opens the release's download URL with whatever app handles ACTION_VIEW.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + latest.getVersionName())
                .setMessage(latest.getNotes())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    listener.onDownloadStart(latest);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getDownloadUrl())));
                })
                .show();
    }
}
