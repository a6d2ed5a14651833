/*
 * Reads the live room's StudyRoomVM once, when the popup is built, and lists up to three mode rows
 * in order: Discuss and Tutor appear only when the VM enables them, and SelfStudy always appears.
 * A row is marked selected when it matches the VM's current mode, which picks its colour from a
 * selectable colour state list. A tap reports the row's mode to the listener and dismisses the
 * popup. The rows are not rebuilt, so a mode change after construction shows only in a new window.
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
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;

/**
 * The study room's modes the room allows (studying alone always), the current one selected; a
 * tap picks one.
 */
public class StudyModeWindow extends PopupWindow {
    private OnModeClickListener itemClickListener;

    public StudyModeWindow(Context context, IRouter router) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Whether each mode is enabled, and which mode is current, are read here once and fixed
        // into the rows below.
        StudyRoomVM studyRoomVM = router.getLiveRoom().getStudyRoomVM();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.bjy_group_bg_popup);
        addMode(list, LPConstants.StudyRoomMode.Discuss, R.string.bjysc_study_room_mode_discuss, studyRoomVM.enableDiscussMode(), studyRoomVM);
        // Passing true keeps this row in every case, so the list always has at least one row.
        addMode(list, LPConstants.StudyRoomMode.SelfStudy, R.string.bjysc_study_room_mode_study, true, studyRoomVM);
        addMode(list, LPConstants.StudyRoomMode.Tutor, R.string.bjysc_study_room_mode_tutor, studyRoomVM.enableTutorMode(), studyRoomVM);
        setContentView(list);
    }

    private void addMode(LinearLayout list, LPConstants.StudyRoomMode mode, int textId, boolean enabled, StudyRoomVM studyRoomVM) {
        // A disabled mode adds no row at all rather than a greyed one. For example, with tutoring
        // off and discussion on, the list shows Discuss and then SelfStudy.
        if (!enabled) {
            return;
        }
        TextView item = new TextView(list.getContext());
        item.setText(textId);
        // The selected state picks the selected colour from the state list set on the next line.
        // At most one row can match, because each row carries a different mode.
        item.setSelected(studyRoomVM.getStudyRoomMode() == mode);
        item.setTextColor(list.getContext().getColorStateList(R.color.bjy_group_text_selectable));
        item.setPadding(UtilsKt.getDp(12), UtilsKt.getDp(8), UtilsKt.getDp(12), UtilsKt.getDp(8));
        item.setOnClickListener(v -> {
            // The listener must be set before a tap; it gets the mode before the popup dismisses
            // itself.
            itemClickListener.onModeClick(mode);
            dismiss();
        });
        list.addView(item);
    }

    public void setItemClickListener(OnModeClickListener listener) {
        itemClickListener = listener;
    }

    public void show(View anchor) {
        // The popup is lifted 160dp above the spot under the anchor where a drop-down would open.
        showAsDropDown(anchor, 0, -UtilsKt.getDp(160));
    }

    public interface OnModeClickListener {
        void onModeClick(LPConstants.StudyRoomMode mode);
    }
}
