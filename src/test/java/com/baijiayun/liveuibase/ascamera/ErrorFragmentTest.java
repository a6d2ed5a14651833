/*
 * Tests the error page that AsCameraActivity shows when entry fails, which is the ErrorFragment
 * found under the tag "error". The servers start with no room, so refused() always yields a
 * refused entry and the page. A test can create the room midway so that a retry succeeds. setUp
 * makes io work synchronous and starts the servers; tearDown destroys controller, stops the
 * servers and resets RxJava. tearDown calls destroy() without a null check, so every test must
 * assign controller.
 */
package com.baijiayun.liveuibase.ascamera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment;
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "as camera" host's error page: shown when the room refuses the entry; its buttons by the
 * way the error is handled.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorFragmentTest {
    /**
     * No room exists under this id until a test calls createRoom itself, which is what makes the
     * first entry fail.
     */
    private static final long ROOM_ID = 4004;
    private ActivityController<AsCameraActivity> controller;

    @Before
    public void setUp() throws Exception {
        // With io on the trampoline, the entry request and its failure finish inside setup() and
        // the following idle().
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        LiveServers.shutdown();
        RxJavaPlugins.reset();
    }

    /** The host, entering a room that the servers do not have (yet). */
    private AsCameraActivity refused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsCameraActivity.class)
                .putExtra("roomId", String.valueOf(ROOM_ID)).putExtra("userNumber", "c1").putExtra("userName", "camera");
        // Unlike RoomScreens.enter(), no userType extra is given here.
        controller = Robolectric.buildActivity(AsCameraActivity.class, intent).setup();
        // Runs the posted failure handling, so the error page is attached before the activity is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static ErrorFragment page(AsCameraActivity activity) {
        // Returns null once the page has been removed, which is what the assertNull checks rely
        // on.
        return (ErrorFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
    }

    @Test
    public void refusedEntryShowsThePageWhosePositiveButtonEntersAgain() {
        AsCameraActivity activity = refused();
        assertEquals(activity.getString(R.string.bjy_base_error_enter_title),
                ((TextView) page(activity).requireView().findViewById(R.id.base_error_title)).getText().toString());
        // The room is created only after the refusal, so pressing the positive button retries
        // entry against a room that now exists; knows("c1") then confirms the server received that
        // user number.
        LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = ROOM_ID;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        LiveServers.createRoom(roomInfo, new LPEnterRoomNative.LPPartnerConfig());
        page(activity).requireView().findViewById(R.id.base_error_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(activity));
        assertTrue(LiveServers.room(ROOM_ID).knows("c1"));
    }

    @Test
    public void aScannedCodeWithoutARoomIdShowsThePage() {
        // With CAMERA granted and no extras, the activity starts a scanner; getNextStartedActivity
        // takes that scan intent so a result can be fed back for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(AsCameraActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AsCameraActivity activity = controller.get();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // The scanned text carries userNumber and userName but no roomId, so entry fails and the
        // same enter-error title appears.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "userNumber=c1&userName=camera"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.bjy_base_error_enter_title),
                ((TextView) page(activity).requireView().findViewById(R.id.base_error_title)).getText().toString());
    }

    @Test
    public void positiveButtonDismissesOrFinishesByTheErrorTypeAndNegativeFinishes() {
        AsCameraActivity activity = refused();
        // The handling way is set on the activity-scoped ErrorViewModel before the button is
        // pressed. With ERROR_HANDLE_NOTHING the page is removed and the activity keeps running.
        ErrorViewModel model = new ViewModelProvider(activity).get(ErrorViewModel.class);
        model.setHandlerWay(ErrorFragment.ErrorType.ERROR_HANDLE_NOTHING);
        // onPositive is called directly here, while the other rounds press the button view.
        page(activity).onPositive();
        assertNull(page(activity));
        assertFalse(activity.isFinishing());
        // Each round destroys its controller before refused() replaces it; tearDown destroys only
        // the last one.
        controller.destroy();

        activity = refused();
        // ERROR_HANDLE_FINISH makes the positive button finish the activity instead of only
        // dismissing the page.
        new ViewModelProvider(activity).get(ErrorViewModel.class).setHandlerWay(ErrorFragment.ErrorType.ERROR_HANDLE_FINISH);
        page(activity).requireView().findViewById(R.id.base_error_positive).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();

        activity = refused();
        // This round sets no handling way, so it shows that the negative button finishes the
        // activity without one.
        page(activity).requireView().findViewById(R.id.base_error_negative).performClick();
        assertTrue(activity.isFinishing());
    }
}
