/*
 * Runs LiveRoomSingleActivity under Robolectric against in-process live servers started for each
 * test. Other users enter directly through LiveRoomImpl, so teacher-side and server-side calls
 * drive what the launched screen shows. setUp routes Rx computation work to one TestScheduler and
 * io work to the trampoline: timers move only when advance is called, network work finishes
 * inline, and idle then drains the main looper. Every launched controller and entered room is
 * recorded so that tearDown can destroy and quit them before the servers stop and the Rx hooks
 * reset. The dialog helpers walk the latest dialog's view tree to read list items, pick one, or
 * press a button.
 */
package com.baijiayun.liveuibase;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiayun.live.ui.LiveRoomSingleActivity;
import com.baijiayun.live.ui.pptpanel.PPTFragment;
import androidx.fragment.app.Fragment;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.livecore.RoomServer;
import com.baijiayun.livecore.models.LPAnswerSheetModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResVirtualGoodsModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.liveuibase.toolbox.answerer.AdminAnswererWindow;
import com.baijiayun.liveuibase.toolbox.answerer.DetailBindingProvider;
import com.baijiayun.liveuibase.viewmodel.LiveRoomViewModel;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.baijiayun.liveuibase.chat.ChatPadFragment;
import com.baijiayun.liveuibase.databinding.FragmentPadChatListBinding;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.LPRoomListener;
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment;
import com.baijiayun.liveuibase.ppt.PPTViewModel;
import com.baijiayun.liveuibase.speaklist.PlaceholderItem;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.toolbox.questionanswer.QAInteractiveFragment;
import com.baijiayun.liveuibase.toolbox.questionanswer.QuestionStatus;
import com.baijiayun.liveuibase.utils.ExtensionKt;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
    /**
     * setUp creates the room under this one id and the short launch overload targets it; the long
     * overload exists to aim at a room that was never created.
     */
    private static final long ROOM_ID = 3003;
    /**
     * Installed as every computation scheduler, so delays, intervals and countdowns fire only when
     * advance moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Each entered room and launched controller is kept here, so tearDown can release it even when
     * an assertion fails partway through a test.
     */
    private final List<LiveRoom> entered = new ArrayList<>();
    private final List<ActivityController<LiveRoomSingleActivity>> launched = new ArrayList<>();
    /**
     * Server-side handle to the created room, used to push invites, media control, drawing rights,
     * kick-outs and broadcasts as the server would.
     */
    private Room room;

    @Before
    public void setUp() throws Exception {
        // Installed before any room or screen exists, so each later computation scheduler lookup
        // gets clock rather than a real thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The trampoline runs io work on the calling thread, so a request finishes before the call
        // that made it returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = ROOM_ID;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        LPEnterRoomNative.LPPartnerConfig partnerConfig = new LPEnterRoomNative.LPPartnerConfig();
        // These partner flags turn on question-answer, synced PPT video and product-link
        // reporting, which later tests depend on.
        partnerConfig.enableLiveQuestionAnswer = 1;
        partnerConfig.syncPPTVideo = true;
        partnerConfig.enableProductLinkClickDataReport = true;
        room = LiveServers.createRoom(roomInfo, partnerConfig);
        // Both the launched screens and LiveRoomImpl reach the servers through this domain, so it
        // must be set before any launch or enter.
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed first so they detach before the rooms beneath them quit; servers
        // stop only after both.
        for (ActivityController<LiveRoomSingleActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        for (LiveRoom liveRoom : entered) {
            liveRoom.quitRoom();
        }
        LiveServers.shutdown();
        // Clears the scheduler handlers so the next test installs fresh ones over a clean state.
        RxJavaPlugins.reset();
    }

    private LiveRoomSingleActivity launch(String number, String type) {
        return launch(ROOM_ID, number, type);
    }

    private LiveRoomSingleActivity launch(long roomId, String number, String type) {
        // The room id goes in as a string next to number, name and type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity.class)
                .putExtra("roomId", String.valueOf(roomId)).putExtra("userNumber", number)
                .putExtra("userName", "user " + number).putExtra("userType", type);
        // setup() drives the activity from create through resume. The idle after it lets the
        // enter-room work posted to the main looper finish before the activity is returned.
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
        // blockingFirst yields the room once entering emits, so the caller can act as this user
        // immediately.
        LiveRoom liveRoom = new LiveRoomImpl(RuntimeEnvironment.getApplication(), ROOM_ID, user).enterRoom().blockingFirst();
        entered.add(liveRoom);
        idle();
        return liveRoom;
    }

    private static void idle() {
        // Runs everything queued on the main looper now, without moving clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void advance(long millis) {
        // Moves Rx time first and then idles the looper, so main-thread work posted by the fired
        // timers runs too.
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    private static String myId(LiveRoomSingleActivity activity) {
        // The server-side user id, which addresses invites, media control, drawing rights and
        // kick-outs to this screen's user.
        return activity.routerViewModel.getLiveRoom().getCurrentUser().userId;
    }

    /**
     * Picks the item of that text in the latest list dialog.
     */
    private static void pick(String text) {
        // Takes the first ListView found depth-first in the latest dialog's window.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(text)) {
                // A null view still reaches the list's item listener with position i; the idle
                // lets whatever the pick posts run.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test when no item has that text, rather than letting it go on silently.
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

    /**
     * Depth-first search: it returns the view itself if it matches, otherwise the first match
     * among the children in order, otherwise null.
     */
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

    /**
     * Only AlertDialog buttons are reachable this way; button is one of the
     * DialogInterface.BUTTON_ constants.
     */
    private static void click(Dialog dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /**
     * A student's PPT screen, with a teacher entered beside it, runs through hand-raising,
     * invitation, forced speaking and the drawing right, with status 0 idle, 1 applying and 2 on
     * stage.
     */
    @Test
    public void pptViewModelRunsAStudentsHandInviteForcedSpeakingAndPen() {
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        LiveRoomSingleActivity activity = launch("s1", "Student");
        RouterViewModel router = activity.routerViewModel;
        // The PPT fragment sits in pptContainer, and its view model holds the speak and drawing
        // state the test reads.
        PPTFragment ppt = (PPTFragment) activity.getSupportFragmentManager().findFragmentById(activity.pptContainer.getId());
        PPTViewModel vm = ppt.getPptViewModel();
        Button hand = ppt.requireView().findViewById(R.id.ppt_speak_apply);
        assertEquals(View.VISIBLE, hand.getVisibility());

        // before the class the room refuses a raised hand
        hand.performClick();
        idle();
        // Before the class, the refusal leaves the status at 0 and sets showSpeakClosedByServer
        // instead.
        assertEquals(0, (int) router.getSpeakApplyStatus().getValue());
        assertTrue(vm.getShowSpeakClosedByServer().getValue() != null);

        // the teacher starts the class through the teacher's PPT view model
        RouterViewModel teacherRouter = new RouterViewModel();
        // A bare RouterViewModel with only liveRoom set is enough to drive a PPTViewModel for the
        // teacher outside any screen.
        teacherRouter.liveRoom = teacher;
        PPTViewModel teacherVM = new PPTViewModel(teacherRouter);
        // Starting the class is open to the teacher's model alone; the student's model answers
        // false.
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
        // After 10 s of the 30 s window, the countdown pair's first value is 10 and the button
        // shows 20, the window minus the time passed.
        advance(10_000);
        assertEquals(Integer.valueOf(10), vm.getShowSpeakApplyCountDown().getValue().getFirst());
        assertEquals("取消举手 20", hand.getText().toString());
        // After 200 ms more, the button has scaled to 1.2 to stand out, and the teacher's queue
        // lists the student by name.
        advance(200);
        assertEquals(1.2f, hand.getScaleX(), 0.001f);
        assertEquals("user s1", teacher.getSpeakQueueVM().getApplyList().get(0).getName());
        // A second tap withdraws the application on both sides: the status returns to 0 and the
        // teacher's list empties.
        hand.performClick();
        idle();
        assertEquals(0, (int) router.getSpeakApplyStatus().getValue());
        assertTrue(teacher.getSpeakQueueVM().getApplyList().isEmpty());

        // unanswered for 30 s the hand times out
        hand.performClick();
        // A full 30 s without an answer ends the application with a timeout toast and clears it
        // from the teacher's list.
        advance(30_000);
        assertEquals(0, (int) router.getSpeakApplyStatus().getValue());
        assertEquals(activity.getString(R.string.live_media_speak_apply_timeout), ShadowToast.getTextOfLatestToast());
        assertTrue(teacher.getSpeakQueueVM().getApplyList().isEmpty());

        // the teacher's invitation, accepted in its dialog, puts the student on stage with the microphone
        room.invite(myId(activity), 1);
        idle();
        // Accepting the invite dialog puts the student on stage (status 2) with the microphone
        // attached, and the teacher sees one active user.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, (int) router.getSpeakApplyStatus().getValue());
        assertTrue(router.getLiveRoom().getRecorder().isAudioAttached());
        assertEquals(1, teacher.getSpeakQueueVM().getActiveUserList().size());

        // the teacher closes the student's speaking, then forces it with the microphone on
        teacher.getSpeakQueueVM().closeOtherSpeak(myId(activity));
        // Closing the student's speaking from the teacher's side resets the status to 0 and
        // detaches the microphone.
        idle();
        assertEquals(0, (int) router.getSpeakApplyStatus().getValue());
        assertFalse(router.getLiveRoom().getRecorder().isAudioAttached());
        // Audio on and video off forces speaking; the dialog resource stored in showForceSpeakDlg
        // names which device was forced.
        room.controlMedia(teacher.getCurrentUser().userId, myId(activity), true, false);
        idle();
        assertEquals(2, (int) router.getSpeakApplyStatus().getValue());
        assertEquals(R.string.live_force_speak_tip_audio, (int) vm.getShowForceSpeakDlg().getValue());
        assertTrue(router.getLiveRoom().getRecorder().isAudioAttached());

        // the drawing right: the pen shows, draws, and goes with the right
        room.send(myId(activity), Room.STUDENT_DRAWING_AUTH, true);
        // The 200 ms lets the drawing-right change reach the PPT view before the pen is checked.
        advance(200);
        Button pen = ppt.requireView().findViewById(R.id.ppt_draw);
        assertTrue(router.isGetDrawingAuth());
        assertEquals(View.VISIBLE, pen.getVisibility());
        pen.performClick();
        // Tapping the pen navigates into shape drawing; losing the right hides the pen and sends
        // the mode back to Normal.
        assertEquals(LPConstants.PPTEditMode.ShapeMode, router.getActionNavigateToPPTDrawing().getValue().getPptEditMode());
        room.send(myId(activity), Room.STUDENT_DRAWING_AUTH, false);
        advance(200);
        assertEquals(View.GONE, pen.getVisibility());
        assertEquals(LPConstants.PPTEditMode.Normal, router.getActionNavigateToPPTDrawing().getValue().getPptEditMode());
    }

    /**
     * A teacher's screen with a student present. The class is started so that the max-screen
     * switch asks whether to sync it for everyone.
     */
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
        // The placeholder's view is attached directly under the main video fragment's root view.
        assertSame(mainVideo.requireView(), item.getView().getParent());

        item.getView().performClick();
        idle();
        // Before any switch, the options list offers two entries; once maximised, only the
        // full-screen entry remains.
        assertEquals(Arrays.asList("全屏", "最大化"), items());
        pick("最大化");
        // synced switching, a teacher in class: asked whether for everyone
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive answer syncs the switch, so the student's global view model also reports
        // the video in main.
        assertTrue(((LiveRoomImpl) student).getLPSDKContext().getGlobalVM().isVideoInMain());
        assertSame(item, router.getSwitch2MaxScreen().getValue());
        assertEquals(SwitchableStatus.MaxScreen, item.getStatus());

        item.getView().performClick();
        idle();
        assertEquals(Arrays.asList("全屏"), items());
        pick("全屏");
        assertTrue(item.isInFullScreen());
        // In full screen the same tap offers the exit entry instead; picking it clears
        // switch2FullScreen to null.
        item.getView().performClick();
        idle();
        pick("退出全屏");
        assertNull(router.getSwitch2FullScreen().getValue());

        // someone on stage: the placeholder goes, with its dialog
        item.getView().performClick();
        idle();
        Dialog options = ShadowDialog.getLatestDialog();
        // Putting the student on stage removes the placeholder from the fragment, detaches its
        // view and dismisses the options dialog still open from the tap above.
        room.controlMedia(myId(activity), student.getCurrentUser().userId, true, false);
        idle();
        assertNull(mainVideo.getPlaceholderItem());
        assertNull(item.getView().getParent());
        assertFalse(options.isShowing());
    }

    @Test
    public void qaFragmentShowsTheRoomsQuestionsCollapsedAndTakesNoTouch() {
        // The student's QA panel in the room's layout lists every question, while its send area
        // stays hidden and it swallows touches.
        LiveRoom other = enter("s2", LPConstants.LPUserType.Student);
        LiveRoomSingleActivity activity = launch("s1", "Student");
        RouterViewModel router = activity.routerViewModel;
        QAInteractiveFragment qa = (QAInteractiveFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_live_room_pad_room_qa_container);
        ViewGroup window = (ViewGroup) qa.requireView();
        assertEquals(View.GONE, window.findViewById(R.id.qa_send_container).getVisibility());
        // The panel intercepts a down event, so its children never receive touches.
        assertTrue(window.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        // another student's unpublished question is not this student's news
        other.sendQuestion("why?");
        idle();
        // hasNewQa stays null: another student's unpublished question does not count as news for
        // this one.
        assertNull(router.getHasNewQa().getValue());
        router.getLiveRoom().sendQuestion("how?");
        idle();
        LinearLayout questions = window.findViewById(R.id.qa_questions);
        // Questions are listed in arrival order as name followed by content, the other student's
        // question included.
        assertEquals("user s2: why?", ((TextView) questions.getChildAt(0)).getText().toString());
        assertEquals("user s1: how?", ((TextView) questions.getChildAt(1)).getText().toString());
        // The student's own question sets hasNewQa, while hasNewQaPublished stays unset until a
        // publish arrives.
        assertTrue(router.getHasNewQa().getValue());
        assertNull(router.getHasNewQaPublished().getValue());

        LPQuestionPubModel published = new LPQuestionPubModel();
        published.status = QuestionStatus.QuestionPublished.getStatus();
        published.content = "why? because.";
        // A publish broadcast to everyone sets hasNewQaPublished and adds a third row to the list.
        room.sendAll(Room.QUESTION_PUB_RES, published);
        idle();
        assertTrue(router.getHasNewQaPublished().getValue());
        assertEquals(3, questions.getChildCount());
    }

    @Test
    public void roomCallsTheIntegratorsListeners() {
        List<String> calls = new ArrayList<>();
        List<LPRoomListener.LPRoomExitCallback> exits = new ArrayList<>();
        // These listeners live on a process-wide CallbackManager, so the finally block resets each
        // one to null to keep it out of other tests.
        CallbackManager.getInstance().setRoomStateListener(new LPRoomListener.LPRoomStateListener() {
            public void onEnterRoomSuccess(Context context) {
                calls.add("in");
            }

            public void onEnterRoomError(Context context, LPError error) {
                calls.add("in error " + error.getMessage());
            }

            public void onExitRoomSuccess(Context context) {
                calls.add("out");
            }

            public void onExitRoomError(Context context, LPError error) {
                calls.add("out error " + error.getCode());
            }
        });
        // Exit callbacks are stored rather than answered, so the test decides when a screen may
        // leave.
        CallbackManager.getInstance().setRoomExitListener((context, callback) -> exits.add(callback));
        CallbackManager.getInstance().setEnterConflictListener((context, endType, callback) -> {
            calls.add("conflict " + endType);
            exits.add(callback);
        });
        CallbackManager.getInstance().setCustomPageListener(new LPRoomListener.LPRoomCustomPageListener() {
            public void onOpenCustomPage(WebView webView, String customId) {
                calls.add("page " + customId + " " + webView.getUrl());
            }

            public void onCloseCustomPage(WebView webView, String customId) {
                calls.add("page closed " + customId);
            }
        });
        try {
            // Room 9999 was never created, so its launch logs an enter error before the real
            // room's success.
            launch(9999, "s1", "Student");
            LiveRoomSingleActivity activity = launch("s1", "Student");
            assertEquals(Arrays.asList("in error no such room", "in"), calls);

            // a teacher's web page over the room
            LPGlobalViewModel teacher = ((LiveRoomImpl) enter("t1", LPConstants.LPUserType.Teacher)).getLPSDKContext().getGlobalVM();
            LPWebPageInfoModel page = new LPWebPageInfoModel();
            page.id = "p1";
            page.url = "https://page.example/";
            page.open = true;
            teacher.requestOpenWebPage(page);
            idle();
            // The opened page is placed as a WebView at index 0 of the toolbox layer. Sending the
            // same page with open false removes it.
            assertTrue(activity.toolboxLayer.getChildAt(0) instanceof WebView);
            page.open = false;
            teacher.requestOpenWebPage(page);
            idle();
            assertEquals(0, activity.toolboxLayer.getChildCount());
            // After the two enter results, indices 2 and 3 hold the page calls; clearing them
            // keeps the later indices predictable.
            assertEquals(Arrays.asList("page p1 https://page.example/", "page closed p1"), calls.subList(2, 4));
            calls.subList(2, 4).clear();

            // leaving waits for the integrator's word
            activity.onBackPressed();
            // The integrator cancels the first back press, so the screen stays; the second back
            // press is allowed to exit.
            exits.get(0).cancel();
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            exits.get(1).exit();
            assertTrue(activity.isFinishing());
            // Destroying the finished screen is what logs the exit success, at index 2.
            launched.remove(launched.size() - 1).pause().stop().destroy();
            assertEquals("out", calls.get(2));

            // the same user enters elsewhere
            activity = launch("s2", "Student");
            enter("s2", LPConstants.LPUserType.Student);
            // Launching s2 logs its entry at index 3; entering s2 again from another client logs
            // the conflict at index 4 with its end type.
            assertEquals("conflict Android", calls.get(4));
            // Index 2 of exits is the conflict's callback, and confirming it finishes the screen.
            exits.get(2).exit();
            assertTrue(activity.isFinishing());

            // put out of the room
            activity = launch("s3", "Student");
            // s3's launch logs its entry at index 5, and the kick-out then logs an exit error at
            // index 6 carrying its code.
            room.kickOut(myId(activity), false);
            idle();
            assertTrue(calls.get(6).startsWith("out error "));
            assertTrue(activity.isFinishing());
        } finally {
            CallbackManager.getInstance().setRoomStateListener(null);
            CallbackManager.getInstance().setRoomExitListener(null);
            CallbackManager.getInstance().setEnterConflictListener(null);
            CallbackManager.getInstance().setCustomPageListener(null);
        }
    }

    @Test
    public void extensionHelpersReportLinksCloseSpeakersPickFilesAndToast() {
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        LiveRoom other = enter("s2", LPConstants.LPUserType.Student);
        LiveRoomSingleActivity activity = launch("s1", "Student");
        LiveRoom student = activity.routerViewModel.getLiveRoom();

        // a click on a product link in a chat text is reported to the room
        TextView text = new TextView(activity);
        text.setText("buy at https://shop.example/p/1 now");
        // The helper turns each link in the text into a span that reports clicks; the report
        // carries the link, the room id as a string and the user number.
        ExtensionKt.reportProductLinkEvent(student, text);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        links[0].onClick(text);
        LPProductLinkClickEventModel click = room.productLinkClicks.get(0);
        assertEquals("https://shop.example/p/1", click.productLink);
        assertEquals(String.valueOf(ROOM_ID), click.roomId);
        assertEquals("s1", click.userNumber);
        // With reporting switched off in the partner config, the helper leaves the text object as
        // it was.
        student.getPartnerConfig().enableProductLinkClickDataReport = false;
        CharSequence plain = text.getText();
        ExtensionKt.reportProductLinkEvent(student, text);
        assertSame(plain, text.getText());

        // the teacher closes every speaker but the presenter
        String teacherId = teacher.getCurrentUser().userId;
        for (String id : Arrays.asList(teacherId, myId(activity), other.getCurrentUser().userId)) {
            // All three users, the teacher included, are put on stage first.
            room.controlMedia(teacherId, id, true, false);
        }
        idle();
        // closeAllSpeakers leaves only the teacher, the presenter, active.
        ExtensionKt.closeAllSpeakers(teacher.getSpeakQueueVM());
        idle();
        assertEquals(1, teacher.getSpeakQueueVM().getActiveUserList().size());
        assertEquals(teacherId, teacher.getSpeakQueueVM().getActiveUserList().get(0).getUser().getUserId());

        // the file manager without the storage permission offers the settings, with it opens
        Fragment chat = activity.getSupportFragmentManager().findFragmentById(R.id.activity_live_room_pad_room_interaction_container);
        // Request code 7 is passed through to the pick. Without the storage permission a dialog
        // appears, and its positive button opens the app-details settings.
        ExtensionKt.openSystemFileManager(chat, 7, false);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Once READ_MEDIA_IMAGES is granted, the helper starts a GET_CONTENT pick directly, with
        // the same request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ExtensionKt.openSystemFileManager(chat, 7, false);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(7, pick.requestCode);

        // subscriptions last until the screen is destroyed; toasts show while it is up
        PublishSubject<Integer> events = PublishSubject.create();
        List<Integer> seen = new ArrayList<>();
        // disposeUntilDestroy ties the subscription to the activity, so destroying the activity
        // drops the observer and only the event sent before it is seen.
        ExtensionKt.disposeUntilDestroy(events, activity).subscribe(seen::add);
        events.onNext(1);
        ExtensionKt.showToastMessage(activity, "hi");
        idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // Toasts from showToastMessage are centred.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        launched.remove(launched.size() - 1).pause().stop().destroy();
        assertFalse(events.hasObservers());
        assertEquals(Arrays.asList(1), seen);
    }

    @Test
    public void chatPadShowsPinnedMessagesAnAtMentionAndAQuotedMessage() {
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        LiveRoom student = enter("s1", LPConstants.LPUserType.Student);
        LiveRoomSingleActivity activity = launch("a1", "Assistant");
        // Switching the router to chat gives the interaction container a ChatPadFragment.
        activity.routerViewModel.getAction2Chat().setValue(true);
        ChatPadFragment chat = (ChatPadFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_live_room_pad_room_interaction_container);
        FragmentPadChatListBinding binding = chat.getBinding();
        List<LPMessageModel> messages = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // The returned models are kept so they can be pinned in order.
            messages.add(room.chat(student.getCurrentUser(), "message " + i));
        }
        idle();
        assertEquals(View.GONE, binding.chatEmptyTv.getVisibility());

        // four pinned: the first shows, and a warning that more are pinned than shown fades away
        teacher.getChatVM().requestSticky(messages);
        idle();
        // With four pinned, one row shows collapsed, and the warning that more are pinned than
        // shown has faded to alpha 0 and gone.
        assertEquals(1, binding.fragmentChatStickyContainer.getChildCount());
        assertEquals(0f, binding.fragmentChatStickyOutOf3.getAlpha(), 0.001f);
        assertEquals(View.GONE, binding.fragmentChatStickyOutOf3.getVisibility());
        View first = binding.fragmentChatStickyContainer.getChildAt(0);
        assertEquals("user s1: message 1", ((TextView) first.findViewById(R.id.chat_sticky_content)).getText().toString());
        first.findViewById(R.id.chat_sticky_content).performClick();
        // Tapping the first row opens the detail view with three rows.
        assertTrue(chat.isDetail());
        assertEquals(3, binding.fragmentChatStickyContainer.getChildCount());
        // an assistant unpins, for everyone
        binding.fragmentChatStickyContainer.getChildAt(0).findViewById(R.id.chat_sticky_cancel).performClick();
        // The unpin goes through the room, so the list starts at message 2 only after idle.
        idle();
        assertEquals("user s1: message 2", ((TextView) binding.fragmentChatStickyContainer.getChildAt(0)
                .findViewById(R.id.chat_sticky_content)).getText().toString());

        // an @-mention shows its note until it is tapped
        room.chat(student.getCurrentUser(), "@user a1 look");
        idle();
        // A message naming this user's display name raises the at-you note, and tapping the note
        // hides it.
        assertEquals(View.VISIBLE, binding.bjyBaseSomeoneAtYouContainer.getVisibility());
        binding.bjyBaseSomeoneAtYouContainer.performClick();
        assertEquals(View.GONE, binding.bjyBaseSomeoneAtYouContainer.getVisibility());

        // a long press quotes a message: the private chat waits while the quote shows
        binding.chatRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The recycler needs a measure and layout pass before any view holder exists to
        // long-press.
        binding.chatRecyclerView.layout(0, 0, 400, 800);
        binding.chatRecyclerView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals(View.VISIBLE, binding.messageReference.getRoot().getVisibility());
        assertEquals("user s1", binding.messageReference.nameTv.getText().toString());
        assertEquals("message 2", binding.messageReference.contentTv.getText().toString());
        // Private chat stays disabled while a quote is pending and comes back once the quote is
        // closed.
        assertFalse(binding.chatPrivateStart.isEnabled());
        binding.messageReference.closeTv.performClick();
        assertEquals(View.GONE, binding.messageReference.getRoot().getVisibility());
        assertTrue(binding.chatPrivateStart.isEnabled());
    }

    /**
     * Builds a two-option sheet, with A marked right and a 60 s countdown, as the JSON that
     * answer_start broadcasts carry.
     */
    private static JsonObject sheet(String description, boolean isVote) {
        LPAnswerSheetModel sheet = new LPAnswerSheetModel();
        sheet.description = description;
        sheet.isVote = isVote;
        sheet.countDownTime = 60;
        sheet.options = new ArrayList<>();
        for (String text : Arrays.asList("A", "B")) {
            LPAnswerSheetOptionModel option = new LPAnswerSheetOptionModel();
            option.text = text;
            option.isRight = text.equals("A");
            sheet.options.add(option);
        }
        return LPJsonUtils.toJsonObject(sheet);
    }

    @Test
    public void answererWindowBuildsItsPagesAndLeavesVotesOutOfItsSheets() {
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        LiveRoomSingleActivity activity = launch("a1", "Assistant");
        RoomServer server = ((LiveRoomImpl) teacher).getLPSDKContext().getRoomServer();
        // Two answer_start broadcasts from the teacher's room server: first a quiz, then a vote.
        server.requestBroadcastSend("answer_start", sheet("1 + 1 = 2?", false), false, true);
        idle();
        server.requestBroadcastSend("answer_start", sheet("Lunch at noon?", true), false, true);
        idle();
        LinearLayout window = (LinearLayout) activity.toolboxLayer.getChildAt(0);
        // The assistant's answerer window holds four pages. The latest sheet fills the description
        // and options, while the situation line counts one quiz and one vote.
        assertEquals(4, window.getChildCount());
        assertEquals("Lunch at noon?", ((TextView) window.findViewById(R.id.answerer_description_tv)).getText().toString());
        assertEquals("A  B", ((TextView) window.findViewById(R.id.answerer_options_tv)).getText().toString());
        assertEquals("答题 1 次，投票 1 次", ((TextView) window.findViewById(R.id.answerer_situation_tv)).getText().toString());
        // The detail page shows only the non-vote sheet, so the vote is left out.
        assertEquals("1 + 1 = 2?", ((TextView) window.findViewById(R.id.answerer_detail_tv)).getText().toString());
        assertEquals("剩余 60 秒", ((TextView) window.findViewById(R.id.answerer_countdown_tv)).getText().toString());
        // One second on clock takes the countdown from 60 to 59; once the 60 s have run out, the
        // second page is hidden.
        advance(1000);
        assertEquals("剩余 59 秒", ((TextView) window.findViewById(R.id.answerer_countdown_tv)).getText().toString());
        advance(60_000);
        assertEquals(View.GONE, window.getChildAt(1).getVisibility());

        // each page is built anew, unattached, at each call of its provider
        AdminAnswererWindow answerer = new AdminAnswererWindow(activity);
        // Each invoke inflates a fresh binding with no parent, so two calls never return the same
        // root.
        View page = new DetailBindingProvider(answerer).invoke().getRoot();
        assertNull(page.getParent());
        assertNotSame(page, new DetailBindingProvider(answerer).invoke().getRoot());
    }

    @Test
    public void routerViewModelHearsTheRoomsNoticesFilteredForWhomTheyConcern() {
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        LiveRoom other = enter("s2", LPConstants.LPUserType.Student);
        LiveRoomSingleActivity activity = launch("s1", "Student");
        RouterViewModel router = activity.routerViewModel;
        RouterViewModel teacherRouter = new RouterViewModel();
        teacherRouter.liveRoom = teacher;
        // Subscribing a LiveRoomViewModel on a bare teacher router lets teacher-side filtering be
        // checked without a second screen.
        new LiveRoomViewModel(teacherRouter).subscribe();
        RoomServer server = ((LiveRoomImpl) teacher).getLPSDKContext().getRoomServer();

        // forwarded to everyone
        server.requestBroadcastSend("answer_start", sheet("1 + 1 = 2?", false), false, true);
        LPCommandLotteryModel lottery = new LPCommandLotteryModel();
        room.sendAll("command_lottery_start", lottery);
        LPRoomRollCallResultModel rollCall = new LPRoomRollCallResultModel();
        room.sendAll(Room.ROLL_CALL_RESULT, new LPRoomRollCallResultModel()); // the first is the cache
        room.sendAll(Room.ROLL_CALL_RESULT, rollCall);
        LPMessageModel wall = room.chat(teacher.getCurrentUser(), "on the wall");
        room.sendAll(Room.MESSAGE_WALL, wall);
        idle();
        assertEquals("1 + 1 = 2?", router.getAnswerStart().getValue().getDescription());
        assertSame(lottery, router.getActionCommandLotteryStart().getValue());
        // The router holds the second roll-call result, the very instance that was sent.
        assertSame(rollCall, router.getActionRollCallResult().getValue());
        assertSame(wall, router.getActionMsgWallState().getValue());
        // The message-wall notice also shows its text in the screen's wall view.
        TextView wallText = activity.findViewById(R.id.msg_wall_tv);
        assertEquals(View.VISIBLE, wallText.getVisibility());
        assertEquals("on the wall", wallText.getText().toString());
        // a student gets no answerer
        assertEquals(0, activity.toolboxLayer.getChildCount());

        // the teacher on stage before the class: the students hear of the teacher's media and
        // the stage, the newcomer on stage waits for the class
        String teacherId = teacher.getCurrentUser().userId;
        // The teacher goes on stage with audio and video before the class starts.
        room.controlMedia(teacherId, teacherId, true, true);
        idle();
        assertEquals(teacherId, router.getNotifyTeacherMedia().getValue().getUser().getUserId());
        // The students get the teacher's media and the stage list but no active-user add; the
        // teacher's own router gets neither.
        assertEquals(1, router.getActionStudentActive().getValue().userList.size());
        assertNull(router.getNotifyActiveUserAdd().getValue());
        assertNull(teacherRouter.getNotifyTeacherMedia().getValue());
        assertNull(teacherRouter.getActionStudentActive().getValue());
        teacher.requestClassStart();
        idle();
        // After the class starts, a student put on stage arrives at the other students as an
        // active-user add.
        room.controlMedia(teacherId, other.getCurrentUser().userId, true, false);
        idle();
        assertEquals("s2", router.getNotifyActiveUserAdd().getValue().getUser().getNumber());

        // gifts are shown to students, tools closed to teachers
        room.sendAll(Room.VIRTUAL_GOODS, new LPResVirtualGoodsModel());
        JsonObject destroy = new JsonObject();
        destroy.addProperty("component", "answer");
        server.requestBroadcastSend("component_destroy", destroy, false, true);
        idle();
        // Virtual goods reach the student's router but not the teacher's, and the
        // component-destroy notice reaches only the teacher's.
        assertTrue(router.getActionVirtualGoods().getValue() != null);
        assertNull(teacherRouter.getActionVirtualGoods().getValue());
        assertNull(router.getActionComponentDestroy().getValue());
        assertTrue(teacherRouter.getActionComponentDestroy().getValue() != null);
    }
}
