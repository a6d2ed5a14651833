/*
 * Builds a wrap-content popup that holds one padded text view and shows it lifted above its
 * anchor; a tap on the text reports index 0 to the listener set through setItemClickListener.
 */
package com.baijiayun.groupclassui.window.study;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;

/**
 * Tells a study-room student that a tutor answered; a tap (item 0) opens the answers.
 */
public class QuestionNewWindow extends PopupWindow {
    private OnItemClickListener itemClickListener;

    public QuestionNewWindow(Context context, IRouter router) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(context);
        text.setText(R.string.bjysc_study_room_question_new_answer);
        text.setBackgroundResource(R.drawable.bjy_group_bg_popup);
        text.setPadding(UtilsKt.getDp(8), UtilsKt.getDp(4), UtilsKt.getDp(8), UtilsKt.getDp(4));
        // The listener is read when the tap happens, so setItemClickListener must be called before
        // the text can be tapped; this tap does not dismiss the popup.
        text.setOnClickListener(v -> itemClickListener.onItemClick(0));
        setContentView(text);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show(View anchor) {
        // showAsDropDown places the popup under the anchor's bottom-left corner, and the negative
        // y offset lifts it by 80dp, which getDp turns into pixels.
        showAsDropDown(anchor, 0, -UtilsKt.getDp(80));
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
