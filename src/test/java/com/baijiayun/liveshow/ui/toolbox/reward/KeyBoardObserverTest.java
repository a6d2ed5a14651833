/*
 * Runs KeyBoardObserver under Robolectric against a plain activity's content view, with a listener
 * that does nothing. Observing posts the popup to the main looper, so the test idles the looper in
 * two steps to pin down the moment the popup appears. It then checks the popup's size and
 * soft-input mode, and checks that release dismisses it.
 */
package com.baijiayun.liveshow.ui.toolbox.reward;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The soft-keyboard watcher: an invisible full-height popup, resized with the keyboard,
 * placed 300 ms after observing and gone when released.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyBoardObserverTest {

    @Test
    public void watchesThroughAFullHeightPopupUntilReleased() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View content = activity.findViewById(android.R.id.content);
        KeyBoardObserver observer = new KeyBoardObserver();
        observer.observe(content, new KeyBoardObserver.KeyboardListener() {
            @Override
            public void onOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onClosed() {
            }
        });
        // Idling 299 ms and then 1 ms brackets the delay: no popup may exist just before 300 ms,
        // and one must be showing exactly at 300 ms.
        ShadowLooper.idleMainLooper(299, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A width of 0 keeps the popup out of sight. A height of -1 is MATCH_PARENT, so the window
        // spans the full height and, with ADJUST_RESIZE, shrinks when the keyboard opens.
        assertEquals(0, popup.getWidth());
        assertEquals(-1, popup.getHeight());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, popup.getSoftInputMode());
        // The reference is taken before release, so the check is that release dismisses the very
        // popup that observe placed.
        observer.release();
        assertFalse(popup.isShowing());
    }
}
