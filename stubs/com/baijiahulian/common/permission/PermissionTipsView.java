package com.baijiahulian.common.permission;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the permission helper's tip (not served): the text that says what a permission is
 * asked for; AppPermissions (stand-in) shows no tip.
 */
public class PermissionTipsView extends TextView {

    private PermissionTipsView(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title = "", message = "";

        public Builder(Context context) {
            this.context = context;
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
            PermissionTipsView view = new PermissionTipsView(context);
            view.setText(title.isEmpty() ? message : title + "\n" + message);
            return view;
        }
    }
}
