/*
 * Exercises a study room's bottom-toolbar controls on a teacher's and a student's
 * GroupClassActivity, both entered by enterStudyRoom. Results are read back from the views and
 * also from the live rooms' view models and the router subjects, so each check covers both the
 * screen and the shared room state. The tutoring test sends a coach_answer_question command from
 * the server room to the student. It then follows the countdown until the student's activity
 * finishes and a restarted one sits in room 3004.
 */
package com.baijiayun.groupclassui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiayun.groupclassui.dialog.StudyHangDialog;
import com.baijiayun.groupclassui.dialog.StudyRankDialog;
import com.baijiayun.groupclassui.dialog.TimerNoteDialog;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A study room's controls on the bottom toolbar: its mode, hanging up; its ranking dialog,
 * also opened empty, and the countdown of an invitation to one-to-one tutoring
 * that moves the student to the room of its code.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomTest {
    @Rule
    public final GroupClassRooms rooms = new GroupClassRooms();

    /**
     * Assigned by enterStudyRoom, which every test calls first; both stay null until then.
     */
    private GroupClassActivity teacher, student;

    /**
     * The config fields are set before rooms.create() so the room is made with them: classSubType
     * 1, the DEFAULT small-class template and discuss mode enabled.
     */
    private void enterStudyRoom() {
        rooms.roomInfo.classSubType = 1;
        rooms.roomInfo.smallClassTemplateType = LPConstants.SmallClassTemplateType.DEFAULT;
        rooms.partnerConfig.enableDiscussMode = true;
        rooms.create();
        teacher = rooms.enter("t1", "Teacher");
        student = rooms.enter("s1", "Student");
    }

    @Test
    public void teacherSwitchesTheModeAndAStudentHangsUp() {
        enterStudyRoom();
        rooms.click(teacher.findViewById(R.id.window_bottom_menu_gallery));
        // The mode menu is a popup window, read back as the application's latest one; it must hold
        // two entries, and clicking the first is expected to put the student's room into Discuss.
        ViewGroup modes = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, modes.getChildCount());
        modes.getChildAt(0).performClick();
        rooms.idle();
        assertEquals(LPConstants.StudyRoomMode.Discuss, student.routerViewModel.getLiveRoom().getStudyRoomVM().getStudyRoomMode());
        TextView gallery = teacher.findViewById(R.id.window_bottom_menu_gallery);
        // Index 0 of getCompoundDrawables is the left drawable, whose colour is expected to become
        // 0xFF26A69A once a mode is chosen.
        assertEquals(0xFF26A69A, ((ColorDrawable) gallery.getCompoundDrawables()[0]).getColor());

        TextView hang = student.findViewById(R.id.window_bottom_menu_study_hang);
        rooms.click(hang);
        assertEquals(Color.GRAY, hang.getCurrentTextColor());
        LiveRoomImpl teacherRoom = (LiveRoomImpl) teacher.routerViewModel.getLiveRoom();
        LPStudyUserStatus hungUp = null;
        // Scans every status in the teacher's room; the last entry named user s1 wins, and hungUp
        // stays null if none matches.
        for (LPStudyUserStatus status : teacherRoom.getLPSDKContext().getGlobalVM().getSubjectOfStudyActiveUserStatus().getValue()) {
            hungUp = "user s1".equals(status.userName) ? status : hungUp;
        }
        assertEquals(1, hungUp.isHangUp);
        ((StudyHangDialog) student.getSupportFragmentManager().findFragmentByTag("StudyHangDialog"))
                .requireView().findViewById(R.id.tvStudyHangEnd).performClick();
        rooms.idle();
        // Ending the hang-up restores a text colour other than gray and removes the dialog.
        assertTrue(hang.getCurrentTextColor() != Color.GRAY);
        assertNull(student.getSupportFragmentManager().findFragmentByTag("StudyHangDialog"));
    }

    @Test
    public void rankDialogListsTheStudyTimes() {
        enterStudyRoom();
        rooms.click(student.findViewById(R.id.window_bottom_menu_study_rank));
        StudyRankDialog dialog = (StudyRankDialog) student.getSupportFragmentManager().findFragmentByTag("StudyRankDialog");
        ListView list = dialog.requireView().findViewById(R.id.listView);
        // Both users are listed, with the teacher's entry first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("user t1", ((LPStudyUserStatus) list.getAdapter().getItem(0)).userName);
    }

    @Test
    public void rankDialogOpenedEmptyShowsLaterRanks() {
        enterStudyRoom();
        // Pushes an empty list into the router's StudyRankList subject before the dialog opens, so
        // it starts on the empty layout; the rank request that follows refills it with both users.
        student.getRouter().getSubjectByKey(EventKey.StudyRankList).onNext(new ArrayList<LPStudyUserStatus>());
        rooms.click(student.findViewById(R.id.window_bottom_menu_study_rank));
        StudyRankDialog dialog = (StudyRankDialog) student.getSupportFragmentManager().findFragmentByTag("StudyRankDialog");
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.layoutEmpty).getVisibility());
        ((LiveRoomImpl) student.routerViewModel.getLiveRoom()).getLPSDKContext().getRoomServer().requestStudyTimeRank();
        rooms.idle();
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(2, ((ListView) dialog.requireView().findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void tutoringInvitationCountsDownAndEntersTheRoomOfItsCode() {
        enterStudyRoom();
        LPEnterRoomNative.LPRoomInfo tutoring = new LPEnterRoomNative.LPRoomInfo();
        tutoring.roomId = 3004;
        tutoring.roomType = LPConstants.LPRoomType.Multi;
        // Registers room 3004 with the same partner config and gives it the code c1, the same code
        // the command below names as studentCode.
        LiveServers.createRoom(tutoring, rooms.partnerConfig).codes.add("c1");
        JsonObject answer = new JsonObject();
        answer.addProperty("answerType", 2);
        answer.addProperty("studentCode", "c1");
        JsonObject command = new JsonObject();
        command.addProperty("command_type", "coach_answer_question");
        command.add("value", answer);
        // The command goes from the server room straight to the student's user id.
        rooms.room.sendCommand(student.routerViewModel.getLiveRoom().getCurrentUser().userId, command);
        rooms.idle();
        TimerNoteDialog dialog = (TimerNoteDialog) student.getSupportFragmentManager().findFragmentByTag("enter1v1");
        // The button text is checked partway through the countdown, after 2000 of the rule's time.
        rooms.pass(2000);
        assertEquals("进入（3）", dialog.getTvPositive().getText().toString());
        // 3000 more end the countdown: the code is published on StudyReEnterRoom, the dialog is
        // gone and the student's activity is finishing.
        rooms.pass(3000);
        assertEquals("c1", student.getRouter().getSubjectValueByKey(EventKey.StudyReEnterRoom, String.class));
        assertNull(student.getSupportFragmentManager().findFragmentByTag("enter1v1"));
        assertTrue(student.isFinishing());
        // The Intent the finishing activity started is built into a new activity, expected to be
        // in room 3004 under the same user name.
        GroupClassActivity tutored = rooms.start(shadowOf(student).getNextStartedActivity());
        assertEquals(3004, tutored.routerViewModel.getLiveRoom().getRoomInfo().roomId);
        assertEquals("user s1", tutored.routerViewModel.getLiveRoom().getCurrentUser().name);
    }
}
