package com.dranevia;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranevia.bean.user.UserInfoBean;
import com.dranevia.module.AppPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.Collections;
import java.util.List;

import common.ManagedList;
import download.setup.RealmHelper;
import downloadsetup.DownloadSetup;
import log.Logger;
import manager.ActivityStack;
import utils.AppContextHolder;

/**
 * The app's application class: hosts React Native, whose package list holds the app's modules, keeps the
 * running instance for the modules that need a context, and starts what those modules take for granted.
 */
public class MainApplication extends Application implements ReactApplication {

    private static MainApplication application;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new AppPackage());
        }
    };

    public static MainApplication getApplication() {
        return application;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        AppContextHolder.init(this);
        ActivityStack.getInstance().register(this);
        RealmHelper.initRealm(this);
        ARouter.init(this);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.log("push registered: " + deviceToken);
            }
        });
        // downloads belong to the saved user until JS sets up the downloader
        UserInfoBean user = ManagedList.getInstance().getUser();
        DownloadSetup.setUid(String.valueOf(user != null ? user.getId() : -1));
    }
}
