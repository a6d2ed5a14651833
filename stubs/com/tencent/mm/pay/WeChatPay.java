package com.tencent.mm.pay;

import android.app.Activity;

/**
 * Stand-in for WeChat Pay (a billing service: its SDK hands the order to the WeChat app, which
 * takes the money and tells the app the result). No money is taken here: every payment ends
 * unpaid.
 */
public class WeChatPay {

    public interface PayCallback {
        void onResult(boolean paid);
    }

    /**
     * Pays the order (as the server prepared it); the callback gets the result.
     */
    public static void pay(Activity activity, String prepayId, String nonceStr, String sign, PayCallback callback) {
        callback.onResult(false);
    }
}
