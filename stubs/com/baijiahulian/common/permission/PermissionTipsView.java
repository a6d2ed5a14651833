package com.baijiahulian.common.permission;

import android.app.Activity;
import android.widget.TextView;

/**
 * Stand-in for the permission helper's tip (not served): the text that says what a permission is
 * asked for; AppPermissions (stand-in) shows no tip.
 */
public class PermissionTipsView extends TextView {

    private PermissionTipsView(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String title = "", message = "";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setIcon(int icon) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Whether the tip is laid out for a portrait screen. */
        public Builder setOrientation(boolean portrait) {
            return this;
        }

        public PermissionTipsView build() {
            PermissionTipsView view = new PermissionTipsView(activity);
            view.setText(title + "\n" + message);
            return view;
        }
    }
}
