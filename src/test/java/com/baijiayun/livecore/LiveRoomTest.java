/*
 * Robolectric tests that enter room 1001 through LiveRoomImpl as teachers and students, and read
 * what each user sees from its LPGlobalViewModel. The Rx hooks work as in the board test: a
 * TestScheduler takes the place of the computation scheduler and is moved in whole seconds by
 * advance(), and io work runs on the calling thread. setUp creates the room with its room info and
 * partner config on LiveServers and starts them; tests change those objects, or fields of room,
 * before entering, and the assertions expect entering to see the changes. Every entered room
 * reports its errors into the one errorCodes list and is quit in tearDown.
 */
package com.baijiayun.livecore;

import android.os.Looper;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerSheetModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live rooms entered through their start (LiveRoomImpl → web server → room and chat servers →
 * LPGlobalViewModel) with the stand-in live servers; a teacher and students in one room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static final long ROOM_ID = 1001;
    private final TestScheduler clock = new TestScheduler();
    private final List<LiveRoom> entered = new ArrayList<>();
    /**
     * Shared by all users of a test, so a code found here does not tell which user got it.
     */
    private final List<Integer> errorCodes = new ArrayList<>();
    private LPEnterRoomNative.LPRoomInfo roomInfo;
    private LPEnterRoomNative.LPPartnerConfig partnerConfig;
    private Room room;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = ROOM_ID;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        // The room's start time is one hour after now, 3 600 000 ms.
        roomInfo.startTimets = System.currentTimeMillis() + 3_600_000;
        partnerConfig = new LPEnterRoomNative.LPPartnerConfig();
        partnerConfig.customerBroadcast = new LPEnterRoomNative.LPCustomerBroadcast();
        // Only these two keys may be used for custom broadcasts, each value up to 64 long.
        partnerConfig.customerBroadcast.keys = "quiz_bonus,vote";
        partnerConfig.customerBroadcast.maxLength = 64;
        partnerConfig.enableLiveQuestionAnswer = 1;
        room = LiveServers.createRoom(roomInfo, partnerConfig);
        LiveSDK.customEnvironmentPrefix = null;
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @After
    public void tearDown() throws Exception {
        for (LiveRoom liveRoom : entered) {
            liveRoom.quitRoom();
        }
        LiveServers.shutdown();
        RxJavaPlugins.reset();
    }

    private static LPUserModel user(String number, LPConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.number = number;
        user.name = "user " + number;
        user.type = type;
        return user;
    }

    private LiveRoom enter(String number, LPConstants.LPUserType type) {
        LiveRoom liveRoom = new LiveRoomImpl(org.robolectric.RuntimeEnvironment.getApplication(), ROOM_ID, user(number, type))
                .enterRoom().blockingFirst();
        // Each room records its error codes, so a refused request can be checked after the call.
        liveRoom.setOnLiveRoomErrorListener(error -> errorCodes.add(error.getCode()));
        entered.add(liveRoom);
        idle();
        return liveRoom;
    }

    private static LPGlobalViewModel vm(LiveRoom liveRoom) {
        // Reaches the view model through LiveRoomImpl, so it only works for rooms made by that
        // class.
        return ((LiveRoomImpl) liveRoom).getLPSDKContext().getGlobalVM();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the test clock in whole seconds, unlike the board test's milliseconds.
     */
    private void advance(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    /**
     * The JSON a server-side command carries, for example command_type "logout" with code 4.
     */
    private static JsonObject command(String type, int code) {
        JsonObject data = new JsonObject();
        data.addProperty("command_type", type);
        data.addProperty("code", code);
        return data;
    }

    @Test
    public void enteringAsksTheWebServerWhichGivesIdsAndRefusesUnknownRooms() {
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        LiveRoom student = enter("s1", LPConstants.LPUserType.Student);
        // User ids are given in order of entry, so the teacher entering first gets "1" and the
        // student "2".
        assertEquals("1", teacher.getCurrentUser().userId);
        assertEquals("2", student.getCurrentUser().userId);
        assertEquals(64, student.getPartnerConfig().customerBroadcast.maxLength);

        // Room 9999 was never created, so entering fails with code 404; test() subscribes without
        // blocking.
        TestObserver<LiveRoom> unknown = new LiveRoomImpl(org.robolectric.RuntimeEnvironment.getApplication(), 9999,
                user("s2", LPConstants.LPUserType.Student)).enterRoom().test();
        unknown.assertError(e -> e instanceof LPError && ((LPError) e).getCode() == 404);
    }

    @Test
    public void launchAsksForStateAndCachesAndPrimesTheViewModel() {
        room.warmingUpVideos.add(Collections.singletonMap("url", "http://127.0.0.1/warmup.mp4"));
        partnerConfig.liveStudentDisablePageChangeDefault = 1;
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        // Set before the student enters, so the student must receive it in the state asked for at
        // launch.
        vm(teacher).requestForbidRaiseHand(true);

        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));
        assertTrue(student.getForbidRaiseHandStatus());
        assertTrue(student.getForbidStudentSwitchPPTState());
        assertTrue(student.enableWarmingUpVideo());
        assertTrue(student.isVideoInMain());
        // A new subscriber gets exactly one value, false: the student is not banned from chat.
        student.getPublishSubjectForbidChatSelf().test().assertValues(false);
        assertFalse(student.isClassStarted());
    }

    // the web server's answers at launch
    @Test
    public void studentsGetTheBranchHallsAndTheBroadcastRoomOfTheirRoom() {
        partnerConfig.industryType = 1;
        partnerConfig.liveRoomBroadcast = true;
        room.branchHalls.add(Collections.singletonMap("room_id", 1002));
        room.branchHalls.add(Collections.singletonMap("room_id", 1003));
        room.broadcastRoomId = 1000;
        LiveRoom student = enter("s1", LPConstants.LPUserType.Student);
        assertEquals(2, vm(student).getObservableOfBranchHallInfoList().getValue().size());
        assertTrue(student.isBroadcasting());
    }

    @Test
    public void roomSignalsBecomeState() {
        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));
        // Subscribed before the teacher enters, so the teacher's arrival is caught.
        TestObserver<String> usersIn = student.getPublishSubjectUserIn().map(userIn -> userIn.user.number).test();
        TestObserver<Integer> classStart = student.getPublishSubjectClassStart().test();
        TestObserver<Integer> classEnd = student.getPublishSubjectClassEnd().test();
        TestObserver<String> destroyed = student.getObservableOfComponentDestroy().map(model -> model.value.component).test();

        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        usersIn.assertValues("t1");
        teacher.requestClassStart();
        idle();
        classStart.assertValueCount(1);
        assertTrue(student.isClassStarted());
        // After class start the real start time is a positive value.
        assertTrue(student.getPublishSubjectOfRealStartTime().blockingFirst() > 0);

        // Ended from the server side, not by the teacher's room.
        room.endClass();
        idle();
        classEnd.assertValueCount(1);
        assertFalse(student.isClassStarted());

        // Subscribed before the teacher quits, as the quitting is what sends the revocation.
        TestObserver<Object> timerRevoked = student.getObservableOfTimerRevoke().cast(Object.class).test();
        teacher.quitRoom();
        // Taken out of the list so tearDown does not quit this room a second time.
        entered.remove(teacher);
        idle();
        timerRevoked.assertValueCount(1);
        // The teacher's quitting destroys three components, in this order.
        destroyed.assertValues("tool_answer", "tool_answer_racer", "tool_timer");
    }

    @Test
    public void teacherControlsReachStudentsAndStudentsMayNotSendThem() {
        LPGlobalViewModel teacher = vm(enter("t1", LPConstants.LPUserType.Teacher));
        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));
        TestObserver<Boolean> micForbidden = student.getObservableOfForbidAllAudioSubscribe().test();

        teacher.requestForbidAllAudio(true);
        teacher.requestRoomLayoutSwitch(LPConstants.RoomLayoutMode.GALLERY);
        // The ban reaches the student as one value, true.
        micForbidden.assertValues(true);
        assertTrue(student.getForbidAllAudioStatus());
        assertEquals(LPConstants.RoomLayoutMode.GALLERY, student.getRoomLayoutSwitchSubscribe());

        // A student may not lift the ban: the teacher's state stays banned and -1014 is recorded.
        student.requestForbidAllAudio(false);
        assertTrue(teacher.getForbidAllAudioStatus());
        assertTrue(errorCodes.contains(-1014));

        // A student entering later gets both settings from the state at launch.
        LPGlobalViewModel late = vm(enter("s2", LPConstants.LPUserType.Student));
        assertTrue(late.getForbidAllAudioStatus());
        assertEquals(LPConstants.RoomLayoutMode.GALLERY, late.getRoomLayoutSwitchSubscribe());
    }

    @Test
    public void aBroadcastThatCannotBeReadLeavesTheLaterOnesComing() {
        LPGlobalViewModel teacher = vm(enter("t1", LPConstants.LPUserType.Teacher));
        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));

        // a layout that is no number
        teacher.getLPSDKContext().getRoomServer().requestBroadcastSend("room_layout", new JsonPrimitive("wide"), false, true);
        teacher.requestRoomLayoutSwitch(LPConstants.RoomLayoutMode.GALLERY);
        // The later, readable layout still reaches the student.
        assertEquals(LPConstants.RoomLayoutMode.GALLERY, student.getRoomLayoutSwitchSubscribe());
    }

    @Test
    public void customBroadcastChecksKeyLengthAndRate() {
        LPGlobalViewModel teacher = vm(enter("t1", LPConstants.LPUserType.Teacher));
        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));
        TestObserver<String> received = student.getPublishSubjectForBroadcastRev().map(kv -> kv.key).test();
        TestObserver<LPKVModel> cached = student.getPublishSubjectForBroadcastCacheRev().test();
        JsonObject small = new JsonObject();
        small.addProperty("n", 1);
        JsonObject large = new JsonObject();
        large.addProperty("text", String.join("", Collections.nCopies(64, "x")));

        // The key "quiz" is not in the allowed list "quiz_bonus,vote", so -1020.
        assertEquals(-1020, teacher.sendBroadCast("quiz", small, false).getCode());
        // A value whose text alone is 64 characters long, the maxLength set in setUp, gets -1021.
        assertEquals(-1021, teacher.sendBroadCast("vote", large, false).getCode());
        // From here each call counts towards the limit of 5 a second.
        assertEquals(-1023, student.sendBroadCast("vote", small, false).getCode());
        // A null result means the broadcast was sent; this one also asks the room to cache it.
        assertNull(teacher.sendBroadCast("vote", small, true));
        // The cached "vote" value comes back to the student through the cache subject.
        assertNull(student.requestBroadcastCache("vote"));
        assertNull(teacher.sendBroadCast("quiz_bonus", small, false));
        assertNull(teacher.sendBroadCast("vote", small, false));
        // Counting from the student's call, this is the sixth, so it gets -1022.
        assertEquals(-1022, teacher.sendBroadCast("vote", small, false).getCode());

        // Only the three accepted sends arrive, in the order they were sent.
        received.assertValues("vote", "quiz_bonus", "vote");
        assertEquals("vote", cached.values().get(0).key);
    }

    @Test
    public void chatBansFollowTheirSignalsAndRunOut() {
        LiveRoom teacherRoom = enter("t1", LPConstants.LPUserType.Teacher);
        LPGlobalViewModel teacher = vm(teacherRoom);
        LiveRoom studentRoom = enter("s1", LPConstants.LPUserType.Student);
        LPGlobalViewModel student = vm(studentRoom);
        TestObserver<LPRoomForbidChatResult> roomBan = student.getObservableOfForbidAllChatStatus().test();

        teacher.requestForbidAllChat(true);
        idle();
        // Banning the whole room bans the student's chat, marked as a ban of everyone.
        assertTrue(student.isChatForbidden());
        assertTrue(student.isForbidAll());
        assertEquals(LPConstants.LPForbidChatType.TYPE_ALL, roomBan.values().get(0).type);
        assertTrue(roomBan.values().get(0).isForbid);
        student.sendSpeakInviteRes(2);
        assertTrue(student.isForbidMe());

        // A student entering while the room ban holds is banned from the start.
        assertTrue(vm(enter("s2", LPConstants.LPUserType.Student)).isChatForbidden());
        teacher.requestForbidAllChat(false);
        idle();
        assertFalse(student.isChatForbidden());

        // Bans one student for 60 seconds.
        teacher.forbidSingleChat(studentRoom.getCurrentUser(), 60);
        idle();
        // A fresh subscriber reads the latest value, so the last one shows the ban now in force.
        List<Boolean> self = student.getPublishSubjectForbidChatSelf().test().values();
        assertTrue(self.get(self.size() - 1));
        // After 60 seconds of clock time the ban has run out and the latest value is false.
        advance(60);
        self = student.getPublishSubjectForbidChatSelf().test().values();
        assertFalse(self.get(self.size() - 1));
    }

    @Test
    public void kickOutLogoutAndLoginConflictEndTheStay() {
        // s3 is a trial user; its end message is the first string of auditionEndInfo.
        room.auditionNumbers.add("s3");
        room.auditionEndInfo = new String[]{"trial over", "buy the course"};
        LPGlobalViewModel teacher = vm(enter("t1", LPConstants.LPUserType.Teacher));
        LiveRoom s1 = enter("s1", LPConstants.LPUserType.Student);
        LiveRoom s2 = enter("s2", LPConstants.LPUserType.Student);
        LiveRoom s3 = enter("s3", LPConstants.LPUserType.Student);
        List<String> kicked = new ArrayList<>();
        vm(s1).getObservableOfKickOut().subscribe(error -> kicked.add("s1 " + error.getCode()));
        vm(s2).getObservableOfKickOut().subscribe(error -> kicked.add("s2 " + error.getCode()));
        vm(s3).getObservableOfKickOut().subscribe(error -> kicked.add("s3 " + error.getCode() + " " + error.getMessage()));

        // A plain kick of s1 is expected as -1047; kicking s2 with the first flag true is expected
        // as -1018.
        teacher.requestKickOutUser(s1.getCurrentUser().userId, false, false);
        teacher.requestKickOutUser(s2.getCurrentUser().userId, true, false);
        // A logout command sent to the trial user s3 ends its stay with -1032 and the message
        // "trial over".
        room.sendCommand(s3.getCurrentUser().userId, command("logout", 4));
        idle();
        assertEquals(List.of("s1 -1047", "s2 -1018", "s3 -1032 trial over"), kicked);
        // s2, kicked with the first flag true, is refused when it tries again, with code 403.
        new LiveRoomImpl(org.robolectric.RuntimeEnvironment.getApplication(), ROOM_ID, user("s2", LPConstants.LPUserType.Student))
                .enterRoom().test().assertError(e -> ((LPError) e).getCode() == 403);

        LiveRoom first = enter("s4", LPConstants.LPUserType.Student);
        ((LiveRoomImpl) first).getLPSDKContext().getAVManager().getRecorder().publish();
        TestObserver<Object> conflict = vm(first).getPublishSubjectOfLoginConflict().cast(Object.class).test();
        // Entering again with the same number gives the first s4 a login conflict.
        enter("s4", LPConstants.LPUserType.Student);
        conflict.assertValueCount(1);
        // The first s4 is no longer publishing, and -1013 was recorded.
        assertFalse(((LiveRoomImpl) first).getLPSDKContext().getAVManager().getRecorder().isPublishing());
        assertTrue(errorCodes.contains(-1013));
        // Only the first s4 is taken out; the second one stays in the list for tearDown.
        entered.remove(first);
    }

    // a class of a parent room
    @Test
    public void aClassSwitchReachesTheUsersOfAClass1500msLater() {
        // Giving the room a parent room makes it a class of that parent, so isParentRoom() is
        // false.
        room.parentRoomInfo = new LPEnterRoomNative.LPParentRoomInfo();
        room.parentRoomInfo.roomId = 1000;
        LiveRoom student = enter("s1", LPConstants.LPUserType.Student);
        assertFalse(student.isParentRoom());
        TestObserver<Integer> switched = vm(student).getPublishSubjectClassSwitch().test();

        room.switchClass(0, String.valueOf(ROOM_ID));
        idle();
        // Nothing arrives right after the switch, because it is held on the test clock.
        switched.assertNoValues();
        advance(2);
        // Two seconds of clock time later exactly one switch has arrived.
        switched.assertValueCount(1);
    }

    @Test
    public void virtualChatScriptPlaysFromTheClassStart() {
        partnerConfig.enableLiveRoomSendVirtualChat = true;
        // Three messages: one at 1 second and two at 2 seconds after class start.
        room.virtualChatScript = "[{\"timestamp\":1},{\"timestamp\":2},{\"timestamp\":2}]";
        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));
        LiveRoom teacher = enter("t1", LPConstants.LPUserType.Teacher);
        student.setHasReloadHistroyMessage(true);
        TestObserver<Integer> played = student.getSubjectOfVirtualChat().map(List::size).test();

        advance(1);
        // Before class start the clock moves but nothing plays.
        played.assertNoValues();
        teacher.requestClassStart();
        idle();
        advance(1);
        advance(1);
        // One second after class start the message at 1 plays, one list of size 1; a second later
        // the two at 2 play together, a list of size 2.
        played.assertValues(1, 2);
    }

    @Test
    public void presenterStartsCloudRecordingAtClassStart() {
        partnerConfig.cloudRecordType = 1;
        // With automatic cloud recording set in room info, class start is expected to begin
        // recording.
        roomInfo.autoStartCloudRecord = 1;
        LiveRoom teacherRoom = enter("t1", LPConstants.LPUserType.Teacher);
        LPGlobalViewModel teacher = vm(teacherRoom);
        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));
        TestObserver<Integer> recording = student.getObservableOfCloudRecordStatus2().map(model -> model.status).test();

        teacherRoom.requestClassStart();
        idle();
        // The student sees recording start once, and its stored status agrees.
        recording.assertValues(LPConstants.CloudRecordStatus.Recording.getStatus());
        assertEquals(LPConstants.CloudRecordStatus.Recording.getStatus(), student.getCloudRecordStatus().status);

        TestObserver<Object> processing = teacher.requestCloudRecordStartProcessing().cast(Object.class).test();
        processing.assertNoValues();
        // The processing request answers only after one second of clock time.
        advance(1);
        processing.assertValueCount(1);

        // A student may not stop recording: -1014 is recorded and the teacher still sees it
        // running.
        student.requestCloudRecord(false);
        assertTrue(errorCodes.contains(-1014));
        assertEquals(LPConstants.CloudRecordStatus.Recording.getStatus(), teacher.getCloudRecordStatus().status);
    }

    @Test
    public void rollCallIsAnsweredOrTimesOutForTheTeacher() {
        // s2 is a trial user and is not expected to get the roll call.
        room.auditionNumbers.add("s2");
        LPGlobalViewModel teacher = vm(enter("t1", LPConstants.LPUserType.Teacher));
        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));
        LPGlobalViewModel trial = vm(enter("s2", LPConstants.LPUserType.Student));
        List<String> calls = new ArrayList<>();
        teacher.setOnRollCallListener(listener("teacher", calls, false));
        student.setOnRollCallListener(listener("student", calls, true));
        trial.setOnRollCallListener(listener("trial", calls, true));
        TestObserver<Boolean> results = teacher.getObservableOfRollCallResult().map(result -> result.hasHistory).test();

        // A 10 second roll call from the server side; the student's listener answers it at once.
        room.startRollCall(10);
        idle();
        // The student's answer reached the server as its user id.
        assertTrue(room.rollCallAnswers.contains(student.getLPSDKContext().getCurrentUser().userId));
        advance(10);
        // The teacher and the student are called with duration 10, the trial user is not, and
        // after 10 seconds only the teacher is told of the timeout.
        assertEquals(List.of("teacher 10", "student 10", "teacher timeout"), calls);
        // The teacher receives one result, with hasHistory true.
        results.assertValues(true);
    }

    /**
     * Records "who duration" for each roll call and "who timeout" on time out; only when answers
     * is true does it call rollCall.call().
     */
    private static OnPhoneRollCallListener listener(String who, List<String> calls, boolean answers) {
        return new OnPhoneRollCallListener() {
            @Override
            public void onRollCall(long duration, RollCall rollCall) {
                calls.add(who + " " + duration);
                if (answers) {
                    rollCall.call();
                }
            }

            @Override
            public void onRollCallTimeOut() {
                calls.add(who + " timeout");
            }
        };
    }

    @Test
    public void studentsAnswerTheSheetAndAskQuestionsUnlessOnTrial() {
        room.auditionNumbers.add("s2");
        LiveRoom teacherRoom = enter("t1", LPConstants.LPUserType.Teacher);
        LPGlobalViewModel student = vm(enter("s1", LPConstants.LPUserType.Student));
        LPGlobalViewModel trial = vm(enter("s2", LPConstants.LPUserType.Student));
        TestObserver<LPAnswerModel> sheets = student.getPublishSubjectOfAnswerStart().test();
        LPAnswerSheetModel sheet = new LPAnswerSheetModel();
        LPAnswerSheetOptionModel option = new LPAnswerSheetOptionModel();
        option.text = "A";
        option.isRight = true;
        sheet.options = List.of(option);
        sheet.countDownTime = 30;
        sheet.description = "pick one";

        vm(teacherRoom).requestAnswerSheetStart(sheet);
        // The student gets the sheet with the teacher's user id and the 30 second count down.
        LPAnswerModel answer = sheets.values().get(0);
        assertEquals(teacherRoom.getCurrentUser().userId, answer.userId);
        assertEquals(30, answer.duration);
        // 12 is the time the student used; the server stores it with the answer, addressed to the
        // teacher.
        assertTrue(student.submitAnswers(answer, 12));
        // A null answer is refused with false, and nothing is stored for it.
        assertFalse(student.submitAnswers(null, 1));
        assertEquals(12, room.answers.get(student.getLPSDKContext().getCurrentUser().userId).timeUsed);
        assertEquals(teacherRoom.getCurrentUser().userId, room.answers.get(student.getLPSDKContext().getCurrentUser().userId).toUserId);

        // A null result means the question was sent; the trial user is refused with -1028, so the
        // server holds only the student's question.
        assertNull(student.sendQuestion("why?"));
        assertEquals(-1028, trial.sendQuestion("and me?").getCode());
        assertEquals(List.of("why?"), room.questions);
    }
}
