/*
 * Drives two room screens, a teacher and a student, entered into one shared RoomScreens room with
 * the live-sell like option on and three products. The two products built with true as their last
 * argument make the on-shelf tab count 2, and the third makes the off-shelf tab count 1. The shop
 * helper opens the panel and returns its view, list lays the RecyclerView out at a fixed size so
 * its rows are bound, and text reads one field of a row. Each test acts on one screen, calls idle
 * to run the posted work, and then checks the other screen.
 */
package com.baijiayun.liveuibase.liveshow;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.live.ui.LiveRoomSingleActivity;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.RoomScreens;
import com.baijiayun.liveuibase.liveshow.shop.SearchFragment;
import com.baijiayun.liveuibase.liveshow.shop.ShopFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.baijiayun.liveuibase.RoomScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop panel and the likes of a room, a teacher and a student in it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShowTest {
    /**
     * Created anew in setUp and closed in tearDown; its room holds the product list that both
     * screens read, and its clock drives the heart animation on the receiving screen.
     */
    private RoomScreens screens;
    private LiveRoomSingleActivity teacher, student;

    @Before
    public void setUp() throws Exception {
        LPEnterRoomNative.LPPartnerConfig partnerConfig = new LPEnterRoomNative.LPPartnerConfig();
        // Set before the RoomScreens is made, because the constructor takes this config.
        partnerConfig.enableLiveSellInteractionLike = true;
        screens = new RoomScreens(partnerConfig);
        // Products go into the room before anyone enters, so both shops start from this list; the
        // pen and the book carry true and count as on the shelf, and the bag does not.
        screens.room.products.add(new LPLiveProductModel("p1", "Pen", 12, 9.5, true));
        screens.room.products.add(new LPLiveProductModel("p2", "Book", 30, 0, true));
        screens.room.products.add(new LPLiveProductModel("p3", "Bag", 80, 60, false));
        // Both screens enter the same room, so a change made on one shows on the other after idle.
        teacher = screens.enter("t1", "Teacher");
        student = screens.enter("s1", "Student");
    }

    @After
    public void tearDown() throws Exception {
        screens.close();
    }

    /**
     * Opens the shop panel on the given screen and runs the main looper so the fragment is
     * committed, then returns the view of the fragment tagged shop; requireView throws if the
     * panel got no view.
     */
    private static View shop(LiveRoomSingleActivity screen) {
        screen.showShop();
        idle();
        return ((ShopFragment) screen.getSupportFragmentManager().findFragmentByTag("shop")).requireView();
    }

    private static RecyclerView list(View shop) {
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // Measured and laid out at 800 by 1600 by hand because without a layout pass no rows are
        // bound and findViewHolderForAdapterPosition returns null; it is called again after each
        // data change so the new rows are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Throws a NullPointerException if the row has not been laid out, so callers pass a list
        // that was just returned by list.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherManagesTheShelfAndExplainsWhatTheStudentSees() {
        View teacherShop = shop(teacher);
        TabLayout tabs = teacherShop.findViewById(R.id.tl_shop);
        // Each tab label carries its count in brackets: 2 on the shelf (the pen and the book) and
        // 1 off it (the bag).
        assertEquals("已上架(2)", tabs.getTabAt(0).getText().toString());
        assertEquals("未上架(1)", tabs.getTabAt(1).getText().toString());
        View studentShop = shop(student);
        // The student sees only the shelf, so the count is 2, with the pen in row 0 and the book
        // in row 1.
        assertEquals("共2件商品", ((TextView) studentShop.findViewById(R.id.tv_stu_count)).getText().toString());
        RecyclerView studentList = list(studentShop);
        // The pen's 9.5 is shown with two decimals after the currency sign; the book's 0 shows a
        // text label in place of a price.
        assertEquals("¥9.50", text(studentList, 0, R.id.live_show_product_real_price));
        assertEquals("免费", text(studentList, 1, R.id.live_show_product_real_price));

        // the teacher takes the pen off the shelf: the room keeps it, both lists follow
        RecyclerView teacherList = list(teacherShop);
        // Row 0 of the teacher's shelf is the pen, and its shelf button takes the pen off the
        // shelf, which leaves a shelf count of 1 and a student list of 1 row.
        teacherList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.live_show_product_change_shelf_state_or_top).performClick();
        idle();
        assertEquals("已上架(1)", tabs.getTabAt(0).getText().toString());
        assertEquals(1, list(studentShop).getAdapter().getItemCount());
        // On the off-shelf tab the teacher's list now holds the bag and the pen, 2 rows.
        tabs.selectTab(tabs.getTabAt(1));
        assertEquals(2, list(teacherShop).getAdapter().getItemCount());

        // and explains the book: the student's row is marked, the teacher's button cancels
        tabs.selectTab(tabs.getTabAt(0));
        // Back on the shelf tab the book is row 0, because the pen has left; clicking the book's
        // explain button makes it the room's explained product.
        list(teacherShop).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.live_show_product_explain).performClick();
        idle();
        // The student's view model reports the book, the student's row shows the explain label,
        // and the teacher's button text switches to the cancel wording.
        assertEquals("p2", student.routerViewModel.getLiveRoom().getLiveShowVM().getExplainProduct().getId());
        assertEquals(View.VISIBLE, list(studentShop).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.live_show_explain_label).getVisibility());
        assertEquals("取消讲解", text(list(teacherShop), 0, R.id.live_show_product_explain));

        // hiding the products closes the student's panel
        ((Switch) teacherShop.findViewById(R.id.show_shop_sw)).setChecked(false);
        idle();
        // Switching the products off removes the student's fragment tagged shop, so the lookup
        // returns null.
        assertEquals(null, student.getSupportFragmentManager().findFragmentByTag("shop"));
    }

    /**
     * A panel the fragment manager makes anew (as it does when the screen is restored) still goes
     * back to the shop.
     */
    @Test
    public void theSearchPanelMadeAnewByTheFragmentManagerGoesBackToTheShop() {
        // The search icon is clicked first so that the container the panel goes into is shown.
        View shopView = shop(teacher);
        shopView.findViewById(R.id.iv_search).performClick();
        idle();
        ShopFragment shop = (ShopFragment) teacher.getSupportFragmentManager().findFragmentByTag("shop");
        FragmentManager panels = shop.getChildFragmentManager();
        // The panel is built through the fragment factory with no arguments, the way the manager
        // rebuilds a fragment on restore, and committed with commitNow so its view exists at once.
        Fragment panel = panels.getFragmentFactory().instantiate(teacher.getClassLoader(), SearchFragment.class.getName());
        panels.beginTransaction().replace(R.id.fragment_replace_container, panel).commitNow();
        ((ViewGroup) panel.requireView()).getChildAt(0).performClick();
        idle();
        // A click on the first child of the panel's root pops it, so no child fragments remain and
        // the container is hidden again.
        assertTrue(panels.getFragments().isEmpty());
        assertEquals(View.GONE, shopView.findViewById(R.id.fragment_replace_container).getVisibility());
    }

    /**
     * (A heart's rise takes the looper's clock a second on, past the 500 ms wait, so the batch is
     * seen in what is sent: one request for taps in a row.)
     */
    @Test
    public void likesInARowAreSentInOneRequestAndFloatUpOnTheOthersScreens() {
        // Collects each like count that the teacher's view model reports; the 500 ms looper idle
        // after each burst lets the batch go out before the check.
        List<Integer> counts = new ArrayList<>();
        teacher.routerViewModel.getLiveRoom().getLiveShowVM().getObservableOfLiveLikeCountChange().subscribe(counts::add);
        // Index 0 counts hearts added to the student's heart layer and index 1 counts those added
        // to the teacher's, each through its own Hearts listener.
        int[] hearts = new int[2];
        ((ViewGroup) student.findViewById(R.id.live_room_heart_layer)).setOnHierarchyChangeListener(new Hearts(hearts, 0));
        ((ViewGroup) teacher.findViewById(R.id.live_room_heart_layer)).setOnHierarchyChangeListener(new Hearts(hearts, 1));
        // the teacher likes first (the heart layer for others' likes is the one of the user's own)
        teacher.addLike();
        // Moves the main looper past the 500 ms batching wait, so the teacher's single tap goes
        // out and is reported as 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Collections.singletonList(1), counts);
        student.addLike();
        student.addLike();
        student.addLike();
        // The student's own layer adds a heart for each tap at once, 3 hearts before any wait.
        assertEquals(3, hearts[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the three taps only one new value arrives, 4, which is the teacher's 1 plus the
        // student's 3, so the taps went out as one request.
        assertEquals(Arrays.asList(1, 4), counts);

        // the teacher's screen floats one heart each 50 ms for the student's likes
        screens.clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(2, hearts[1]);
        screens.clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(4, hearts[1]);
    }

    /**
     * Adds one to the shared array at its screen's index for each view added to a heart layer;
     * removals are ignored, so the count only grows as hearts start.
     */
    private static class Hearts implements ViewGroup.OnHierarchyChangeListener {
        private final int[] hearts;
        private final int screen;

        Hearts(int[] hearts, int screen) {
            this.hearts = hearts;
            this.screen = screen;
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            hearts[screen]++;
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }
}
