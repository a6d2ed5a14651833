/*
 * Shows a confirm-only note dialog that can optionally run a once-per-second countdown and report
 * each tick and the final timeout to a listener. Timer state and the button width are read when
 * the view is created, so setHasTimer, setTimerCount and setCountDownListener must be called
 * before the dialog is shown. The countdown subscription is created in onViewCreated and released
 * in onDestroyView.
 */
package com.baijiayun.groupclassui.dialog;

import android.os.Bundle;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.widgets.dialog.NoteDialog;
import com.baijiayun.livecore.listener.OnCountDownListener;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;

public final class TimerNoteDialog extends NoteDialog {

    /**
     * Read only in onViewCreated, so changing it after the view exists has no effect on the
     * current view.
     */
    private boolean hasTimer;
    /**
     * -1 means no explicit width; onViewCreated then picks 140dp with a timer or 120dp without.
     */
    private int positiveTextWidth = -1;
    @Nullable
    private Disposable disposableOfTimer;
    /**
     * Last tick value; with the default 5 the dialog emits ticks 0 through 5, six in all, over
     * about five seconds.
     */
    private long counter = 5;
    @Nullable
    private OnCountDownListener countDownListener;

    public TimerNoteDialog() {
        super();
        // Only the positive button and message stay visible.
        setHideNegativeButton(true);
        setHideCheckBox(true);
    }

    public final boolean getHasTimer() {
        return hasTimer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops further ticks, so no listener callback runs after the view is gone; a
        // null disposable comes from a dialog shown without a timer.
        RxUtils.Companion.dispose(disposableOfTimer);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (positiveTextWidth != -1) {
            getTvPositive().setWidth(positiveTextWidth);
        } else {
            if (hasTimer) {
                getTvPositive().setWidth(UtilsKt.getDp(140));
            } else {
                getTvPositive().setWidth(UtilsKt.getDp(120));
            }
        }
        if (hasTimer) {
            // ticks 0..counter once per second; the last tick signals the timeout
            disposableOfTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(counter + 1)
                    .subscribe(aLong -> {
                        // The listener is read on every tick, so one set or replaced mid-countdown
                        // gets the remaining ticks.
                        OnCountDownListener listener = getCountDownListener();
                        if (listener != null) {
                            listener.onTimeCountDown((int) aLong.longValue(), (int) counter);
                        }
                        // With counter 5, the tick with value 5 first reports onTimeCountDown(5,
                        // 5) and then onTimeOut, in that order.
                        if (aLong != null && aLong == counter) {
                            OnCountDownListener timeOutListener = getCountDownListener();
                            if (timeOutListener != null) {
                                timeOutListener.onTimeOut();
                            }
                        }
                    });

        }
    }

    public final void setHasTimer(boolean hasTimer) {
        this.hasTimer = hasTimer;
    }

    /**
     * Also fixes how many ticks are taken, which is counter + 1 when the subscription is created.
     */
    public final void setTimerCount(long counter) {
        this.counter = counter;
    }

    @Nullable
    public final OnCountDownListener getCountDownListener() {
        return countDownListener;
    }

    public final void setCountDownListener(@Nullable OnCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }
}
