/*
 * Builds a popup with a vertical list of two tappable text rows and shows it lifted above its
 * anchor. Row 0 is the quick question and row 1 is the record; the record's label switches to the
 * marked string when redDot is true. A tap passes the row's index to a listener of
 * QuestionNewWindow's interface and then closes the popup.
 */
package com.baijiayun.groupclassui.window.study;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;

/**
 * A study-room student's question menu: ask a quick question (0) or see the questions asked (1),
 * marked when an answer is unread.
 */
public class QuestionSelectWindow extends PopupWindow {
    /**
     * This reuses QuestionNewWindow's listener interface, so one handler can serve both popups by
     * index.
     */
    private QuestionNewWindow.OnItemClickListener itemClickListener;

    public QuestionSelectWindow(Context context, IRouter router, boolean redDot) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.bjy_group_bg_popup);
        // The order of this array fixes the indices the listener gets: 0 for the quick question
        // and 1 for the record.
        String[] items = {context.getString(R.string.bjysc_study_room_question_quick),
                context.getString(redDot ? R.string.bjysc_study_room_question_record_new : R.string.bjysc_study_room_question_record)};
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setPadding(UtilsKt.getDp(12), UtilsKt.getDp(8), UtilsKt.getDp(12), UtilsKt.getDp(8));
            // This holds a fixed copy of the loop counter for the lambda, so the second row always
            // reports 1.
            int index = i;
            // The listener is called before dismiss and must already be set when a row is tapped.
            item.setOnClickListener(v -> {
                itemClickListener.onItemClick(index);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setItemClickListener(QuestionNewWindow.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show(View anchor) {
        // The popup is lifted 120dp from the spot under the anchor where a drop-down would open.
        showAsDropDown(anchor, 0, -UtilsKt.getDp(120));
    }
}
