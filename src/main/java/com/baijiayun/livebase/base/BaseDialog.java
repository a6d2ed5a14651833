package com.baijiayun.livebase.base;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog of the live room, in the given theme.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
