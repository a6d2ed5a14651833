/*
 * Each test configures a room through the GroupClassRooms rule, calls create, enters one or more
 * users as separate GroupClassActivity screens, and then clicks views or pushes events before
 * asserting on visibility, toasts and room state. Configuration fields must be set before create,
 * since create passes them to the room, and create must come before enter. rooms.click and
 * rooms.idle advance the test clock and the main looper so that throttled clicks and posted
 * results take effect before each assertion. Teacher and student screens share one room, so an
 * action on one shows up on the other.
 */
package com.baijiayun.groupclassui;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.layer.VideoLayer;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.widgets.courseware.CourseWareDialogFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom screen and its toolbars: the bottom toolbar's buttons and chat, the
 * writing-board entry, the left toolbar and its courseware, the video layer's music
 * icon.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupClassActivityTest {
    @Rule
    public final GroupClassRooms rooms = new GroupClassRooms();

    /**
     * Reads the first compound drawable, the one drawn on the left, and assumes it is a
     * ColorDrawable; any other drawable type makes the cast throw.
     */
    private static int colorOf(TextView item) {
        return ((ColorDrawable) item.getCompoundDrawables()[0]).getColor();
    }

    @Test
    public void bottomToolbarRecordsForbidsHandsAndTellsAStudentToWaitForClass() {
        rooms.partnerConfig.enableForbidRaiseHand = true;
        rooms.roomInfo.smallClassTemplateType = LPConstants.SmallClassTemplateType.DEFAULT;
        rooms.create();
        GroupClassActivity teacher = rooms.enter("t1", "Teacher");
        GroupClassActivity student = rooms.enter("s1", "Student");
        LiveRoom room = teacher.routerViewModel.getLiveRoom();

        // Before class starts both buttons answer with a toast instead of acting: the student's
        // mic and the teacher's record button.
        rooms.click(student.findViewById(R.id.window_bottom_mic));
        assertEquals("上课后才能打开麦克风", ShadowToast.getTextOfLatestToast());
        rooms.click(teacher.findViewById(R.id.window_bottom_menu_record));
        assertEquals("请先点击开始上课按钮", ShadowToast.getTextOfLatestToast());

        // Starting class and idling lets the new room state reach both screens before record is
        // clicked.
        room.requestClassStart();
        rooms.idle();
        TextView record = teacher.findViewById(R.id.window_bottom_menu_record);
        rooms.click(record);
        // Each record click flips the cloud record status, to 1 after the first click and 2 after
        // the second; the first click also changes the button's icon color.
        assertEquals(1, room.getObservableOfCloudRecordStatus().blockingFirst().status);
        assertEquals(0xFFFF1744, colorOf(record));
        rooms.click(record);
        assertEquals(2, room.getObservableOfCloudRecordStatus().blockingFirst().status);

        rooms.click(teacher.findViewById(R.id.window_bottom_menu_forbid_hands_up));
        // The teacher's click is checked on the student's room and button, so the state has to
        // travel between the two screens.
        assertTrue(student.routerViewModel.getLiveRoom().getForbidRaiseHandStatus());
        assertEquals("已禁止举手", ShadowToast.getTextOfLatestToast());
        assertFalse(student.findViewById(R.id.window_bottom_speak_apply).isEnabled());
    }

    @Test
    public void chatButtonShowsAndHidesTheRoomsChat() {
        rooms.create();
        GroupClassActivity teacher = rooms.enter("t1", "Teacher");
        GroupClassActivity student = rooms.enter("s1", "Student");
        View chat = student.findViewById(R.id.bjy_group_class_chat);
        assertEquals(View.GONE, chat.getVisibility());
        rooms.click(student.findViewById(R.id.window_bottom_menu_user_chat));
        assertEquals(View.VISIBLE, chat.getVisibility());
        // The message is sent from the teacher's room, and idling delivers it to the student's
        // chat list, which then holds exactly one item.
        teacher.routerViewModel.getLiveRoom().getChatVM().sendMessage("hello");
        rooms.idle();
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount());
        rooms.click(student.findViewById(R.id.window_bottom_menu_user_chat));
        assertEquals(View.GONE, chat.getVisibility());
    }

    @Test
    public void writingBoardEntryAsksForBluetoothAndFindsNoBoard() {
        rooms.partnerConfig.enableUseHandWritingBoard = true;
        rooms.create();
        GroupClassActivity student = rooms.enter("s1", "Student");
        // a BLE board never used here: no entry until one connects
        assertEquals(View.GONE, student.findViewById(R.id.window_bottom_writingboard_container).getVisibility());

        // Pushing true on this router subject asks for the board dialog; without the Bluetooth
        // scan and connect permissions it ends in a toast and goes no further.
        student.getRouter().getSubjectByKey(EventKey.DisPlayBleDialog).onNext(true);
        rooms.idle();
        assertEquals("没有蓝牙权限，无法连接手写板", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // After both permissions are granted, the same request runs the search, which finds no
        // board, shows a different toast and hides the progress view.
        student.getRouter().getSubjectByKey(EventKey.DisPlayBleDialog).onNext(true);
        rooms.idle();
        assertEquals("未发现手写板", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, student.findViewById(R.id.window_bottom_writingboard_progress).getVisibility());
    }

    @Test
    public void leftToolbarTogglesEyeCareOpensCoursewareAndLeaves() {
        rooms.create();
        GroupClassActivity teacher = rooms.enter("t1", "Teacher");
        // Searching inside ll_bottom takes the eye-care button from that container rather than any
        // other view with the same id.
        View leftEyeCare = teacher.findViewById(R.id.ll_bottom).findViewById(R.id.ct_eye_care);
        rooms.click(leftEyeCare);
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.bjy_group_class_eye_care).getVisibility());
        // The button's drawable color changes while the eye-care overlay is shown; the second
        // click hides the overlay again.
        assertEquals(0xFFFFB300, ((ColorDrawable) ((ImageView) leftEyeCare).getDrawable()).getColor());
        rooms.click(leftEyeCare);
        assertEquals(View.GONE, teacher.findViewById(R.id.bjy_group_class_eye_care).getVisibility());

        rooms.click(teacher.findViewById(R.id.iv_courseware));
        assertTrue(teacher.getSupportFragmentManager().findFragmentByTag("courseware") instanceof CourseWareDialogFragment);
        rooms.click(teacher.findViewById(R.id.container_status_bar_close));
        assertTrue(teacher.isFinishing());
    }

    @Test
    public void videoLayerShowsTheMusicIconWhileMediaPlays() {
        rooms.create();
        GroupClassActivity student = rooms.enter("s1", "Student");
        VideoLayer layer = student.findViewById(R.id.bjy_group_class_video_layer);
        View icon = layer.getChildAt(0);
        assertEquals(View.GONE, icon.getVisibility());
        // A play_media broadcast carrying playing set to true, sent through the room server below,
        // is what makes the layer show its first child.
        JsonObject playing = new JsonObject();
        playing.addProperty("playing", true);
        ((com.baijiayun.livecore.LiveRoomImpl) student.routerViewModel.getLiveRoom()).getLPSDKContext()
                .getRoomServer().requestBroadcastSend("play_media", playing, false, true);
        rooms.idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void bottomMenuToggleCollapsesAMenuStillOpening() {
        rooms.create();
        GroupClassActivity teacher = rooms.enter("t1", "Teacher");
        View menu = teacher.findViewById(R.id.window_bottom_menu_container);
        // performClick is called directly, without rooms.click's clock advance, and idleFor lets
        // the menu animation finish before the check.
        teacher.findViewById(R.id.window_bottom_menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
        View toggle = teacher.findViewById(R.id.window_bottom_menu_btn_copy);
        // Two clicks with no time between them: the second arrives while the menu is still opening
        // and must collapse it, leaving it gone once the animations end.
        toggle.performClick();
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
    }
}
