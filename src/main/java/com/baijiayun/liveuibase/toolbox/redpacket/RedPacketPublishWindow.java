/*
 * Inflates a publish form whose four duration buttons act as single-choice toggles, with the first
 * one preselected. The subclass supplies the buttons' background, text colors and layout params.
 * Start checks the packet count and the total points, then sends them with the chosen duration to
 * the live room. A successful reply detaches the form from its parent, while invalid input or a
 * failed request shows the suggestion text. Detaching the form disposes any request still pending.
 */
package com.baijiayun.liveuibase.toolbox.redpacket;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveshow.ui.databinding.BjyShowWindowRedPacketPublishLayoutBinding;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import io.reactivex.disposables.Disposable;

/**
 * The teacher's window for handing out a red packet of points: how many packets, how many points
 * in all, and for how long (one of four durations, styled by the subclass). Start sends it to the
 * room (the room's red-packet stream) and closes the window.
 */
public abstract class RedPacketPublishWindow {
    /**
     * The durations offered, in seconds.
     */
    public static final int[] DURATIONS = {10, 20, 30, 60};
    protected final Context context;
    private final BjyShowWindowRedPacketPublishLayoutBinding binding;
    /**
     * Starts at 10 seconds to match the first button, which the constructor selects.
     */
    private int duration = DURATIONS[0];
    private Disposable publishDisposable;

    public RedPacketPublishWindow(Context context) {
        this.context = context;
        binding = BjyShowWindowRedPacketPublishLayoutBinding.inflate(LayoutInflater.from(context));
        // The loop indexes DURATIONS by button position, so the two arrays must keep the same
        // order, and DURATIONS needs at least as many entries as there are buttons.
        TextView[] times = {binding.baseRedPacketNumTime1, binding.baseRedPacketNumTime2, binding.baseRedPacketNumTime3, binding.baseRedPacketNumTime4};
        for (int i = 0; i < times.length; i++) {
            TextView time = times[i];
            // Copied into a local so each click lambda captures its own button's value; tapping
            // the third button sets the duration to 30.
            int seconds = DURATIONS[i];
            time.setText(seconds + "s");
            time.setBackground(getTimeSelBg());
            time.setTextColor(getTimeSelTextBg());
            time.setLayoutParams(getTimeSelLayoutParams(time.getLayoutParams()));
            time.setSelected(i == 0);
            time.setOnClickListener(v -> {
                for (TextView other : times) {
                    other.setSelected(other == v);
                }
                duration = seconds;
            });
        }
        binding.baseRedPacketBtStart.setOnClickListener(v -> publish());
        // Disposing on detach keeps a reply from acting on a form that is no longer shown.
        binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (publishDisposable != null) {
                    publishDisposable.dispose();
                    publishDisposable = null;
                }
            }
        });
    }

    public View getView() {
        return binding.getRoot();
    }

    private void publish() {
        String number = String.valueOf(binding.baseRedPacketNumInput.getText());
        String score = String.valueOf(binding.baseRedPacketScoreInput.getText());
        // Both fields must be non-empty, with at least one packet and no fewer points than
        // packets: 5 packets with 3 points fails, and 5 with 5 passes.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(score) || Integer.parseInt(number) <= 0 || Integer.parseInt(score) < Integer.parseInt(number)) {
            binding.baseRedPacketNumSuggest.setVisibility(View.VISIBLE);
            return;
        }
        // Gets the activity-scoped view model, so the context passed in must be a
        // FragmentActivity.
        RouterViewModel routerViewModel = new ViewModelProvider((FragmentActivity) context).get(RouterViewModel.class);
        publishDisposable = routerViewModel.getLiveRoom().requestRedPacketPublish(Integer.parseInt(number), Integer.parseInt(score), duration)
                .subscribe(redPacket -> {
                    // On success the form only detaches its root, and it does nothing if the root
                    // has no parent.
                    ViewGroup parent = (ViewGroup) getView().getParent();
                    if (parent != null) {
                        parent.removeView(getView());
                    }
                }, error -> binding.baseRedPacketNumSuggest.setVisibility(View.VISIBLE));
    }

    public abstract Drawable getTimeSelBg();

    public abstract ViewGroup.LayoutParams getTimeSelLayoutParams(ViewGroup.LayoutParams oldLayoutParams);

    public abstract ColorStateList getTimeSelTextBg();
}
