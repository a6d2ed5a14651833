/*
 * Checks screen sharing started from the teacher's top-menu tool: the tool's text moves between
 * its share and stop strings, the recorder reports sharing, and ScreenShareService is started and
 * stopped. teacherSharing grants the camera, microphone and overlay permissions before entering,
 * clicks the tool and waits for the stop text. The tests then stop the share from the tool or by
 * ending the capture on the RTC service. One test grants nothing and expects a hint dialog, and
 * another runs a device test whose camera step fails before sharing.
 */
package com.baijiayun.liveuibase.toolbox;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.live.ui.LiveRoomSingleActivity;
import com.baijiayun.livebase.utils.ScreenShareService;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.RoomScreens;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingActivity;

import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static com.baijiayun.liveuibase.RoomScreens.idle;
import static com.baijiayun.liveuibase.RoomScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen share from the room screen's top menu: started and stopped on the room's recorder, its
 * service and its state told to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
    /**
     * Created anew in setUp and closed in tearDown, so no room or screen outlives its test.
     */
    private RoomScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new RoomScreens(new LPEnterRoomNative.LPPartnerConfig());
    }

    @After
    public void tearDown() throws Exception {
        screens.close();
    }

    /** The teacher, with the permissions, sharing the screen from the top menu's tool. */
    private LiveRoomSingleActivity teacherSharing() throws InterruptedException {
        // Both permissions and overlay drawing are granted before entering; without the microphone
        // permission the share does not start, as the permission test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        LiveRoomSingleActivity teacher = screens.enter("t1", "Teacher");
        TextView tool = teacher.findViewById(R.id.top_menu_screen_share);
        tool.performClick();
        // Waits until the tool reads the stop string, which shows the share is on; callers rely on
        // that state when this returns.
        idleUntil(() -> tool.getText().toString().equals(teacher.getString(R.string.bjy_base_share_screen_stop)));
        return teacher;
    }

    @Test
    public void screenShareStartsAndStopsWithItsStateOnTheTopMenu() throws InterruptedException {
        LiveRoomSingleActivity teacher = teacherSharing();
        TextView tool = teacher.findViewById(R.id.top_menu_screen_share);
        assertTrue(teacher.routerViewModel.getLiveRoom().getRecorder().isScreenSharing());
        assertEquals(teacher.getString(R.string.bjy_base_share_screen_stop), tool.getText().toString());
        // Starting the share also starts ScreenShareService, which is read from the shadow's
        // record of started services.
        assertEquals(ScreenShareService.class.getName(), shadowOf(teacher).getNextStartedService().getComponent().getClassName());

        tool.performClick();
        // A second click on the same tool stops the share and puts the share string back on the
        // tool.
        idleUntil(() -> tool.getText().toString().equals(teacher.getString(R.string.bjy_base_share_screen)));
        assertFalse(teacher.routerViewModel.getLiveRoom().getRecorder().isScreenSharing());
        assertEquals(teacher.getString(R.string.bjy_base_share_screen), tool.getText().toString());
        // getNextStoppedService takes the stopped service off the shadow's record.
        assertEquals(ScreenShareService.class.getName(), shadowOf(teacher).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aShareTheSystemEndsTurnsTheVideoOff() throws InterruptedException {
        LiveRoomSingleActivity teacher = teacherSharing();
        TextView tool = teacher.findViewById(R.id.top_menu_screen_share);
        // Sharing attaches video, so the test can then check that ending the share from outside
        // detaches it again.
        assertTrue(teacher.routerViewModel.getLiveRoom().getRecorder().isVideoAttached());

        // the system ends the capture, not the stop control
        BRTCCoreService.stopScreenCapture();
        // Ending the capture on the RTC service, without using the tool, still resets the text,
        // clears sharing and detaches the video.
        idleUntil(() -> tool.getText().toString().equals(teacher.getString(R.string.bjy_base_share_screen)));
        assertFalse(teacher.routerViewModel.getLiveRoom().getRecorder().isScreenSharing());
        assertFalse(teacher.routerViewModel.getLiveRoom().getRecorder().isVideoAttached());
    }

    @Test
    public void withoutTheMicrophonePermissionTheScreenIsNotShared() {
        // No permissions are granted here, so the click does not start a share.
        LiveRoomSingleActivity teacher = screens.enter("t1", "Teacher");
        teacher.findViewById(R.id.top_menu_screen_share).performClick();
        idle();
        assertFalse(teacher.routerViewModel.getLiveRoom().getRecorder().isScreenSharing());
        // The latest dialog is an AlertDialog whose title is the hint string.
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(teacher.getString(R.string.live_sweet_hint), shadowOf(hint).getTitle().toString());
    }

    @Test
    public void aDeviceTestWhoseCameraFailedLeavesNoListenerForTheScreenSharesPreview() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        LiveRoomSingleActivity teacher = screens.enter("t1", "Teacher");
        // The device test is started by intent, and that intent is taken from the shadow and built
        // with Robolectric, because Robolectric does not launch the activity on its own.
        teacher.startDeviceTest();
        ActivityController<DeviceTestingActivity> test = Robolectric.buildActivity(DeviceTestingActivity.class,
                shadowOf(teacher).getNextStartedActivity()).setup();
        idle();
        // The network step's next button moves the test on to the camera step.
        test.get().findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn).performClick();
        idle();
        // there is no camera here: the camera step says so, and the test ends
        assertEquals(View.VISIBLE, test.get().findViewById(R.id.bjy_base_fragment_device_testing_camera_not_connect).getVisibility());
        test.get().findViewById(R.id.bjy_base_fragment_device_testing_camera_negative_btn).performClick();
        // The test activity is torn down completely before the share starts, so anything it left
        // registered would act on the share's preview.
        test.pause().stop().destroy();

        teacher.findViewById(R.id.top_menu_screen_share).performClick();
        // Waits for the recorder to report sharing, then idles once more so that work posted by
        // the start also runs before the check.
        idleUntil(() -> teacher.routerViewModel.getLiveRoom().getRecorder().isScreenSharing());
        idle();
        assertTrue(teacher.routerViewModel.getLiveRoom().getRecorder().isScreenSharing());
    }
}
