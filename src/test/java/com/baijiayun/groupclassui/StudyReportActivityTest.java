/*
 * Checks StudyReportActivity against a room made by the GroupClassRooms rule. Two students enter
 * and quit so the room has reports for them. A teacher's LiveRoom is then handed to the activity
 * through IntentDataHolder under the "liveroom" key before the activity is built. The first test
 * pages with the right arrow until the last-student toast, picks a student from the list dialog
 * and opens blackboard images from the detail fragment. The second shuts the servers down after
 * the first load to reach the reload state.
 */
package com.baijiayun.groupclassui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.studyreport.StudyReportActivity;
import com.baijiayun.groupclassui.util.IntentDataHolder;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.widgets.dialog.preview.PictureWatcherFragment;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.liveuibase.widgets.StudyReportDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The study reports of a room: made on the web server, one per student, paged with the
 * arrows or picked in the students' list; a report's blackboard images.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyReportActivityTest {
    @Rule
    public final GroupClassRooms rooms = new GroupClassRooms();

    /**
     * Gives the user the name "user " plus the number, the form every name assertion compares
     * against, and blocks on the first emission of enterRoom so the caller gets an already entered
     * room.
     */
    private static LiveRoom enter(long roomId, String number, LPConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.number = number;
        user.name = "user " + number;
        user.type = type;
        return new LiveRoomImpl(RuntimeEnvironment.getApplication(), roomId, user).enterRoom().blockingFirst();
    }

    @Test
    public void reportsArePagedPickedAndShowTheirBlackboards() {
        rooms.roomInfo.title = "Lesson 1";
        rooms.create();
        enter(rooms.roomInfo.roomId, "s1", LPConstants.LPUserType.Student).quitRoom();
        enter(rooms.roomInfo.roomId, "s2", LPConstants.LPUserType.Student).quitRoom();
        LiveRoom teacher = enter(rooms.roomInfo.roomId, "t1", LPConstants.LPUserType.Teacher);
        // Set before buildActivity so the room is in the holder while the activity is set up.
        IntentDataHolder.getInstance().setData("liveroom", teacher);
        StudyReportActivity activity = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
        rooms.idle();
        assertEquals("Lesson 1", ((TextView) activity.findViewById(R.id.bjy_group_loading_study_report_room_name)).getText().toString());

        // The room name is checked right after setup, while the first student's name is only
        // checked after this further pass of time.
        rooms.pass(1000);
        TextView name = activity.findViewById(R.id.tv_exp_name);
        assertEquals("user s1", name.getText().toString());
        activity.findViewById(R.id.iv_exp_right).performClick();
        assertEquals("user s2", name.getText().toString());
        // A second right click, past the second of the two students, raises the last-student toast
        // instead of paging on.
        activity.findViewById(R.id.iv_exp_right).performClick();
        assertEquals("已经是最后一个学生了哦", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_exp_bottom).performClick();
        rooms.idle();
        RecyclerView students = ShadowDialog.getLatestDialog().findViewById(R.id.rl_gc_user_list);
        // Position 0 of the dialog's list is expected to be s1, the first to enter, and picking it
        // brings the detail back from s2 to s1.
        students.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("user s1", name.getText().toString());

        StudyReportDetailFragment report = (StudyReportDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.detail_container);
        // Calls the detail fragment directly with one image URL; the watcher fragment is then
        // looked up by its class name as the tag.
        report.showBlackboardImages("http://board/1");
        rooms.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PictureWatcherFragment.class.getName()));
        teacher.quitRoom();
    }

    @Test
    public void aFailedStateRequestOffersTheReload() throws Exception {
        rooms.create();
        IntentDataHolder.getInstance().setData("liveroom", enter(rooms.roomInfo.roomId, "t1", LPConstants.LPUserType.Teacher));
        StudyReportActivity activity = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
        rooms.idle();
        // Shutting the servers down after the first load makes the following request fail, which
        // is expected to show the reload text.
        LiveServers.shutdown();
        rooms.pass(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bjy_group_reload_study_report_text).getVisibility());
    }
}
