package com.baijiayun.bjyutils.lifecycle;

import com.baijiayun.bjyutils.log.LPLogger;

import j2.a0_2;
import j2.g0_2;
import j2.t0_2;

import java.util.LinkedList;

/**
 * 用于等待页面状态变为RESUMED后执行Runnable
 */
@SuppressWarnings("Unused")
public class DoWhenVisible implements g0_2 {
    /**
     * When true, posting while not resumed first drops the queued runnable, so only the latest
     * post waits for resume.
     */
    private static final String TAG = "DoWhenVisible";
    private a0_2 lifecycle;
    private LinkedList<Runnable> queue = new LinkedList<>();
    private boolean resumeLastAction;

    public DoWhenVisible(a0_2 lifecycle, boolean resumeLastAction) {
        this.resumeLastAction = resumeLastAction;
        this.lifecycle = lifecycle;
        this.lifecycle.a(this);
    }

    /**
     * Leaves resumeLastAction false, so every post made before resume is kept and run in posting
     * order.
     */
    public DoWhenVisible(a0_2 lifecycle) {
        this.lifecycle = lifecycle;
        this.lifecycle.a(this);
    }

    @t0_2(a0_2.b.ON_DESTROY)
    private void onDestroy() {
        // Runnables still queued at destroy are dropped without running.
        queue.clear();
    }

    @t0_2(a0_2.b.ON_RESUME)
    private void onResume() {
        LPLogger.i(TAG, "onResume action size:" + queue.size());
        Runnable runnable;
        // Each runnable is removed before it runs, so one that throws leaves the rest queued.
        while ((runnable = queue.poll()) != null) {
            runnable.run();
        }
    }

    public void post(Runnable runnable) {
        if (lifecycle.b().isAtLeast(a0_2.c.RESUMED)) {
            LPLogger.i(TAG, "currentState is: " + lifecycle.b() + " just do.");
            runnable.run();
        } else {
            LPLogger.i(TAG, "currentState is: " + lifecycle.b() + " add to queue.");
            if (resumeLastAction) {
                queue.poll();
            }
            queue.offer(runnable);
        }
    }
}
