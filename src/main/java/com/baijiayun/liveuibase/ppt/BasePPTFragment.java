package com.baijiayun.liveuibase.ppt;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BasePadFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The courseware panel: the subclass places the room's PPT view and hands over its brush-menu
 * buttons (initBrushMenu: one brush checked at a time, the eraser-all button clears them); when an
 * admin turns this user's microphone or camera on, the subclass shows the forced-to-speak notice.
 */
public abstract class BasePPTFragment extends BasePadFragment {
    protected PPTView pptView;
    protected View pptMenuLayout;
    protected View brushDragLayout;
    protected ImageView eraserCheckImageView;
    protected ImageView doodleBrushCheckImageView;
    protected ImageView markBrushCheckImageView;
    protected ImageView graphBrushCheckImageView;
    protected ImageView selectBrushCheckImageView;
    protected ImageView wordBrushCheckImageView;
    protected ImageView laserBrushCheckImageView;
    protected ImageView eraserAllImageView;
    private Disposable remoteControl;

    public PPTView getPptView() {
        return pptView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initZXYBSDK();
        remoteControl = getRouterViewModel().getLiveRoom().getSpeakQueueVM().getObservableOfRemoteControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(on -> {
                    if (on) {
                        showForceSpeakDlg(R.string.live_force_speak_tip);
                    }
                });
    }

    public abstract void initView();

    public abstract void initZXYBSDK();

    public abstract void showForceSpeakDlg(int tipRes);

    public abstract void showSpeakInviteDlg(int invite);

    /**
     * The brushes: a tap checks that one and unchecks the others; eraser-all unchecks them all.
     */
    public void initBrushMenu() {
        List<ImageView> brushes = new ArrayList<>(Arrays.asList(eraserCheckImageView, doodleBrushCheckImageView, markBrushCheckImageView,
                graphBrushCheckImageView, selectBrushCheckImageView, wordBrushCheckImageView, laserBrushCheckImageView));
        brushes.removeIf(brush -> brush == null);
        for (ImageView brush : brushes) {
            brush.setOnClickListener(v -> {
                boolean check = !v.isSelected();
                for (ImageView other : brushes) {
                    other.setSelected(other == v && check);
                }
            });
        }
        if (eraserAllImageView != null) {
            eraserAllImageView.setOnClickListener(v -> {
                for (ImageView brush : brushes) {
                    brush.setSelected(false);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        remoteControl.dispose();
        // the room's PPT view outlives this panel
        UtilsKt.removeViewFromParent(pptView);
    }
}
