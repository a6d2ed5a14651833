package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.tencent.smtt.sdk.WebView;

import androidx.annotation.NonNull;

public interface LPRoomListener {

    /**
     * 房间状态监听
     */
    interface LPRoomStateListener {
        /**
         * 进入房间成功
         *
         * @param context activity
         */
        void onEnterRoomSuccess(@NonNull Context context);

        /**
         * 进入房间错误
         *
         * @param context   activity
         * @param lpError lpError
         */
        void onEnterRoomError(@NonNull Context context, @NonNull LPError lpError);

        /**
         * 退出房间成功
         *
         * @param context activity
         */
        void onExitRoomSuccess(@NonNull Context context);

        /**
         * 退出房间错误
         *
         * @param context   activity
         * @param lpError lpError
         */
        void onExitRoomError(@NonNull Context context, @NonNull LPError lpError);
    }

    /**
     * webview 自定义webView 回调
     */
    interface LPRoomCustomPageListener {
        /**
         * 打开自定义页面
         * @param webView webview
         * @param customId 自定义id
         */
        void onOpenCustomPage(WebView webView, String customId);

        /**
         * 关闭自定义页面
         * @param webView webview
         * @param customId 自定义id
         */
        void onCloseCustomPage(WebView webView, String customId);
    }

    /**
     * 退出房间回调监听
     */
    interface LPRoomExitListener {
        /**
         * Called when the room is about to be exited. The implementation decides the outcome
         * through the callback: exit() to leave, or cancel() to stay.
         */
        void onRoomExit(Context context, LPRoomExitCallback callback);
    }

    /**
     * 重复登录监听
     */
    interface RoomEnterConflictListener {
        /**
         * Called when the same account enters the room elsewhere. endType tells how the session
         * ended, and the callback settles whether this room exits.
         */
        void onConflict(Context context, LPConstants.LPEndType endType, LPRoomExitCallback listener);
    }

    /**
     * 退出房间处理
     *
     * 选择退出房间时，使用 exit() 方法；选择不退出房间时，使用 cancel() 方法。
     */
    interface LPRoomExitCallback {
        void exit();

        void cancel();
    }
}
