/*
 * Builds one multi-user room on LiveServers, points LiveSDK at those servers and opens
 * LiveRoomSingleActivity screens for users who enter it. Every screen is kept in a list so that
 * close() can destroy it. Io work runs inline on the calling thread, while computation timers wait
 * on clock until a test advances it. The order is: construct first, then enter() and
 * idle()/idleUntil() as the test needs, and close() last, for example through try-with-resources.
 */
package com.baijiayun.liveuibase;

import android.content.Intent;
import android.os.Looper;

import com.baijiayun.live.ui.LiveRoomSingleActivity;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.server.LiveServers;
import com.baijiayun.livecore.server.Room;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a room on the stand-in live servers, entered through the pad screen by its users
 * (io work synchronous, timers on a test clock); close() leaves and stops everything.
 */
public class RoomScreens implements AutoCloseable {
    /**
     * Sent as a string extra in enter() so that every screen joins the room that the constructor
     * created under this id.
     */
    public static final long ROOM_ID = 3003;
    public final Room room;
    /**
     * Computation-scheduler delays never fire on their own; they run only when a test calls
     * advanceTimeBy or triggerActions on this clock.
     */
    public final TestScheduler clock = new TestScheduler();
    private final List<ActivityController<LiveRoomSingleActivity>> screens = new ArrayList<>();

    public RoomScreens(LPEnterRoomNative.LPPartnerConfig partnerConfig) throws Exception {
        // Both handlers are installed before any screen exists, so every Schedulers.io() call made
        // by a screen gets the trampoline and every computation call gets the shared clock.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LPEnterRoomNative.LPRoomInfo roomInfo = new LPEnterRoomNative.LPRoomInfo();
        roomInfo.roomId = ROOM_ID;
        roomInfo.roomType = LPConstants.LPRoomType.Multi;
        room = LiveServers.createRoom(roomInfo, partnerConfig);
        // Setting the domain to the value that start() returns makes the SDK's requests reach
        // these servers rather than a real host.
        LiveSDK.liveServerDomain = LiveServers.start();
    }

    /**
     * The display name is derived from the number, so number "s1" enters as "user s1". setup()
     * runs create, start and resume, and the following idle() drains the main-looper work that
     * entry posted, so the returned activity has already handled its responses.
     */
    public LiveRoomSingleActivity enter(String number, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity.class)
                .putExtra("roomId", String.valueOf(ROOM_ID)).putExtra("userNumber", number)
                .putExtra("userName", "user " + number).putExtra("userType", type);
        ActivityController<LiveRoomSingleActivity> screen = Robolectric.buildActivity(LiveRoomSingleActivity.class, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    public static void idle() {
        // Runs only the main-looper tasks that are due now; it does not advance clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds: what the RTC engine's thread tells comes to it later.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep, so the method returns at once if it already
        // holds. Otherwise it waits at most 500 × 10 ms, about 5 seconds, and then returns without
        // failing, so the caller must still assert the condition afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Override
    public void close() throws Exception {
        // Screens are destroyed while the servers still run. Then the servers stop, and reset()
        // clears both scheduler handlers so that later tests get the real schedulers.
        for (ActivityController<LiveRoomSingleActivity> screen : screens) {
            screen.destroy();
        }
        LiveServers.shutdown();
        RxJavaPlugins.reset();
    }
}
