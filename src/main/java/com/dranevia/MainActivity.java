package com.dranevia;

import android.app.Dialog;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

/**
 * The launcher activity, which runs React Native: shows the splash dialog when it is created, until JS
 * calls {@code nativeLinkToReactNativePage()}, which hides it.
 */
public class MainActivity extends ReactActivity {

    private Dialog splashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splashDialog.setContentView(R.layout.splash_dialog);
        splashDialog.setCancelable(false);
        splashDialog.show();
    }

    public void hideSplashDialog() {
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideSplashDialog();
        super.onDestroy();
    }
}
