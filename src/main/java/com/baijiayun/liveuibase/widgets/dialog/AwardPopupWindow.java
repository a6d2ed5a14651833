/*
 * Builds a popup with one text item per award configured in the room. Clicking an item reports the
 * current user and the award key to the listener, then dismisses the popup.
 */
package com.baijiayun.liveuibase.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * The room's awards, one to pick for a user; its context is the room's activity.
 */
public class AwardPopupWindow extends PopupWindow {
    private IUserModel userModel;

    public AwardPopupWindow(Context context, IUserModel userModel, OnAwardListener listener) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.userModel = userModel;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // The context is cast to ViewModelStoreOwner to reach RouterViewModel, so it must be such
        // an owner, like the activity. Null configs give an empty popup.
        LPAwardConfig[] awards = new ViewModelProvider((ViewModelStoreOwner) context).get(RouterViewModel.class)
                .getLiveRoom().getToolBoxVM().getAwardConfigs();
        for (LPAwardConfig award : awards == null ? new LPAwardConfig[0] : awards) {
            TextView item = new TextView(context);
            item.setText(award.key);
            item.setPadding(UtilsKt.getDp(12), UtilsKt.getDp(8), UtilsKt.getDp(12), UtilsKt.getDp(8));
            item.setOnClickListener(v -> {
                // Reads the field at click time, so setUserModel retargets a popup that is kept
                // and shown again.
                listener.onAward(this.userModel, award.key);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
        setOutsideTouchable(true);
    }

    public void setUserModel(IUserModel userModel) {
        this.userModel = userModel;
    }

    public void show(View anchor) {
        // Opens as a dropdown below the anchor view.
        showAsDropDown(anchor);
    }

    public void onDestroy() {
        userModel = null;
    }

    public interface OnAwardListener {
        void onAward(IUserModel userModel, String key);
    }
}
