package com.baijiahulian.common.permission;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the SDK's permission tip (not served): the text that says what a permission is
 * asked for.
 */
public class PermissionTipsView extends TextView {
    public PermissionTipsView(Context context) {
        super(context);
    }
}
