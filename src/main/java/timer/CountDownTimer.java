/*
 * Runs a countdown through Android Handler messages: start records an end time and posts an
 * immediate tick. Each tick either finishes or calls onTick and schedules the next one, shortening
 * the delay by the time onTick spent. cancel sets a flag and drops queued ticks, and restart
 * chains cancel and start with new values. State is shared under the timer's own monitor.
 */
package timer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * 倒计时
 */
public abstract class CountDownTimer {

    private static final String TAG = "MyCountDownTimer";


    private static final int MSG_TICK = 1;

    private long millisInFuture;  //剩余的时间 可能中途会改变
    private long countDownInterval;
    private long stopTimeInFuture;

    private boolean cancelled = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                // A tick posted after cancel stops here, including the one queued when onTick
                // itself calls cancel.
                if (cancelled) {
                    return;
                }

                // Remaining time is recomputed from the stored end time on each tick, so late
                // delivery does not pile up drift.
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                Log.e(TAG, "millisLeft" + millisLeft);

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // take into account user's onTick taking time to execute
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    if (millisLeft < countDownInterval) {
                        // Near the end, the next tick is aimed at the finish time itself, and
                        // never earlier than now.
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        delay = countDownInterval - lastTickDuration;
                        // Skips whole intervals that onTick overran: interval 1000 and a 2500 ms
                        // onTick give -1500, then -500, then 500.
                        while (delay < 0) {
                            delay += countDownInterval;
                        }
                    }
                    Log.e(TAG, "delay" + delay);
                    sendMessageDelayed( obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    /**
     * @param millisInFuture 倒计时总时长（毫秒）

     * @param countDownInterval 每次回调 tick 间隔

     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 停止倒计时
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }


    /**
     * 取消 重新开始
     */
    public void restart(long millisInFuture, long countDownInterval){
        cancel();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        start();
    }

    /**
     * 开始倒计时
     */
    public final synchronized CountDownTimer start() {
        cancelled = false;
        // A non-positive duration finishes at once without posting any message.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        Log.e(TAG, "mStopTimeInFuture" + stopTimeInFuture);
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }


    /**
     * 回调接口
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    public abstract void onTick(long millisUntilFinished);


    /**
     * When倒计时结束 callback
     */
    public abstract void onFinish();
}
