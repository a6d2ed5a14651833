/*
 * A small wrap-content popup that shows a hands-up reminder in a padded TextView on the group
 * popup background. The Builder creates the window straight away, setHandsUpCount fills in the
 * text, and getPopupWindow hands the window out for showing; build changes nothing and just
 * returns the builder.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;

/**
 * Tells the teacher how many hands are raised, and whose was the last.
 */
public class HandsUpRemindPopupWindow extends PopupWindow {
    private final TextView text;

    private HandsUpRemindPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text = new TextView(context);
        text.setBackgroundResource(R.drawable.bjy_group_bg_popup);
        text.setPadding(UtilsKt.getDp(8), UtilsKt.getDp(4), UtilsKt.getDp(8), UtilsKt.getDp(4));
        setContentView(text);
    }

    public void setRemindText(int count, String name) {
        // The format resource receives the name first and the count second, so this argument order
        // must match the resource's placeholders.
        text.setText(text.getContext().getString(R.string.bjy_group_hands_up_remind, name, count));
    }

    public static class Builder {
        private final HandsUpRemindPopupWindow popupWindow;

        public Builder(Context context) {
            popupWindow = new HandsUpRemindPopupWindow(context);
        }

        public Builder build() {
            return this;
        }

        public Builder setHandsUpCount(int count, String name) {
            popupWindow.setRemindText(count, name);
            return this;
        }

        public HandsUpRemindPopupWindow getPopupWindow() {
            return popupWindow;
        }
    }
}
