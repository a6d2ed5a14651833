/*
 * Shows a wrap-content popup holding the formatted count of points given, placed 60 dp higher than
 * a normal drop-down from the anchor.
 */
package com.baijiayun.liveuibase.toolbox.bonuspoints;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.liveuibase.R;

/**
 * "+n": the bonus points just given, above the bonus points button.
 */
public class BonusPointsPopupWindow extends PopupWindow {

    public BonusPointsPopupWindow(Context context, Integer countDiff) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(context);
        text.setText(context.getString(R.string.base_bonus_points_add, countDiff));
        text.setTextColor(context.getColor(R.color.base_bonus_points));
        setContentView(text);
    }

    public void show(View anchor) {
        // The negative y offset moves the popup up from its usual spot just below the anchor.
        showAsDropDown(anchor, 0, -UtilsKt.getDp(60));
    }
}
