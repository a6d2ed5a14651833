/*
 * Launches LiveRoomSingleActivity by Intent into room 2002, which setUp creates on servers it
 * starts; LiveSDK.liveServerDomain is pointed at them, and tearDown shuts them down. The io
 * scheduler is swapped for trampoline so room work runs on the calling thread. idle drains the
 * main looper after each step, which together let assertions follow an action directly. The tests
 * cover the five panel fragments and their heights, the chat label's unread count and eye care.
 * They also cover the teacher's preview with and without camera permission, a class switch sent
 * from a parent room, and an unknown room id.
 */
package com.baijiayun.live.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baijiayun.live.ui.pptpanel.PPTFragment;
import com.baijiayun.live.ui.preview.SettingBeautyDialogFragment;
import com.baijiayun.live.ui.preview.VideoPreviewFragment;
import com.baijiayun.live.ui.speakpanel.SingleSpeakFragment;
import com.baijiayun.live.ui.topmenu.TopMenuFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;
import com.baijiayun.liveuibase.chat.ChatPadFragment;
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pad screen entered into a room of the stand-in live servers through its Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomSingleActivityTest {
    /**
     * Room created in setUp and used by launch, enterAsTeacher and the class-switch test; the 9999
     * used in the last test is never created.
     */
    private static final long ROOM_ID = 2002;

    @Before
    public void setUp() throws Exception {
        // Every io scheduler becomes trampoline, so work subscribed on io runs synchronously;
        // tearDown's reset restores the defaults, including the computation handler one test
        // replaces.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = ROOM_ID;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        LiveServers.createRoom(roomInfo, new LPEnterRoomNative.LPPartnerConfig());
        // start returns the domain handed to the SDK, so every LiveRoomImpl built afterwards talks
        // to these servers.
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @After
    public void tearDown() throws Exception {
        LiveServers.shutdown();
        RxJavaPlugins.reset();
    }

    /**
     * Passes roomId as a string extra and the name as "user " plus the number, which the
     * assertions match; setup takes the activity through resume, and idle runs the queued work so
     * fragments are attached before it returns.
     */
    private static LiveRoomSingleActivity launch(long roomId, String number, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity.class)
                .putExtra("roomId", String.valueOf(roomId)).putExtra("userNumber", number)
                .putExtra("userName", "user " + number).putExtra("userType", type);
        LiveRoomSingleActivity activity = Robolectric.buildActivity(LiveRoomSingleActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The room's teacher Tom (t1), entered beside the screen. */
    private static LiveRoom enterAsTeacher() {
        LPUserModel user = new LPUserModel();
        user.number = "t1";
        user.name = "Tom";
        user.type = LPConstants.LPUserType.Teacher;
        // blockingFirst waits for enterRoom's first emission, so the teacher is in the room before
        // the caller sends anything; callers quit it when done.
        return new LiveRoomImpl(RuntimeEnvironment.getApplication(), ROOM_ID, user).enterRoom().blockingFirst();
    }

    private static void idle() {
        // Runs every task queued on Robolectric's main looper so posted work and fragment
        // transactions are done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks only in the activity's own fragment manager by container id, so fragments held in
     * child managers are not found this way.
     */
    private static Fragment in(LiveRoomSingleActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    @Test
    public void padScreenPlacesItsFivePanelsInTheEnteredRoom() {
        LiveRoomSingleActivity activity = launch(ROOM_ID, "s1", "Student");
        assertEquals("user s1", activity.routerViewModel.getLiveRoom().getCurrentUser().name);
        assertTrue(in(activity, R.id.activity_live_room_pad_room_top_container) instanceof TopMenuFragment);
        assertTrue(in(activity, R.id.activity_live_room_pad_room_main_video_container) instanceof BaseMainVideoFragment);
        assertTrue(in(activity, R.id.activity_live_room_pad_room_interaction_container) instanceof ChatPadFragment);
        assertTrue(in(activity, R.id.activity_live_room_pad_room_speaker_video_container) instanceof SingleSpeakFragment);
        // The PPT fragment is found through pptContainer's own id, and that container must be a
        // child of the layout with the ppt container id rather than the layout itself.
        assertTrue(in(activity, activity.pptContainer.getId()) instanceof PPTFragment);
        assertSame(activity.findViewById(R.id.activity_live_room_pad_room_ppt_container), activity.pptContainer.getParent());
        assertSame(activity.toolboxLayer, activity.responderButtonContainer);
        // The expected height is a 16:9 box on main_video_single_width: a width of 320 px gives
        // 320 * 9 / 16 = 180 px, with integer division dropping any fraction.
        int height = activity.getResources().getDimensionPixelSize(R.dimen.main_video_single_width) * 9 / 16;
        assertEquals(height, activity.findViewById(R.id.activity_live_room_pad_room_main_video_container).getLayoutParams().height);
        assertEquals(height, activity.findViewById(R.id.activity_live_room_pad_room_speaker_video_container).getLayoutParams().height);
        // a student has no preview to start the class from
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("preview"));
        assertEquals("user s1", ((TextView) activity.findViewById(R.id.single_speak_name)).getText().toString());
    }

    @Test
    public void chatLabelChatPanelAndEyeCareFollowTheRouterViewModel() {
        LiveRoomSingleActivity activity = launch(ROOM_ID, "s1", "Student");
        TextView label = activity.findViewById(R.id.tv_chat_name);
        View chat = activity.findViewById(R.id.activity_live_room_pad_room_interaction_container);
        View eyeCare = activity.findViewById(R.id.activity_class_eye_care_layer);
        assertFalse(activity.routerViewModel.isShowEyeCare().getValue());

        // Setting the red point number to 3 puts that count in the label; opening the chat panel
        // shows it and the label drops the count.
        activity.routerViewModel.getRedPointNumber().setValue(3);
        assertEquals("聊天(3)", label.getText().toString());
        activity.findViewById(R.id.activity_live_room_pad_room_chat_container).performClick();
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals("聊天", label.getText().toString());

        // A false on getAction2Chat hides the chat panel, and the eye-care layer's visibility
        // follows isShowEyeCare both ways.
        activity.routerViewModel.getAction2Chat().setValue(false);
        assertEquals(View.GONE, chat.getVisibility());
        activity.routerViewModel.isShowEyeCare().setValue(true);
        assertEquals(View.VISIBLE, eyeCare.getVisibility());
        activity.routerViewModel.isShowEyeCare().setValue(false);
        assertEquals(View.GONE, eyeCare.getVisibility());
    }

    @Test
    public void messagesFromOthersWhileTheChatIsClosedAreCountedOnItsLabel() {
        LiveRoomSingleActivity activity = launch(ROOM_ID, "s1", "Student");
        LiveRoom teacher = enterAsTeacher();
        teacher.getChatVM().sendMessage("one");
        teacher.getChatVM().sendMessage("two");
        // The student's own message is not counted, so the two teacher messages give a count of 2.
        activity.routerViewModel.getLiveRoom().getChatVM().sendMessage("mine");
        idle();
        TextView label = activity.findViewById(R.id.tv_chat_name);
        assertEquals("聊天(2)", label.getText().toString());

        activity.findViewById(R.id.activity_live_room_pad_room_chat_container).performClick();
        // With the chat open, a new message from the teacher leaves the label without a count.
        teacher.getChatVM().sendMessage("three");
        idle();
        assertEquals("聊天", label.getText().toString());
        teacher.quitRoom();
    }

    @Test
    public void teacherStartsTheClassFromThePreviewWhichShowsTheCameraOnceAllowed() {
        // Camera permission is granted before launch, so the preview holds exactly one camera
        // child and the router's shouldAttachVideo flag is true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LiveRoomSingleActivity activity = launch(ROOM_ID, "t1", "Teacher");
        VideoPreviewFragment preview = (VideoPreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("preview");
        FrameLayout cameraView = preview.requireView().findViewById(R.id.camera_view);
        assertEquals(View.VISIBLE, cameraView.getVisibility());
        assertEquals(1, cameraView.getChildCount());
        assertTrue(activity.routerViewModel.getShouldAttachVideo().getValue());

        // Starting the class from the preview also removes the fragment tagged preview.
        preview.requireView().findViewById(R.id.start_class_btn).performClick();
        idle();
        assertTrue(activity.routerViewModel.getLiveRoom().isClassStarted());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("preview"));
    }

    @Test
    public void previewWithoutCameraPermissionTellsSoAndShowsNoCamera() {
        // No permission is granted here, so the camera view stays gone and empty and the
        // no-permission toast is the latest one shown.
        LiveRoomSingleActivity activity = launch(ROOM_ID, "t1", "Teacher");
        VideoPreviewFragment preview = (VideoPreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("preview");
        FrameLayout cameraView = preview.requireView().findViewById(R.id.camera_view);
        assertEquals(View.GONE, cameraView.getVisibility());
        assertEquals(0, cameraView.getChildCount());
        assertEquals(activity.getString(R.string.live_no_camera_mic_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewSettingsOpenTheirDialogsOnTheRoomsRecorder() {
        LiveRoomSingleActivity activity = launch(ROOM_ID, "t1", "Teacher");
        VideoPreviewFragment preview = (VideoPreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("preview");
        preview.requireView().findViewById(R.id.beauty_tv).performClick();
        idle();
        // Both settings dialogs live in the preview's child fragment manager, not the activity's.
        SettingBeautyDialogFragment beauty = (SettingBeautyDialogFragment) preview.getChildFragmentManager()
                .findFragmentByTag("SettingBeautyDialogFragment");
        ((SeekBar) beauty.requireView().findViewById(R.id.setting_beauty_level)).setProgress(40);
        assertEquals(0.4f, activity.routerViewModel.getLiveRoom().getRecorder().getBeautyLevel(), 0.001f);

        preview.requireView().findViewById(R.id.camera_setting_tv).performClick();
        idle();
        assertTrue(preview.getChildFragmentManager().findFragmentByTag("SettingCameraDialogFragment").isAdded());
    }

    @Test
    public void aClassSwitchOfTheParentRoomEntersTheClassAgainWhereItsTeacherIsHeard() {
        // A TestScheduler replaces the computation scheduler so the delay after the switch is
        // passed by advanceTimeBy instead of real time; two seconds is what this test advances.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LPEnterRoomNative.LPRoomInfo parentInfo = new LPEnterRoomNative.LPRoomInfo();
        parentInfo.roomId = 1000;
        Room parent = LiveServers.createRoom(parentInfo, new LPEnterRoomNative.LPPartnerConfig());
        // Room 2002 is given parent room 1000 before launch, so the switch sent from the parent
        // reaches the student's room.
        LiveServers.room(ROOM_ID).parentRoomInfo = new LPEnterRoomNative.LPParentRoomInfo();
        LiveServers.room(ROOM_ID).parentRoomInfo.roomId = 1000;
        LiveRoomSingleActivity activity = launch(ROOM_ID, "s1", "Student");

        parent.switchClass(0, String.valueOf(ROOM_ID));
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        // The switch finishes the activity, and the Intent it started is built into a fresh
        // activity that enters again.
        assertTrue(activity.isFinishing());
        LiveRoomSingleActivity again = Robolectric.buildActivity(LiveRoomSingleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // the class's teacher, switched too, enters again
        LiveRoom teacher = enterAsTeacher();
        teacher.getChatVM().sendMessage("back");
        idle();
        // A single teacher message counted on the new activity's label shows the re-entered room
        // hears the teacher.
        assertEquals("聊天(1)", ((TextView) again.findViewById(R.id.tv_chat_name)).getText().toString());
        teacher.quitRoom();
    }

    @Test
    public void aRoomTheServersDoNotKnowIsToldAndLeft() {
        // Room 9999 was never created, so entering fails; the server's message is expected as a
        // toast and the activity finishes.
        LiveRoomSingleActivity activity = launch(9999, "s1", "Student");
        assertEquals("no such room", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
