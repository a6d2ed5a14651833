/*
 * Holds a context and a text set beforehand, then shows them through ToastCompat as a short toast;
 * show uses whatever text was last set, or null if none was.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.widget.Toast;

import com.baijiayun.bjyutils.toast.ToastCompat;

/**
 * A short toast, built then shown.
 */
public class ToastUtil {
    private final Context context;
    private String text;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public ToastUtil setText(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        ToastCompat.showToast(context, text, Toast.LENGTH_SHORT);
    }
}
