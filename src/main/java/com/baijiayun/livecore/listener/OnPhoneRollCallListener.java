package com.baijiayun.livecore.listener;

/**
 * The screen's side of a roll call: it shows the call for duration seconds and answers through
 * the given callback, or hears that the time ran out.
 */
public interface OnPhoneRollCallListener {

    void onRollCall(long duration, RollCall rollCall);

    void onRollCallTimeOut();

    interface RollCall {
        void call();
    }
}
