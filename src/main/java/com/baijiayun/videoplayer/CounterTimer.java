/*
 * Drives a repeating callback from player events. A single Runnable reposts itself on a
 * main-looper Handler, and dispatchEvent starts or cancels it by event code. The running flag,
 * interval and listener are shared between the event path and the tick.
 */
package com.baijiayun.videoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.videoplayer.event.OnCounterListener;

/**
 * Ticks its listener every interval on the main thread while the player plays: it starts on the
 * player's start event and stops on pause, stop, completion and a playback error.
 */
public class CounterTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;
    private OnCounterListener counterListener;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (counterListener != null) {
                counterListener.onCounterUpdated();
            }
            // The tick reposts itself, so it keeps firing until removeCallbacks cancels it. A
            // changed interval applies from the next repost.
            handler.postDelayed(this, interval);
        }
    };

    public CounterTimer(int intervalMs) {
        interval = intervalMs;
    }

    public void setInterval(int intervalMs) {
        interval = intervalMs;
    }

    public void setCounterListener(OnCounterListener counterListener) {
        this.counterListener = counterListener;
    }

    public void dispatchEvent(int event, Bundle bundle) {
        switch (event) {
            case -99004:
                // The running flag stops repeated start events from posting a second chain of
                // ticks, which would fire the listener twice per interval.
                if (!running) {
                    running = true;
                    handler.postDelayed(tick, interval);
                }
                break;
            case -99005:
            case -99007:
            case -99016:
            case -88011:
                running = false;
                handler.removeCallbacks(tick);
                break;
            default:
                break;
        }
    }
}
