/*
 * Robolectric tests that start LiveServers, create one room there, enter it as a teacher and a
 * student through LiveRoomImpl, and check that PPT whiteboard pages and shapes reach each side.
 * RxJava's computation scheduler is replaced by a TestScheduler, so timers move only when
 * advance() runs, and the io scheduler by the trampoline, so io work runs on the calling thread;
 * whatever is posted to the main looper appears only after idle(). PPTScreen and Whiteboard record
 * what they are told as strings, and the tests compare those lists. Rooms that were entered are
 * quit in tearDown before the servers shut down and the Rx hooks are reset.
 */
package com.baijiayun.livecore;

import android.os.Looper;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;
import com.baijiayun.livecore.viewmodels.impl.LPShapeReceiverListener;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PPT pages and whiteboard shapes of a live room entered through its start, a teacher and a
 * student at once, with the stand-in live servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomBoardTest {
    /**
     * The id both of the room created in setUp and of every room entered by enter().
     */
    private static final long ROOM_ID = 1002;
    /**
     * Takes the place of the computation scheduler, so delays and intervals wait for advance().
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Every room from enter(), so tearDown can quit each one.
     */
    private final List<LiveRoom> entered = new ArrayList<>();
    /**
     * The server side of the room; the h5 test writes records into its board directly.
     */
    private Room room;

    @Before
    public void setUp() throws Exception {
        // Installed before any room is entered, so the view models' timers are built on the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The trampoline runs io work at once on the calling thread, so requests are done before
        // the call returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = ROOM_ID;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        LPEnterRoomNative.LPPartnerConfig partnerConfig = new LPEnterRoomNative.LPPartnerConfig();
        partnerConfig.customerBroadcast = new LPEnterRoomNative.LPCustomerBroadcast();
        partnerConfig.disableOverTeacherMaxPage = true;
        room = LiveServers.createRoom(roomInfo, partnerConfig);
        // With no environment prefix and the domain returned by LiveServers.start(), LiveRoomImpl
        // is expected to reach the servers started here.
        LiveSDK.customEnvironmentPrefix = null;
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @After
    public void tearDown() throws Exception {
        for (LiveRoom liveRoom : entered) {
            liveRoom.quitRoom();
        }
        LiveServers.shutdown();
        // Resetting the hooks after shutdown keeps the replaced schedulers from carrying into
        // other test classes.
        RxJavaPlugins.reset();
    }

    private LiveRoom enter(String number, LPConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.number = number;
        user.name = "user " + number;
        user.type = type;
        // blockingFirst waits for the first room from enterRoom and throws if entering fails
        // instead.
        LiveRoom liveRoom = new LiveRoomImpl(RuntimeEnvironment.getApplication(), ROOM_ID, user).enterRoom().blockingFirst();
        entered.add(liveRoom);
        // Idling delivers what the room posted to the main thread while entering, so the caller
        // sees the state after launch.
        idle();
        return liveRoom;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the test clock by the given milliseconds, then delivers on the main thread what the
     * fired timers posted.
     */
    private void advance(long milliseconds) {
        clock.advanceTimeBy(milliseconds, TimeUnit.MILLISECONDS);
        idle();
    }

    /**
     * False for any error that is not an LPError, so a different failure does not pass the check.
     */
    private static boolean isError(Throwable error, int code) {
        return error instanceof LPError && ((LPError) error).getCode() == code;
    }

    /**
     * A PPT screen that keeps what it is told.
     */
    private static class PPTScreen implements PPTVM.LPPPTFragmentInterface {
        List<LPDocModel> docList;
        final List<String> pcPages = new ArrayList<>();
        final List<Integer> pageIndexes = new ArrayList<>();
        /**
         * Stays -1 until the view model calls setMaxPage.
         */
        int maxPage = -1;

        @Override
        public void initDocList(List<LPDocModel> docList) {
            this.docList = docList;
        }

        @Override
        public void updatePCPage(LPResRoomPageChangeModel model, boolean isFromCache) {
            // Stored as "docId/page", for example "0/3" for page 3 of doc "0".
            pcPages.add(model.docId + "/" + model.page);
        }

        @Override
        public void setMaxPage(int maxPage) {
            this.maxPage = maxPage;
        }

        @Override
        public void updatePage(int docPageIndex, boolean isFromCache, boolean isFromServer) {
            pageIndexes.add(docPageIndex);
        }
    }

    @Test
    public void whiteboardPagesStayBetweenOneAndTenAndPageChangesReachEveryScreen() {
        // Only the student's screen is kept; the teacher is checked through its observables and
        // return values.
        PPTVM teacher = enter("t1", LPConstants.LPUserType.Teacher).newPPTVM(new PPTScreen());
        PPTScreen studentScreen = new PPTScreen();
        PPTVM student = enter("s1", LPConstants.LPUserType.Student).newPPTVM(studentScreen);
        idle();
        // The room starts with a single doc and no page change.
        assertEquals(1, studentScreen.docList.size());
        assertTrue(studentScreen.pcPages.isEmpty());
        // Subscribed before the adds, so every result of them is caught.
        TestObserver<Integer> added = teacher.getObservableOfWhiteboardAdd().test();
        TestObserver<Integer> deleted = teacher.getObservableOfWhiteboardDelete().test();

        // Sent before the doc list comes back, the tenth add passes the screen's count; the room refuses it.
        for (int i = 0; i < 10; i++) {
            assertTrue(teacher.addPPTWhiteboardPage());
        }
        // Nine adds are accepted, numbered 1 to 9, and the tenth ends the observer with error
        // -2004; all ten calls still returned true.
        added.assertValues(1, 2, 3, 4, 5, 6, 7, 8, 9).assertError(error -> isError(error, -2004));
        idle();
        // Ten docs: the one the room started with plus the nine accepted pages.
        assertEquals(10, studentScreen.docList.size());
        // With ten docs known, the teacher's own call now returns false.
        assertFalse(teacher.addPPTWhiteboardPage());

        teacher.changePage("0", 3);
        idle();
        assertEquals(Arrays.asList("0/3"), studentScreen.pcPages);
        // The page change also arrives as a page index, the last one recorded, and sets the
        // student's max page to 3.
        assertEquals(3, (int) studentScreen.pageIndexes.get(studentScreen.pageIndexes.size() - 1));
        assertEquals(3, studentScreen.maxPage);

        // Deletes pages 9 down to 0; each call returns true, and the outcome comes through the
        // observable.
        for (int page = 9; page >= 0; page--) {
            assertTrue(teacher.deletePPTWhiteboardPage(page));
        }
        // Pages 9 down to 1 are deleted; deleting page 0, the last one left, ends the observer
        // with error -2005.
        deleted.assertValues(9, 8, 7, 6, 5, 4, 3, 2, 1).assertError(error -> isError(error, -2005));
        idle();
        assertEquals(1, studentScreen.docList.size());
        // With a single doc left, the call now returns false.
        assertFalse(teacher.deletePPTWhiteboardPage(0));

        JsonArray records = new JsonArray();
        records.add("step 2");
        room.board.h5Records.put("h5", records);
        TestObserver<LPJsonModel> h5Records = student.getObservableOfH5RecordAll().test();
        // The request with an empty key is expected to produce nothing; assertValue below demands
        // exactly one value, from the "h5" request.
        student.requestGetH5RecordAll("");
        student.requestGetH5RecordAll("h5");
        h5Records.assertValue(model -> model.data.get("records").equals(records));
    }

    /**
     * A whiteboard that keeps what it is told to draw.
     */
    private static class Whiteboard implements LPShapeReceiverListener {
        /**
         * One string per call from the view model, in the order the calls came.
         */
        final List<String> drawn = new ArrayList<>();

        private static String ids(LPResRoomShapeMultipleModel model) {
            StringBuilder ids = new StringBuilder();
            for (LPShapeModel shape : model.shapeList) {
                // Each shape adds " id type", for example " a Doodle".
                ids.append(' ').append(shape.id).append(' ').append(shape.getShapeType());
            }
            return ids.toString();
        }

        @Override
        public void updateShapeInfo(LPResRoomShapeSingleModel model) {
            drawn.add("add " + model.shape.id + " by " + model.shape.userName);
        }

        @Override
        public void appendShape(LPResRoomShapeSingleModel model) {
            drawn.add("append " + model.shape.id);
        }

        @Override
        public void updateShape(LPResRoomShapeMultipleModel model) {
            drawn.add("update" + ids(model));
        }

        @Override
        public void drawAllShape(LPResRoomShapeMultipleModel model) {
            drawn.add("all" + ids(model));
        }

        @Override
        public void deleteShape(LPResRoomShapeDelModel model) {
            drawn.add("delete " + model.shapeId);
        }

        @Override
        public void deleteAllShape(LPResRoomShapeDelModel model) {
            drawn.add("delete all");
        }
    }

    /**
     * Every shape made here is on doc "0".
     */
    private static LPResRoomShapeSingleModel shape(String id, LPConstants.ShapeType type) {
        LPResRoomShapeSingleModel model = new LPResRoomShapeSingleModel();
        model.docId = "0";
        model.shape = new LPShapeModel();
        model.shape.id = id;
        model.shape.setShapeType(type);
        return model;
    }

    @Test
    public void shapesReachEveryWhiteboardOnTheMainThreadAndTheLaserClearsAfterThreeSeconds() {
        Whiteboard teacherBoard = new Whiteboard();
        ShapeVM teacher = enter("t1", LPConstants.LPUserType.Teacher).newShapeVM(teacherBoard);
        Whiteboard studentBoard = new Whiteboard();
        ShapeVM student = enter("s1", LPConstants.LPUserType.Student).newShapeVM(studentBoard);

        teacher.requestShapeAdd(shape("a", LPConstants.ShapeType.Doodle), 1);
        // Nothing is drawn yet: the shape reaches the student's board through the main looper.
        assertTrue(studentBoard.drawn.isEmpty());
        idle();
        // The added shape arrives with its author's name, taken from the user model built in
        // enter().
        assertEquals(Arrays.asList("add a by user t1"), studentBoard.drawn);
        // Asking for page 0's shapes brings back the one shape as "all a Doodle".
        student.requestPageAllShape("0", 0);
        LPResRoomShapeDelModel all = new LPResRoomShapeDelModel();
        all.docId = "0";
        all.shapeId = "a";
        teacher.eraseAllShape(all);
        idle();
        assertEquals(Arrays.asList("add a by user t1", "all a Doodle", "delete all"), studentBoard.drawn);

        studentBoard.drawn.clear();
        teacherBoard.drawn.clear();
        // Sent as a Doodle with id "pointer", but the student's board gets it as shape "laser" of
        // type Mouse.
        teacher.requestShapeLaserUpdate(shape("pointer", LPConstants.ShapeType.Doodle));
        // The laser update reaches the student within 100 ms of clock time, over these two steps.
        advance(50);
        advance(50);
        assertEquals(Arrays.asList("update laser Mouse"), studentBoard.drawn);
        // At 3000 ms of clock time the laser is still there: one entry.
        advance(2900);
        assertEquals(1, studentBoard.drawn.size());
        advance(100);
        // By 3100 ms the laser has been deleted.
        assertEquals(Arrays.asList("update laser Mouse", "delete laser"), studentBoard.drawn);
        // The teacher's own board is told nothing of its own laser.
        assertTrue(teacherBoard.drawn.isEmpty());
    }
}
