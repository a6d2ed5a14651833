/*
 * Checks the video tiles across a teacher's and a student's GroupClassActivity in one room.
 * Permissions are granted on the application before either enters, and the teacher starts the
 * class through its LiveRoom. The assertions read the student's recorder and the teacher's player
 * by the student's user id. The first test also enables a "like" award in the partner config
 * before create, so the tile's award button has an award to give.
 */
package com.baijiayun.groupclassui;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.launch.LPAwardConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video tiles: a student's tile publishes the camera once the class starts, the
 * teacher's screen plays it in a tile of its own; a raised hand shows on that tile and the
 * teacher's yes turns the student's microphone on; the tile awards the student; a student's camera
 * turned off and on again reaches the teacher's tile.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWindowTest {
    @Rule
    public final GroupClassRooms rooms = new GroupClassRooms();

    @Test
    public void tilePublishesPlaysAnswersAHandAndAwards() {
        // One award keyed "like" with the int flag isEnable set to 1 is put in the config before
        // rooms.create().
        LPAwardConfig like = new LPAwardConfig();
        like.key = "like";
        like.isEnable = 1;
        rooms.partnerConfig.awardConfig = new LPAwardConfig[]{like};
        rooms.create();
        // Granted before the activities are entered, so the student can attach the camera once the
        // class starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        GroupClassActivity teacher = rooms.enter("t1", "Teacher");
        GroupClassActivity student = rooms.enter("s1", "Student");
        LiveRoom studentRoom = student.routerViewModel.getLiveRoom();
        teacher.routerViewModel.getLiveRoom().requestClassStart();
        rooms.idle();

        // Once the class starts, the student's video is attached but not its audio; the microphone
        // only comes on after the teacher agrees further down.
        assertTrue(studentRoom.getRecorder().isVideoAttached());
        assertFalse(studentRoom.getRecorder().isAudioAttached());
        ViewGroup tiles = teacher.findViewById(R.id.bjy_group_class_videos);
        // The student's tile is expected at index 1 of the teacher's tile container, confirmed by
        // the name it shows.
        View tile = tiles.getChildAt(1);
        assertEquals("user s1", ((TextView) tile.findViewById(R.id.window_video_name)).getText().toString());
        assertTrue(teacher.routerViewModel.getLiveRoom().getPlayer().isVideoPlaying(studentRoom.getCurrentUser().userId));

        rooms.click(student.findViewById(R.id.window_bottom_speak_wrapper));
        View hand = tile.findViewById(R.id.window_video_hands_up);
        assertEquals(View.VISIBLE, hand.getVisibility());
        // Clicking the raised hand exposes the agree button; after idle the student's audio is
        // attached and the hand is hidden again.
        hand.performClick();
        tile.findViewById(R.id.window_video_agree).performClick();
        rooms.idle();
        assertTrue(studentRoom.getRecorder().isAudioAttached());
        assertEquals(View.GONE, hand.getVisibility());

        rooms.click(tile.findViewById(R.id.window_video_awards));
        // One award click brings the count shown on the tile to 1.
        assertEquals("1", ((TextView) tile.findViewById(R.id.window_video_awards_count)).getText().toString());
    }

    @Test
    public void studentsCameraOffAndOnReachesTheTeachersTile() {
        rooms.create();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        GroupClassActivity teacher = rooms.enter("t1", "Teacher");
        GroupClassActivity student = rooms.enter("s1", "Student");
        teacher.routerViewModel.getLiveRoom().requestClassStart();
        rooms.idle();
        String studentId = student.routerViewModel.getLiveRoom().getCurrentUser().userId;
        assertTrue(teacher.routerViewModel.getLiveRoom().getPlayer().isVideoPlaying(studentId));

        // The camera button toggles: the first click detaches the student's video and stops it on
        // the teacher's player, the second attaches it and plays it again.
        rooms.click(student.findViewById(R.id.window_bottom_camera));
        assertFalse(student.routerViewModel.getLiveRoom().getRecorder().isVideoAttached());
        assertFalse(teacher.routerViewModel.getLiveRoom().getPlayer().isVideoPlaying(studentId));

        rooms.click(student.findViewById(R.id.window_bottom_camera));
        assertTrue(student.routerViewModel.getLiveRoom().getRecorder().isVideoAttached());
        assertTrue(teacher.routerViewModel.getLiveRoom().getPlayer().isVideoPlaying(studentId));
    }
}
