package com.baijiayun.groupclassui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * A group-class room on the stand-in live servers, and its users' classroom screens: entry runs at
 * once (io on the caller's thread), timers on a test clock.
 */
public class GroupClassRooms extends ExternalResource {
    public final LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
    public final LPEnterRoomNative.LPPartnerConfig partnerConfig = new LPEnterRoomNative.LPPartnerConfig();
    public final TestScheduler clock = new TestScheduler();
    public Room room;
    private final List<ActivityController<GroupClassActivity>> screens = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        roomInfo.roomId = 3003;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        LiveSDK.customEnvironmentPrefix = null;
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    @Override
    protected void after() {
        for (ActivityController<GroupClassActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        try {
            LiveServers.shutdown();
        } catch (Exception ignored) {
        }
        RxJavaPlugins.reset();
    }

    /**
     * The room as the partner set it up (roomInfo, partnerConfig).
     */
    public Room create() {
        room = LiveServers.createRoom(roomInfo, partnerConfig);
        return room;
    }

    public GroupClassActivity enter(String number, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .putExtra("roomId", String.valueOf(roomInfo.roomId)).putExtra("userNumber", number)
                .putExtra("userName", "user " + number).putExtra("userType", type);
        return start(intent);
    }

    /**
     * A classroom screen started as the intent says (a screen's next one).
     */
    public GroupClassActivity start(Intent intent) {
        ActivityController<GroupClassActivity> screen = Robolectric.buildActivity(GroupClassActivity.class, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the test clock run on (then the main thread).
     */
    public void pass(long millis) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /**
     * Clicks a view, past any click throttle.
     */
    public void click(View view) {
        pass(1000);
        view.performClick();
        pass(0);
    }
}
