/*
 * Opens the settings dialog on teacher and student screens in one RoomScreens room and checks the
 * room-control page, which is the first child fragment of the dialog tagged setting. A student
 * sees neither forbid switch but does see the auto picture-in-picture one. The teacher's
 * raise-hands switch is shown but disabled until requestClassStart; after that, a click reaches
 * the student's room and checks the switch. With RTC type 1 and mirror mode enabled, the teacher
 * as a speaker mirrors everyone on one axis, then on the other after reopening the page, and keeps
 * both.
 */
package com.baijiayun.liveuibase.widgets;

import android.view.View;

import com.baijiayun.live.ui.LiveRoomSingleActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.RoomScreens;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.DialogFragment;

import static com.baijiayun.liveuibase.RoomScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The room-control settings page opened from the room screen: its rows by role, its switches
 * before and after the class starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRoomControlTest {
    private RoomScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new RoomScreens(new LPEnterRoomNative.LPPartnerConfig());
    }

    @After
    public void tearDown() throws Exception {
        screens.close();
    }

    /**
     * Each call shows the dialog again and returns a fresh page view; after a state change the
     * test calls it again instead of reusing the old view.
     */
    private static View settings(LiveRoomSingleActivity screen) {
        screen.showSettings();
        idle();
        return screen.getSupportFragmentManager().findFragmentByTag("setting").getChildFragmentManager().getFragments().get(0).requireView();
    }

    @Test
    public void teacherForbidsRaisingHandsOnceTheClassIsOnAndStudentsSeeNoRoomControls() {
        LiveRoomSingleActivity teacher = screens.enter("t1", "Teacher");
        LiveRoomSingleActivity student = screens.enter("s1", "Student");
        View studentPage = settings(student);
        assertEquals(View.GONE, studentPage.findViewById(R.id.bjy_base_setting_forbid_raise_hands_switch).getVisibility());
        assertEquals(View.GONE, studentPage.findViewById(R.id.bjy_base_setting_forbid_all_switch).getVisibility());
        assertEquals(View.VISIBLE, studentPage.findViewById(R.id.bjy_base_setting_auto_pip_switch).getVisibility());

        View before = settings(teacher);
        assertEquals(View.VISIBLE, before.findViewById(R.id.bjy_base_setting_forbid_raise_hands_switch).getVisibility());
        // Before the class starts the switch is visible but disabled.
        assertFalse(before.findViewById(R.id.bjy_base_setting_forbid_raise_hands_switch).isEnabled());
        // no mirror rows where the RTC type (0) or the partner config has none
        assertEquals(View.GONE, before.findViewById(R.id.bjy_base_setting_all_horizontal_mirror_open).getVisibility());

        // Starting the class enables the switch, so the page is fetched again to read it.
        teacher.routerViewModel.getLiveRoom().requestClassStart();
        idle();
        SettingSwitch raiseHands = settings(teacher).findViewById(R.id.bjy_base_setting_forbid_raise_hands_switch);
        assertTrue(raiseHands.isEnabled());
        raiseHands.performClick();
        idle();
        // The forbid reaches the student's room, and the teacher's switch becomes checked.
        assertTrue(student.routerViewModel.getLiveRoom().getForbidRaiseHandStatus());
        assertTrue(raiseHands.isChecked());

        SettingSwitch pip = settings(teacher).findViewById(R.id.bjy_base_setting_auto_pip_switch);
        // Auto picture-in-picture starts checked, and one click writes false under the pip key of
        // the default MMKV; because the read's default is true, the false result shows the write
        // happened.
        assertTrue(pip.isChecked());
        pip.performClick();
        assertFalse(MMKV.defaultMMKV().decodeBool("pip", true));
    }

    @Test
    public void mirroringEveryoneReachesTheSpeakersAndAReopenedPageKeepsTheOtherAxis() {
        // Both values are set on the room before entering, so the page shows the mirror rows.
        screens.room.roomInfo.webRTCType = 1;
        screens.room.partnerConfig.enableSwitchMirrorMode = true;
        LiveRoomSingleActivity teacher = screens.enter("t1", "Teacher");
        LiveRoom room = teacher.routerViewModel.getLiveRoom();
        String me = room.getCurrentUser().userId;
        // controlMedia is given the teacher's own id for both user arguments, so the teacher is
        // among the speakers that mirroring everyone reaches.
        screens.room.controlMedia(me, me, true, false);
        idle();

        settings(teacher).findViewById(R.id.bjy_base_setting_all_vertical_mirror_open).performClick();
        idle();
        assertTrue(room.getSpeakQueueVM().getVerticalMirrorModeSet().contains(me));

        ((DialogFragment) teacher.getSupportFragmentManager().findFragmentByTag("setting")).dismiss();
        idle();
        settings(teacher).findViewById(R.id.bjy_base_setting_all_horizontal_mirror_open).performClick();
        idle();
        assertTrue(room.getSpeakQueueVM().getHorizontalMirrorModeSet().contains(me));
        assertTrue(room.getSpeakQueueVM().getVerticalMirrorModeSet().contains(me));
    }
}
