/*
 * Detects the soft keyboard opening and closing by showing an invisible popup that has zero width
 * and full height and resizes with the input method. It then compares the popup's visible frame
 * bottom with the largest bottom seen so far. Call observe with a view inside an Activity: the
 * popup shows after 300 ms, and each global layout of its content view runs handleGlobalLayout,
 * which reports height changes to the listener. Call release to dismiss the popup and remove the
 * layout listener.
 */
package com.baijiayun.liveshow.ui.toolbox.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 监听键盘弹起
 */
public class KeyBoardObserver {
    /**
     * Last height reported; because it starts at 0, a first layout with no keyboard matches it and
     * fires no onClosed.
     */
    private int lastKeyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;// 监听器
    /**
     * Largest visible-frame bottom seen, taken as the bottom with no keyboard showing, so it only
     * ever grows.
     */
    private int lastBottom;
    private PopupWindow popupWindow; // 监听内容
    private View contentView;

    private void handleGlobalLayout(View view, KeyboardListener listener) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        if (r.bottom > lastBottom) {
            lastBottom = r.bottom;
        }
        // Example: lastBottom 2000 and a frame bottom of 1200 give 800. A height at or below the
        // status bar height counts as closed.
        int keyboardHeight = lastBottom - r.bottom;
        boolean keyboardVisible = keyboardHeight > getStatusBarHeight(view.getContext());
        // A height exactly double the last one, e.g. 800 after 400, is skipped without being
        // recorded, so the value stays 400.
        if (lastKeyboardHeight != 0 && (lastKeyboardHeight * 2 == keyboardHeight)) {
            return;
        }

        // Only changes are reported, so repeated layouts at the same height give no callback.
        if (lastKeyboardHeight == keyboardHeight) {
            return;
        }
        lastKeyboardHeight = keyboardHeight;

        if (keyboardVisible) {
            listener.onOpened(keyboardHeight);
        } else {
            listener.onClosed();
        }
    }

    private void showPopupWindow(View parentActivityView) {
        // A non-Activity context or a finishing Activity means the popup is never shown, so no
        // keyboard events arrive.
        if (!(parentActivityView.getContext() instanceof Activity)) {
            return;
        }
        if (!((Activity) parentActivityView.getContext()).isFinishing()) {
            popupWindow.showAtLocation(parentActivityView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Returns 0 if the platform dimension is absent, in which case any positive height counts
        // as open.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void observe(View parentActivityView, KeyboardListener keyboardListener) {
        // 初始化
        popupWindow = new PopupWindow();
        contentView = new View(parentActivityView.getContext());
        popupWindow.setContentView(contentView);
        // Width 0 keeps the popup invisible. Height -1 (MATCH_PARENT) together with ADJUST_RESIZE
        // and INPUT_METHOD_NEEDED lets the window shrink for the keyboard, and that shrink is what
        // the visible frame measures.
        popupWindow.setWidth(0);
        popupWindow.setHeight(-1);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layoutListener = () -> handleGlobalLayout(parentActivityView, keyboardListener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        parentActivityView.postDelayed(() -> showPopupWindow(parentActivityView), 300);

    }

    public void release() {
        // The null checks allow calling this before observe; the fields are not cleared
        // afterwards.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (contentView != null && layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }


    public interface KeyboardListener {
        void onOpened(int keyboardHeightInPx);

        void onClosed();
    }
}
