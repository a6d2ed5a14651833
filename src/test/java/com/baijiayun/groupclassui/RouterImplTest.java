/*
 * Constructs RouterImpl with a null argument in each test and drives its three stores: replaying
 * subjects keyed by EventKey, non-replaying publish subjects keyed by EventCode, and an object
 * store read back with type checks. The last test shows clear acting on all of them at once.
 */
package com.baijiayun.groupclassui;

import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.RouterImpl;
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The classroom's event hub: subjects by key and code, the value store's typed reads, and
 * what clear keeps.
 */
public class RouterImplTest {

    @Test
    public void subjectsReplayToLateSubscribersAndCodesDoNot() {
        RouterImpl router = new RouterImpl(null);
        // Before any value is pushed, reading the subject's value gives null.
        assertNull(router.getSubjectValueByKey(EventKey.ReminderMessage, String.class));
        router.getSubjectByKey(EventKey.ReminderMessage).onNext("hi");
        // A subscriber arriving after onNext still receives the last value, and repeated lookups
        // return the same subject instance.
        TestObserver<Object> late = router.getSubjectByKey(EventKey.ReminderMessage).test();
        late.assertValue("hi");
        assertSame(router.getSubjectByKey(EventKey.ReminderMessage), router.getSubjectByKey(EventKey.ReminderMessage));
        assertEquals("hi", router.getSubjectValueByKey(EventKey.ReminderMessage, String.class));
        // a value of another class reads as the default
        assertEquals(Integer.valueOf(3), router.getSubjectValueByKey(EventKey.ReminderMessage, Integer.class, 3));

        router.getPublishSubjectByKey(EventCode.AttachAudio).onNext(true);
        // The code subject does not replay: the earlier true is missed, and only the value pushed
        // after subscribing arrives.
        TestObserver<Object> code = router.getPublishSubjectByKey(EventCode.AttachAudio).test();
        code.assertNoValues();
        router.getPublishSubjectByKey(EventCode.AttachAudio).onNext(false);
        code.assertValue(false);
    }

    @Test
    public void valueStoreFiltersByClassAndHandsOutCopies() {
        RouterImpl router = new RouterImpl(null);
        router.setObjectByKey(EventKey.MinimizeWindows, new ArrayList<>(Arrays.asList("a", 1, "b")));
        // Elements not of the requested class are dropped, so the 1 is skipped from the three
        // stored values.
        assertEquals(Arrays.asList("a", "b"), router.getListByKey(EventKey.MinimizeWindows, String.class));
        // Adding to the returned list leaves the stored one at two matching items, so each read
        // gets its own list.
        router.getListByKey(EventKey.MinimizeWindows, String.class).add("c");
        assertEquals(2, router.getListByKey(EventKey.MinimizeWindows, String.class).size());
        // only an ArrayList is read as a list
        router.setObjectByKey(EventKey.MinimizeWindows, new LinkedList<>(Arrays.asList("a")));
        assertTrue(router.getListByKey(EventKey.MinimizeWindows, String.class).isEmpty());
        // An absent key reads as the supplied default.
        assertEquals(Integer.valueOf(0), router.getValueByKey(EventKey.SbbWindowCount, Integer.class, 0));
    }

    @Test
    public void clearKeepsTheRemindersAndRedrawsTheShapeTool() {
        RouterImpl router = new RouterImpl(null);
        BaseGraphMenuWindow.OnShapeChangeModel tool = new BaseGraphMenuWindow.OnShapeChangeModel();
        router.getSubjectByKey(EventKey.GraphDrawEnable).onNext(tool);
        router.getSubjectByKey(EventKey.ReminderMessage).onNext("kept");
        router.getSubjectByKey(EventKey.StudyRankList).onNext("dropped");
        router.setObjectByKey(EventKey.SbbWindowCount, 2);
        // clear sets the stored shape tool's initDrawable flag, keeps the ReminderMessage value,
        // and drops both the StudyRankList value and the SbbWindowCount entry.
        router.clear();
        assertTrue(tool.initDrawable);
        assertEquals("kept", router.getSubjectValueByKey(EventKey.ReminderMessage, String.class));
        assertNull(router.getSubjectValueByKey(EventKey.StudyRankList, String.class));
        assertNull(router.getValueByKey(EventKey.SbbWindowCount, Integer.class));
    }
}
