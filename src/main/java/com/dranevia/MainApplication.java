package com.dranevia;

import android.app.Application;

/**
 * The app's application class: keeps the running instance for the modules that need a context.
 */
public class MainApplication extends Application {

    private static MainApplication application;

    public static MainApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
