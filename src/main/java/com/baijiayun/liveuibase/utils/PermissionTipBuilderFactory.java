package com.baijiayun.liveuibase.utils;

import android.content.Context;

import com.baijiahulian.common.permission.PermissionTipsView;

import com.baijiayun.liveuibase.R;

public class PermissionTipBuilderFactory {

    /**
     * The tip shown with a permission request: what the permission is asked for.
     */
    public static PermissionTipsView createPermissionTipsView(Context context, String permission) {
        PermissionTipsView tip = new PermissionTipsView(context);
        tip.setText(context.getString(R.string.base_permission_tip, permission.substring(permission.lastIndexOf('.') + 1)));
        return tip;
    }
}
