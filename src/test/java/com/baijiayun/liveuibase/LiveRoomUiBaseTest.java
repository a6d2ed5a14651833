package com.baijiayun.liveuibase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiayun.live.ui.LiveRoomSingleActivity;
import com.baijiayun.live.ui.pptpanel.PPTFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment;
import com.baijiayun.liveuibase.ppt.PPTViewModel;
import com.baijiayun.liveuibase.speaklist.PlaceholderItem;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.toolbox.questionanswer.QAInteractiveFragment;
import com.baijiayun.liveuibase.toolbox.questionanswer.QuestionStatus;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
 * The live UI base's pieces as the pad screen (LiveRoomSingleActivity) runs them in a room of the
 * stand-in live servers, with a teacher and students entered beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomUiBaseTest {
    private static final long ROOM_ID = 3003;
    private final TestScheduler clock = new TestScheduler();
    private final List<LiveRoom> entered = new ArrayList<>();
    private final List<ActivityController<LiveRoomSingleActivity>> launched = new ArrayList<>();
    private LPEnterRoomNative.LPPartnerConfig partnerConfig;
    private Room room;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = ROOM_ID;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        partnerConfig = new LPEnterRoomNative.LPPartnerConfig();
        partnerConfig.enableLiveQuestionAnswer = 1;
        partnerConfig.syncPPTVideo = true;
        partnerConfig.enableProductLinkClickDataReport = true;
        room = LiveServers.createRoom(roomInfo, partnerConfig);
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<LiveRoomSingleActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        for (LiveRoom liveRoom : entered) {
            liveRoom.quitRoom();
        }
        LiveServers.shutdown();
        RxJavaPlugins.reset();
    }

    private LiveRoomSingleActivity launch(String number, String type) {
        return launch(ROOM_ID, number, type);
    }

    private LiveRoomSingleActivity launch(long roomId, String number, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity.class)
                .putExtra("roomId", String.valueOf(roomId)).putExtra("userNumber", number)
                .putExtra("userName", "user " + number).putExtra("userType", type);
        ActivityController<LiveRoomSingleActivity> controller = Robolectric.buildActivity(LiveRoomSingleActivity.class, intent).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    private LiveRoom enter(String number, LPConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.number = number;
        user.name = "user " + number;
        user.type = type;
        LiveRoom liveRoom = new LiveRoomImpl(RuntimeEnvironment.getApplication(), ROOM_ID, user).enterRoom().blockingFirst();
        entered.add(liveRoom);
        idle();
        return liveRoom;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void advance(long millis) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    private static String myId(LiveRoomSingleActivity activity) {
        return activity.routerViewModel.getLiveRoom().getCurrentUser().userId;
    }

    /**
     * Picks the item of that text in the latest list dialog.
     */
    private static void pick(String text) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(text)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static List<String> items() {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i).toString());
        }
        return items;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    @Test
    public void pptViewModelRunsAStudentsHandInviteForcedSpeakingAndPen() {
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        LiveRoomSingleActivity activity = launch("s1", "Student");
        RouterViewModel router = activity.routerViewModel;
        PPTFragment ppt = (PPTFragment) activity.getSupportFragmentManager().findFragmentById(activity.pptContainer.getId());
        PPTViewModel vm = ppt.getPptViewModel();
        Button hand = ppt.requireView().findViewById(R.id.ppt_speak_apply);
        assertEquals(View.VISIBLE, hand.getVisibility());

        // before the class the room refuses a raised hand
        hand.performClick();
        idle();
        assertEquals(0, (int) router.getSpeakApplyStatus().getValue());
        assertTrue(vm.getShowSpeakClosedByServer().getValue() != null);

        // the teacher starts the class through the teacher's PPT view model
        RouterViewModel teacherRouter = new RouterViewModel();
        teacherRouter.liveRoom = teacher;
        PPTViewModel teacherVM = new PPTViewModel(teacherRouter);
        assertTrue(teacherVM.canStartClass());
        assertFalse(vm.canStartClass());
        teacherVM.startClass();
        idle();
        assertTrue(router.getLiveRoom().isClassStarted());

        // a raised hand counts down, stands out, and the teacher sees it; a second tap takes it down
        hand.performClick();
        idle();
        assertEquals(1, (int) router.getSpeakApplyStatus().getValue());
        assertEquals(activity.getString(R.string.live_waiting_speak_apply_agree), ShadowToast.getTextOfLatestToast());
        advance(10_000);
        assertEquals(Integer.valueOf(10), vm.getShowSpeakApplyCountDown().getValue().getFirst());
        assertEquals("取消举手 20", hand.getText().toString());
        advance(200);
        assertEquals(1.2f, hand.getScaleX(), 0.001f);
        assertEquals("user s1", teacher.getSpeakQueueVM().getApplyList().get(0).getName());
        hand.performClick();
        idle();
        assertEquals(0, (int) router.getSpeakApplyStatus().getValue());
        assertTrue(teacher.getSpeakQueueVM().getApplyList().isEmpty());

        // unanswered for 30 s the hand times out
        hand.performClick();
        advance(30_000);
        assertEquals(0, (int) router.getSpeakApplyStatus().getValue());
        assertEquals(activity.getString(R.string.live_media_speak_apply_timeout), ShadowToast.getTextOfLatestToast());
        assertTrue(teacher.getSpeakQueueVM().getApplyList().isEmpty());

        // the teacher's invitation, accepted in its dialog, puts the student on stage with the microphone
        room.invite(myId(activity), 1);
        idle();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, (int) router.getSpeakApplyStatus().getValue());
        assertTrue(router.getLiveRoom().getRecorder().isAudioAttached());
        assertEquals(1, teacher.getSpeakQueueVM().getActiveUserList().size());

        // the teacher closes the student's speaking, then forces it with the microphone on
        teacher.getSpeakQueueVM().closeOtherSpeak(myId(activity));
        idle();
        assertEquals(0, (int) router.getSpeakApplyStatus().getValue());
        assertFalse(router.getLiveRoom().getRecorder().isAudioAttached());
        room.controlMedia(teacher.getCurrentUser().userId, myId(activity), true, false);
        idle();
        assertEquals(2, (int) router.getSpeakApplyStatus().getValue());
        assertEquals(R.string.live_force_speak_tip_audio, (int) vm.getShowForceSpeakDlg().getValue());
        assertTrue(router.getLiveRoom().getRecorder().isAudioAttached());

        // the drawing right: the pen shows, draws, and goes with the right
        room.send(myId(activity), Room.STUDENT_DRAWING_AUTH, true);
        advance(200);
        Button pen = ppt.requireView().findViewById(R.id.ppt_draw);
        assertTrue(router.isGetDrawingAuth());
        assertEquals(View.VISIBLE, pen.getVisibility());
        pen.performClick();
        assertEquals(LPConstants.PPTEditMode.ShapeMode, router.getActionNavigateToPPTDrawing().getValue().getPptEditMode());
        room.send(myId(activity), Room.STUDENT_DRAWING_AUTH, false);
        advance(200);
        assertEquals(View.GONE, pen.getVisibility());
        assertEquals(LPConstants.PPTEditMode.Normal, router.getActionNavigateToPPTDrawing().getValue().getPptEditMode());
    }

    @Test
    public void placeholderItemOffersFullScreenAndMaxScreenSyncedForEveryone() {
        LiveRoom student = enter("s1", LPConstants.LPUserType.Student);
        LiveRoomSingleActivity activity = launch("t1", "Teacher");
        RouterViewModel router = activity.routerViewModel;
        router.getLiveRoom().requestClassStart();
        idle();
        BaseMainVideoFragment mainVideo = (BaseMainVideoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_live_room_pad_room_main_video_container);
        PlaceholderItem item = mainVideo.getPlaceholderItem();
        assertSame(mainVideo.requireView(), item.getView().getParent());

        item.getView().performClick();
        idle();
        assertEquals(Arrays.asList("全屏", "最大化"), items());
        pick("最大化");
        // synced switching, a teacher in class: asked whether for everyone
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(((LiveRoomImpl) student).getLPSDKContext().getGlobalVM().isVideoInMain());
        assertSame(item, router.getSwitch2MaxScreen().getValue());
        assertEquals(SwitchableStatus.MaxScreen, item.getStatus());

        item.getView().performClick();
        idle();
        assertEquals(Arrays.asList("全屏"), items());
        pick("全屏");
        assertTrue(item.isInFullScreen());
        item.getView().performClick();
        idle();
        pick("退出全屏");
        assertNull(router.getSwitch2FullScreen().getValue());

        // someone on stage: the placeholder goes, with its dialog
        item.getView().performClick();
        idle();
        Dialog options = ShadowDialog.getLatestDialog();
        room.controlMedia(myId(activity), student.getCurrentUser().userId, true, false);
        idle();
        assertNull(mainVideo.getPlaceholderItem());
        assertNull(item.getView().getParent());
        assertFalse(options.isShowing());
    }

    @Test
    public void qaFragmentShowsTheRoomsQuestionsCollapsedAndTakesNoTouch() {
        LiveRoom other = enter("s2", LPConstants.LPUserType.Student);
        LiveRoomSingleActivity activity = launch("s1", "Student");
        RouterViewModel router = activity.routerViewModel;
        QAInteractiveFragment qa = (QAInteractiveFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_live_room_pad_room_qa_container);
        ViewGroup window = (ViewGroup) qa.requireView();
        assertEquals(View.GONE, window.findViewById(R.id.qa_send_container).getVisibility());
        assertTrue(window.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        // another student's unpublished question is not this student's news
        other.sendQuestion("why?");
        idle();
        assertNull(router.getHasNewQa().getValue());
        router.getLiveRoom().sendQuestion("how?");
        idle();
        LinearLayout questions = window.findViewById(R.id.qa_questions);
        assertEquals("user s2: why?", ((TextView) questions.getChildAt(0)).getText().toString());
        assertEquals("user s1: how?", ((TextView) questions.getChildAt(1)).getText().toString());
        assertTrue(router.getHasNewQa().getValue());
        assertNull(router.getHasNewQaPublished().getValue());

        LPQuestionPubModel published = new LPQuestionPubModel();
        published.status = QuestionStatus.QuestionPublished.getStatus();
        published.content = "why? because.";
        room.sendAll(Room.QUESTION_PUB_RES, published);
        idle();
        assertTrue(router.getHasNewQaPublished().getValue());
        assertEquals(3, questions.getChildCount());
    }
}
