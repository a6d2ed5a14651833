/*
 * Drives DeviceTestingActivity through its network step and camera step against LiveServers. Io
 * work runs inline, and computation work runs on clock, so the camera step's two-second wait
 * passes only when a test advances it. start() builds and idles the activity. passNetStep()
 * presses "next" and returns the activity-scoped DeviceTestingViewModel, whose netResult and
 * cameraResult are the verdicts that tests assert. Camera presence is controlled through
 * ShadowCamera. Earphone detection is tested on a bare view model using AudioManager's
 * wired-headset flag.
 */
package com.baijiayun.liveuibase.devicetesting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.devicetesting.fragment.DeviceTestingCameraFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device test's network step against the live SDK's web server, its camera step with and
 * without a camera, and earphone detection.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTestingTest {
    private final TestScheduler clock = new TestScheduler();
    /**
     * Stays null in the earphone test, which builds no activity, hence the null check in tearDown.
     */
    private ActivityController<DeviceTestingActivity> controller;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        LiveServers.shutdown();
        RxJavaPlugins.reset();
    }

    private DeviceTestingActivity start() {
        controller = Robolectric.buildActivity(DeviceTestingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(DeviceTestingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The network step, then "next" (its verdict kept) to the camera step. */
    private static void addFrontCamera() {
        // Registers one front-facing camera at id 0 with Robolectric's camera shadow. Tests that
        // skip this call see no camera at all.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    private DeviceTestingViewModel passNetStep(DeviceTestingActivity activity) {
        // The same instance later answers getNetResult and getCameraResult. It is taken from the
        // activity's provider, so a recreated activity keeps using it.
        DeviceTestingViewModel viewModel = new ViewModelProvider(activity).get(DeviceTestingViewModel.class);
        activity.findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel;
    }

    @Test
    public void netStepMeasuresBothWaysThenLeadsToTheCamera() {
        DeviceTestingActivity activity = start();
        // The servers run locally, so the address shown is the loopback one.
        assertEquals("127.0.0.1", text(activity, R.id.bjy_base_fragment_device_testing_net_ip_tv));
        assertTrue(text(activity, R.id.bjy_base_fragment_device_testing_upload_tv).endsWith(" Mbps"));
        assertTrue(text(activity, R.id.bjy_base_fragment_device_testing_download_tv).endsWith(" Mbps"));
        assertEquals(activity.getString(R.string.bjy_base_device_testing_net_check_done),
                text(activity, R.id.bjy_base_fragment_device_testing_net_description_tv));
        // 25 × 1024 × 1024 = 26,214,400 bytes, the size of the download that the network step
        // writes into the cache directory.
        assertEquals(25 * 1024 * 1024, activity.getCacheDir().toPath().resolve("download_net_test.txt").toFile().length());

        // fine is true only when neither direction reads exactly "0.0 Mbps"; the view model's
        // verdict after "next" must match it.
        boolean fine = !"0.0 Mbps".equals(text(activity, R.id.bjy_base_fragment_device_testing_upload_tv))
                && !"0.0 Mbps".equals(text(activity, R.id.bjy_base_fragment_device_testing_download_tv));
        DeviceTestingViewModel viewModel = passNetStep(activity);
        assertEquals(fine, viewModel.getNetResult());
        // After "next", the container holds the camera step.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bjy_base_device_testing_container) instanceof DeviceTestingCameraFragment);
    }

    @Test
    public void cameraStepShowsThePreviewAndEndsTheTestWithTheAnswer() {
        addFrontCamera();
        DeviceTestingViewModel viewModel = passNetStep(start());
        View answer = controller.get().findViewById(R.id.bjy_base_fragment_device_testing_camera_positive_btn);
        // The answer stays invisible until the clock passes two seconds. Advancing by 2 s fires
        // the timer, and idling then runs the main-looper work it posted.
        assertEquals(View.INVISIBLE, answer.getVisibility());
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, answer.getVisibility());
        // The "not connected" notice stays hidden because a camera was registered.
        assertEquals(View.GONE, controller.get().findViewById(R.id.bjy_base_fragment_device_testing_camera_not_connect).getVisibility());

        answer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewModel.getCameraResult());
        assertTrue(controller.get().isFinishing());
        // The positive answer is reported back to the caller as the extra "cameraResult" = true in
        // the result intent.
        assertTrue(shadowOf(controller.get()).getResultIntent().getBooleanExtra("cameraResult", false));
    }

    @Test
    public void cameraStepShowsTheAnswersAfterAPauseWithinTheTwoSeconds() {
        addFrontCamera();
        passNetStep(start());
        // Pausing and resuming before the clock moves does not lose the pending timer: the answers
        // still appear once two seconds are advanced.
        controller.pause().resume();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.bjy_base_fragment_device_testing_camera_positive_btn).getVisibility());
    }

    @Test
    public void cameraQuestionStillAnswersAfterTheActivityIsRecreated() {
        addFrontCamera();
        DeviceTestingViewModel viewModel = passNetStep(start());
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.bjy_base_fragment_device_testing_camera_negative_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative answer leaves a dialog open. After recreation, the latest dialog is
        // identified by its negative label, and answering it writes false into the view model
        // taken before recreation, then finishes the activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.bjy_base_device_testing_camera_no_look),
                question.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel.getCameraResult());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cameraStepWithoutACameraRecordsItCantSee() {
        // No camera was registered, so the step shows the not-found text and the notice, disables
        // the positive answer and leaves only the negative one, which records false.
        DeviceTestingViewModel viewModel = passNetStep(start());
        DeviceTestingActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bjy_base_fragment_device_testing_camera_not_connect).getVisibility());
        assertEquals(activity.getString(R.string.bjy_base_device_testing_camera_not_found),
                text(activity, R.id.bjy_base_fragment_device_testing_camera_description_tv));
        assertFalse(activity.findViewById(R.id.bjy_base_fragment_device_testing_camera_positive_btn).isEnabled());
        activity.findViewById(R.id.bjy_base_fragment_device_testing_camera_negative_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel.getCameraResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void earphonesAreFoundWiredAndNotFoundWithoutAny() {
        Context context = RuntimeEnvironment.getApplication();
        // Built directly without an activity. getEarphoneStatus(context) reads AudioManager, whose
        // wired-headset flag is off by default, so the state is false, and true after the flag is
        // turned on.
        DeviceTestingViewModel viewModel = new DeviceTestingViewModel();
        viewModel.getEarphoneStatus(context);
        assertFalse(viewModel.getEarphoneState().getValue());
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        viewModel.getEarphoneStatus(context);
        assertTrue(viewModel.getEarphoneState().getValue());
    }
}
