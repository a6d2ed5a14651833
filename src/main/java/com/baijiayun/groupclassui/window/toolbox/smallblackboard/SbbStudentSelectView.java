/*
 * Builds, inside the given container, a scrolling column of check boxes, one for each student the
 * live room's online-user VM lists when createView runs. Each box is tagged with its student.
 * Every tick or untick updates selectUsers and then passes the whole list to the listener.
 * createView must run before setSelectList, which ticks boxes by user number. destroy removes the
 * view and forgets the boxes; createView calls it first, so only one copy is ever in the
 * container.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The students online, to tick those a small blackboard is sent to.
 */
public class SbbStudentSelectView {
    private final IRouter router;
    private final ViewGroup container;
    /**
     * Holds the students currently ticked, in the order they were ticked; createView empties it,
     * but destroy does not.
     */
    private final List<IUserModel> selectUsers = new ArrayList<>();
    /**
     * Holds only the boxes of the current view; destroy clears it.
     */
    private final List<CheckBox> boxes = new ArrayList<>();
    private ScrollView view;
    private OnSelectListener selectListener;

    public SbbStudentSelectView(IRouter router, ViewGroup container) {
        this.router = router;
        this.container = container;
    }

    public void setSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void createView() {
        // Removes any earlier view first, so repeated calls do not stack copies in the container.
        destroy();
        selectUsers.clear();
        view = new ScrollView(container.getContext());
        LinearLayout list = new LinearLayout(container.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (LPUserModel student : router.getLiveRoom().getOnlineUserVM().getStudentList()) {
            CheckBox box = new CheckBox(container.getContext());
            box.setText(student.getName());
            box.setTag(student);
            box.setOnCheckedChangeListener((button, checked) -> {
                // Removing before adding keeps each student in the list at most once: a tick moves
                // the student to the end, and an untick only removes them.
                selectUsers.remove(student);
                if (checked) {
                    selectUsers.add(student);
                }
                // The listener gets the live list, not a copy, on every change, and it must be set
                // before any box changes.
                selectListener.onSelect(selectUsers);
            });
            boxes.add(box);
            list.addView(box);
        }
        view.addView(list);
        container.addView(view);
    }

    /**
     * Ticks the users of the list (by number).
     */
    public void setSelectList(List<IUserModel> users) {
        // Boxes are matched by user number rather than by object, so users from another list still
        // tick their box. setChecked runs the change listener, which records the user and
        // notifies; a box that is already ticked stays as it is and sends no further notice.
        for (CheckBox box : boxes) {
            for (IUserModel user : users) {
                if (user.getNumber().equals(((IUserModel) box.getTag()).getNumber())) {
                    box.setChecked(true);
                }
            }
        }
    }

    public List<IUserModel> getSelectUsers() {
        // Returns a copy, so changes the caller makes do not reach the selection.
        return new ArrayList<>(selectUsers);
    }

    public void destroy() {
        // The null check makes a call before createView, or a second call, only clear the boxes.
        if (view != null) {
            container.removeView(view);
            view = null;
        }
        boxes.clear();
    }

    public interface OnSelectListener {
        void onSelect(List<IUserModel> users);
    }
}
