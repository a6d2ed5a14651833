/*
 * A full-screen dialog fragment that cannot be cancelled, showing the current user's name and a
 * button whose click goes to the listener from setEndHangListener. Call setRouter and
 * setEndHangListener before the view is created: onViewCreated reads the room's current user
 * through the router and attaches the listener at that point.
 */
package com.baijiayun.groupclassui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseGroupDialogFragment;
import com.baijiayun.groupclassui.global.IRouter;

/**
 * Covers the study room while the student is away (hung up); its button ends the hang-up.
 */
public class StudyHangDialog extends BaseGroupDialogFragment {
    private IRouter router;
    private View.OnClickListener endHangListener;

    public void setRouter(IRouter router) {
        this.router = router;
    }

    public void setEndHangListener(View.OnClickListener listener) {
        endHangListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjysc_dialog_study_hang;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        // The back button and touches outside do not dismiss the dialog, so leaving it depends on
        // the end button.
        setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((android.widget.TextView) view.findViewById(R.id.tvStudyHangName)).setText(router.getLiveRoom().getCurrentUser().getName());
        // A listener set after this point is never attached to the button.
        view.findViewById(R.id.tvStudyHangEnd).setOnClickListener(endHangListener);
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
