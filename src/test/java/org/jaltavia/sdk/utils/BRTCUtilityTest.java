/*
 * Checks BRTCUtility's small helpers against fixed expected values: random digit counts, even
 * rounding, aspect matching, the SDK version string, view checks, bitmap rotation, and how encoder
 * rotation depends on the system auto-rotate setting.
 */
package org.jaltavia.sdk.utils;

import android.app.Application;
import android.provider.Settings;

import com.baijiayun.Size;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BRTCUtilityTest {

    @Test
    public void helpers() {
        // 50 draws sample the 3-digit range 100 to 999, since a single draw could pass by chance.
        for (int i = 0; i < 50; i++) {
            int value = BRTCUtility.generateRandomDigits(3);
            assertTrue(value >= 100 && value <= 999);
        }
        // Odd values go up to the next even one (5 becomes 6), and even ones stay as they are.
        assertEquals(6, BRTCUtility.filterOddValue(5));
        assertEquals(4, BRTCUtility.filterOddValue(4));
        // A 1280x720 source (16:9) against a 640x480 target keeps the width 640 and gives height
        // 640*720/1280 = 360.
        assertEquals("640x360", BRTCUtility.matchSizeRatio(new Size(1280, 720), new Size(640, 480)).toString());
        assertEquals("406x720", BRTCUtility.matchSizeRatio(new Size(720, 1280), new Size(540, 960)).toString());
        assertEquals("3.10.4-uni", BRTCUtility.getSdkVersion());
        assertTrue(BRTCUtility.checkVideoViewType(new BRTCAdaptCanvas(RuntimeEnvironment.getApplication())));
        // A null view is rejected instead of throwing.
        assertFalse(BRTCUtility.checkVideoViewType(null));
        assertEquals(240, BRTCUtility.rotateBitmap(android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)).getWidth());
    }

    @Test
    public void encoderRotationFollowsTheAutoRotateSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's settings provider keeps this value for the calls below, so each block runs
        // with auto-rotate off, then on.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        assertEquals(90, BRTCUtility.convertBRTCVideoRotationToInt(app, true, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90));
        assertEquals(180, BRTCUtility.convertBRTCVideoRotationToInt(app, true, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180));
        // With auto-rotate on and the flag true, 90 maps to 0 and 180 to 270. With the flag false,
        // 180 maps to 90.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(0, BRTCUtility.convertBRTCVideoRotationToInt(app, true, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90));
        assertEquals(270, BRTCUtility.convertBRTCVideoRotationToInt(app, true, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180));
        assertEquals(90, BRTCUtility.convertBRTCVideoRotationToInt(app, false, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180));
    }
}
