/*
 * Starts MainActivity under Robolectric and checks that it registers the Robolectric application
 * as MainApplication's static application, shows a splash dialog on start, and dismisses it on
 * request.
 */
package com.dranevia;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashDialogShowsAtStartAndHides() {
        // setup() takes the activity through create, start and resume, so the splash it shows on
        // start is already up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity.getApplication(), MainApplication.getApplication());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());

        activity.hideSplashDialog();
        // The splash is checked as dismissed only after the main looper has run its queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isShowing());
    }
}
