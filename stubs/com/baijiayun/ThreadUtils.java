package com.baijiayun;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the WebRTC library's thread helper (shipped with the native RTC core).
 */
public class ThreadUtils {

    /** Runs the task on the handler's thread, first in its queue, and returns when it has run. */
    public static void invokeAtFrontUninterruptibly(Handler handler, Runnable task) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            task.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        handler.postAtFrontOfQueue(() -> {
            task.run();
            done.countDown();
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
