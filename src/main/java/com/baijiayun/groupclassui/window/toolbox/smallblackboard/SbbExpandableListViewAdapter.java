/*
 * Feeds an ExpandableListView with exactly two groups: the on-seat list at position 0 and the
 * down-seat list at position 1. setData swaps both lists in whole and then notifies the view.
 * Group rows show a header string formatted with the group's child count, and child rows show a
 * user's name with a status label. Both kinds of row reuse a recycled TextView when one is given,
 * and build a new one otherwise.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.model.SbbStatusModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A small blackboard's students in two groups, on stage then off stage, each with its page's
 * state.
 */
public class SbbExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Child rows index this array by the status enum's ordinal, so each status constant must line
     * up with an entry here in declaration order.
     */
    private static final int[] STATUS_TEXTS = {R.string.sbb_status_normal, R.string.sbb_status_commit, R.string.sbb_status_read};
    /**
     * Both lists start empty so the list can render before setData is called.
     */
    private List<SbbStatusModel> onSeat = new ArrayList<>(), downSeat = new ArrayList<>();

    /**
     * The lists are kept by reference, not copied, so a caller that changes them later must notify
     * the adapter again.
     */
    public void setData(List<SbbStatusModel> onSeat, List<SbbStatusModel> downSeat) {
        this.onSeat = onSeat;
        this.downSeat = downSeat;
        notifyDataSetChanged();
    }

    /**
     * Counts only the on-seat list; for example, 3 students on seat and 5 off seat gives 3.
     */
    public int getActiveGroupCount() {
        return onSeat.size();
    }

    @Override
    public int getGroupCount() {
        // Stays at two even when a list is empty, so both headers always show.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).size();
    }

    @Override
    public List<SbbStatusModel> getGroup(int groupPosition) {
        // Any position other than 0 maps to the down-seat list.
        return groupPosition == 0 ? onSeat : downSeat;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is just its position, which is unique only within its group; hasStableIds
        // returning false tells the view not to rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private static TextView row(View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView, and the padding is set again on
        // every call.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setPadding(UtilsKt.getDp(8), UtilsKt.getDp(4), UtilsKt.getDp(8), UtilsKt.getDp(4));
        return row;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView row = row(convertView, parent);
        // The child count fills the header string's format argument; for example, group 0 with 4
        // students formats sbb_group_on_seat with 4.
        row.setText(parent.getContext().getString(groupPosition == 0 ? R.string.sbb_group_on_seat : R.string.sbb_group_down_seat,
                getChildrenCount(groupPosition)));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SbbStatusModel model = getGroup(groupPosition).get(childPosition);
        TextView row = row(convertView, parent);
        // The status ordinal picks the label from STATUS_TEXTS, and two spaces separate it from
        // the name.
        row.setText(model.user.getName() + "  " + parent.getContext().getString(STATUS_TEXTS[model.sbbStatus.ordinal()]));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on child rows.
        return true;
    }
}
