/*
 * Defers Runnables until the given Lifecycle reaches RESUMED. post runs a task at once when the
 * state is already RESUMED and otherwise queues it; the ON_RESUME callback then drains the queue
 * in posting order. The instance registers itself as an observer in its constructor, and
 * ON_DESTROY discards anything still waiting. With resumeLastAction set, a newly queued task
 * replaces the pending one, so at most one task waits.
 */
package com.baijiayun.bjyutils.lifecycle;

import com.baijiayun.bjyutils.log.LPLogger;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.LinkedList;

/**
 * 用于等待页面状态变为RESUMED后执行Runnable
 */
@SuppressWarnings("Unused")
public class DoWhenVisible implements LifecycleObserver {
    private static final String TAG = "DoWhenVisible";
    private Lifecycle lifecycle;
    /**
     * Pending tasks in FIFO order; only post and the two lifecycle callbacks touch it.
     */
    private LinkedList<Runnable> queue = new LinkedList<>();
    private boolean resumeLastAction;

    public DoWhenVisible(Lifecycle lifecycle, boolean resumeLastAction) {
        this.resumeLastAction = resumeLastAction;
        this.lifecycle = lifecycle;
        this.lifecycle.addObserver(this);
    }

    /**
     * Leaves resumeLastAction false, so every task posted before resume is kept and later run.
     */
    public DoWhenVisible(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        queue.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        LPLogger.i(TAG, "onResume action size:" + queue.size());
        Runnable runnable;
        while ((runnable = queue.poll()) != null) {
            runnable.run();
        }
    }

    public void post(Runnable runnable) {
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            LPLogger.i(TAG, "currentState is: " + lifecycle.getCurrentState() + " just do.");
            runnable.run();
        } else {
            LPLogger.i(TAG, "currentState is: " + lifecycle.getCurrentState() + " add to queue.");
            // Drops the oldest pending task first. Every queued post in this mode does this, so
            // the queue never holds more than one task.
            if (resumeLastAction) {
                queue.poll();
            }
            queue.offer(runnable);
        }
    }
}
