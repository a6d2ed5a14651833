/*
 * Runs AnimationUtil's zoom in, zoom out and translation on one view inside a FrameLayout,
 * advancing the main looper 200 ms after each call so the animation ends, then checks the final
 * values. Zoom in scales to 1.2 and lifts Z to 1, zoom out brings the scale back to 1 and Z to 0,
 * and translation moves Y by 30 with Z at 2.
 */
package com.baijiayun.liveuibase.utils;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilTest {

    @Test
    public void zoomInLiftsAndZoomOutRestores() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);

        AnimationUtil.zoomIn(view);
        // After 200 ms of looper time the animation has ended, so the asserts read its final
        // values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1.2f, view.getScaleX(), 0.001f);
        assertEquals(1f, view.getTranslationZ(), 0.001f);

        AnimationUtil.zoomOut(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, view.getScaleY(), 0.001f);
        assertEquals(0f, view.getTranslationZ(), 0.001f);

        // translation is reached through INSTANCE, while zoomIn and zoomOut are called statically.
        AnimationUtil.INSTANCE.translation(view, 30, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(30f, view.getTranslationY(), 0.001f);
        assertEquals(2f, view.getTranslationZ(), 0.001f);
    }
}
