package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

/**
 * Tips and confirmations shown over a small blackboard window (its root view).
 */
public class SmallBlackboardDialogUtil {

    /**
     * Shows a tip until the window goes; returns the tip's view.
     */
    public static View showTips(View window, String text) {
        View tip = LayoutInflater.from(window.getContext()).inflate(R.layout.layout_sbb_tip, (ViewGroup) window, false);
        ((TextView) tip.findViewById(R.id.lp_sbb_tip_content_tv)).setText(text);
        ((ViewGroup) window).addView(tip);
        return tip;
    }

    /**
     * Shows a tip for the seconds given.
     */
    public static void showTips(View window, String text, int seconds) {
        View tip = showTips(window, text);
        window.postDelayed(() -> ((ViewGroup) window).removeView(tip), seconds * 1000L);
    }

    /**
     * Asks to confirm: the confirm button calls onConfirm; either button closes the question.
     */
    public static void showDialog(View window, String text, View.OnClickListener onConfirm) {
        View dialog = LayoutInflater.from(window.getContext()).inflate(R.layout.layout_sbb_dialog, (ViewGroup) window, false);
        ((TextView) dialog.findViewById(R.id.lp_sbb_tip_content_tv)).setText(text);
        dialog.findViewById(R.id.sbb_dialog_cancel).setOnClickListener(v -> ((ViewGroup) window).removeView(dialog));
        dialog.findViewById(R.id.sbb_dialog_confirm).setOnClickListener(v -> {
            ((ViewGroup) window).removeView(dialog);
            onConfirm.onClick(v);
        });
        ((ViewGroup) window).addView(dialog);
    }
}
