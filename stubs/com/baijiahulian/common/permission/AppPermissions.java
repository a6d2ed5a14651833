package com.baijiahulian.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/**
 * Stand-in for the SDK's runtime-permission helper (not served): it answers from Android's own
 * permission check (on this host, Robolectric grants or denies) and prompts for nothing, so the tip
 * view is not shown.
 */
public class AppPermissions {
    private final Activity activity;

    private AppPermissions(Activity activity) {
        this.activity = activity;
    }

    public static AppPermissions newPermissions(Activity activity) {
        return new AppPermissions(activity);
    }

    public Observable<Boolean> request(String... permissions) {
        return request(null, permissions);
    }

    /**
     * Emits whether every one of the permissions is granted.
     */
    public Observable<Boolean> request(View tipView, String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }

}
