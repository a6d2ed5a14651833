/*
 * Runs one Robolectric scenario across a teacher's and a student's GroupClassActivity entered
 * through the GroupClassRooms rule, asserting on both activities' window containers. The teacher
 * publishes a board from the toolbar and the student draws one stroke on their copy. The teacher's
 * next page must then hold the same shape id. The student submits, the teacher takes the board
 * back, then publishes a class layer whose nickname label, drag offset and late-joiner copy are
 * checked. whiteboardIn finds the drawing surface inside a window by depth-first search, and
 * stroke feeds it a minimal down/up touch pair.
 */
package com.baijiayun.groupclassui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The small blackboard: a teacher publishes it and reviews what comes back, a student
 * writes on it and submits it, a layer shown to the whole class opening on the students' screens
 * with its owner's name and following its moves, also on a student's who enters later, the
 * drawing reaching the teacher's page of that student.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallBlackboardWindowTest {
    @Rule
    public final GroupClassRooms rooms = new GroupClassRooms();

    /**
     * Searches depth-first in child order and returns the view itself when it is a WhiteboardView,
     * else the first match among its descendants. A leaf view that is not a match ends its branch,
     * and null comes back when the whole tree has none.
     */
    private static WhiteboardView whiteboardIn(View view) {
        if (view instanceof WhiteboardView) {
            return (WhiteboardView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WhiteboardView found = whiteboardIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a DOWN at (10,10) and an UP at (20,20) with identical timestamps, the smallest gesture
     * the test relies on to leave one shape on the page.
     */
    private static void stroke(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void publishWriteSyncSubmitReviewAndShowALayerToTheClass() {
        rooms.create();
        GroupClassActivity teacher = rooms.enter("t1", "Teacher");
        GroupClassActivity student = rooms.enter("s1", "Student");
        ViewGroup teacherWindows = teacher.findViewById(R.id.bjy_group_class_windows);
        ViewGroup studentWindows = student.findViewById(R.id.bjy_group_class_windows);

        rooms.click(teacher.findViewById(R.id.activity_toolbar_box_image_1));
        // The published board is taken as the first child of the teacher's window container, so
        // this relies on no other window being open yet.
        View board = teacherWindows.getChildAt(0);
        board.findViewById(R.id.sbb_all_iv).performClick();
        ((EditText) board.findViewById(R.id.sbb_count_down_et)).setText("1");
        rooms.click(board.findViewById(R.id.sbb_publish_btn));
        assertEquals(View.VISIBLE, board.findViewById(R.id.sbb_revoke_btn).getVisibility());
        View writing = studentWindows.getChildAt(0);
        assertEquals(View.VISIBLE, writing.findViewById(R.id.sbb_commit_btn).getVisibility());

        WhiteboardView studentPage = whiteboardIn(writing);
        stroke(studentPage);
        rooms.idle();
        // Takes the first key of the student page's shape map; the single stroke above is expected
        // to have produced exactly one shape.
        String shapeId = studentPage.shapes.keySet().iterator().next();
        rooms.click(board.findViewById(R.id.window_titled_next_page));
        assertTrue(whiteboardIn(board).shapes.containsKey(shapeId));

        rooms.click(writing.findViewById(R.id.sbb_commit_btn));
        // Time is passed after the commit before checking, so the student's writing window is
        // expected to close only once that interval has elapsed.
        rooms.pass(3000);
        assertEquals(0, studentWindows.getChildCount());
        rooms.click(board.findViewById(R.id.sbb_take_back_btn));
        rooms.click(board.findViewById(R.id.sbb_dialog_confirm));
        assertEquals("重新发布", ((Button) board.findViewById(R.id.sbb_take_back_btn)).getText().toString());

        rooms.click(board.findViewById(R.id.sbb_publish_iv));
        // The class layer opens beside the board on the teacher's side, hence index 1; on the
        // student's side the submitted writing window is already gone, so the shown layer sits at
        // index 0.
        View classBoard = teacherWindows.getChildAt(1);
        assertEquals(View.VISIBLE, classBoard.findViewById(R.id.sbb_show_nickname_cb).getVisibility());
        View shownBoard = studentWindows.getChildAt(0);
        rooms.click(classBoard.findViewById(R.id.sbb_show_nickname_cb));
        assertEquals("user s1 的小黑板", ((TextView) shownBoard.findViewById(R.id.sbb_window_owner_tv)).getText().toString());
        View title = classBoard.findViewById(R.id.window_titled_title);
        long now = SystemClock.uptimeMillis();
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
        rooms.idle();
        // The title drag went from (10,10) to (40,30), a delta of (30,20), and the student's copy
        // is expected at x 30 and y 20, the same offset taken from the origin.
        assertEquals(30f, shownBoard.getX(), 0);
        assertEquals(20f, shownBoard.getY(), 0);
        GroupClassActivity late = rooms.enter("s2", "Student");
        View lateBoard = ((ViewGroup) late.findViewById(R.id.bjy_group_class_windows)).getChildAt(0);
        assertEquals("user s1 的小黑板", ((TextView) lateBoard.findViewById(R.id.sbb_window_owner_tv)).getText().toString());
        // The late student gets the layer already moved, so its x matches the 30 reached by the
        // drag rather than a starting position.
        assertEquals(30f, lateBoard.getX(), 0);
        rooms.click(classBoard.findViewById(R.id.sbb_commit_btn));
        // Committing the class layer leaves the teacher with only the board and the student with
        // no window at all.
        assertEquals(1, teacherWindows.getChildCount());
        assertEquals(0, studentWindows.getChildCount());
        // The counter expects two pages with the second shown, the one reached by the earlier
        // next-page click.
        assertEquals("2/2", ((android.widget.TextView) board.findViewById(R.id.window_center_pageNumber)).getText().toString());
    }
}
