/*
 * Drives a VloudRTC2 through init, an extra-params change that opens its debug panel, a join with
 * one remote user and one reported error, then reads the panel's window size, cards and log list
 * and closes it. Work reaches the panel through the main looper, so each step idles it before
 * asserting.
 */
package org.jaltavia.sdk.ui;

import android.app.Application;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.jaltavia.R;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.adapter.vloudcore.VloudRTC2;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkDebugPanelTest {

    /**
     * Polls at most 400 rounds, running queued main-looper work and sleeping 5 ms each time, and
     * returns quietly on timeout so the assertions after it report the failure.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void panelShowsTheRoomsCardsAndLogsUntilClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BRTCRoomConfig config = new BRTCRoomConfig();
        config.roomId = "room";
        config.userId = "me";
        VloudRTC2 rtc = VloudRTC2.createVloudRTC(app, config);
        rtc.init();
        // 2: shown, landscape
        rtc.extraParamsChanged(BRTCExtraParamsParser.getInstance().parse("{\"brtc.global.config\": {\"debug_debugging_information\": 0}}"));
        rtc.extraParamsChanged(BRTCExtraParamsParser.getInstance().parse("{\"brtc.global.config\": {\"debug_debugging_information\": 2}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's shadow window manager lists the added windows in getViews, and the panel
        // is taken as the last one.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        List<View> windows = windowManager.getViews();
        View panel = windows.get(windows.size() - 1);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // Landscape means the longer screen side is the width and the shorter one the height, so a
        // 320x470 screen expects 470 wide and 320 high.
        assertEquals(Math.max(screen.widthPixels, screen.heightPixels), panel.getLayoutParams().width);
        assertEquals(Math.min(screen.widthPixels, screen.heightPixels), panel.getLayoutParams().height);

        ContentRecycleView cards = panel.findViewById(R.id.content_recycle_view);
        rtc.joinRoom();
        BRTCCoreService.remoteUserEnter("bob");
        rtc.reportError(-5, "broken", true);
        // Cards arrive asynchronously, so this waits for three of them and for the local card to
        // show rtt before reading text.
        idleUntil(() -> cards.getAdapter().getItemCount() == 3 && cards.getCardText(0).contains("rtt"));
        // The card text is passed as the message, so a failure prints what was shown.
        assertTrue(cards.getCardText(0), cards.getCardText(0).startsWith("Local user: me\nrtt 0 ms"));
        assertEquals("Remote user: bob", cards.getCardText(2));

        // A RecyclerView has no child views before measure and layout, so getChildAt below would
        // give null without these two calls.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1000, 1000);
        // Child 1, between the local and remote cards, is expected to be the log list.
        SdkLogRecyclerView logs = (SdkLogRecyclerView) cards.getChildAt(1);
        assertTrue(logs.getAdapter().getItemCount() > 0);

        // The click is checked only after idling, since the window removal runs on the main
        // looper.
        panel.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windowManager.getViews().contains(panel));
        rtc.leaveRoom();
    }
}
