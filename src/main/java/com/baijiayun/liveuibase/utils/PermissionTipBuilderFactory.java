package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

public class PermissionTipBuilderFactory {

    /**
     * The tip shown with a permission request: what the permission is asked for.
     */
    public static View createPermissionTipsView(Context context, String permission) {
        TextView tip = new TextView(context);
        tip.setText(context.getString(R.string.base_permission_tip, permission.substring(permission.lastIndexOf('.') + 1)));
        return tip;
    }
}
