/*
 * Drives a hand-made LifecycleOwner through its states and records which posted actions
 * DoWhenVisible runs, and when. Actions posted before RESUMED wait in a queue and run in post
 * order once the lifecycle resumes; after that, a post runs at once. The constructor given true
 * keeps only the most recent waiting action, and reaching DESTROYED discards anything still
 * waiting.
 */
package com.baijiayun.bjyutils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baijiayun.bjyutils.lifecycle.DoWhenVisible;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoWhenVisibleTest {

    /**
     * Exposes its LifecycleRegistry so tests can set lifecycle states directly without driving an
     * activity.
     */
    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void postsWaitForResumeAndRunInOrder() {
        Owner owner = new Owner();
        // The state is set before the helper is built, so the helper starts out observing a
        // lifecycle that is not yet resumed.
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        DoWhenVisible doWhenVisible = new DoWhenVisible(owner.getLifecycle());
        List<String> ran = new ArrayList<>();
        doWhenVisible.post(() -> ran.add("a"));
        doWhenVisible.post(() -> ran.add("b"));
        assertEquals(Collections.emptyList(), ran);

        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        assertEquals(Arrays.asList("a", "b"), ran);
        doWhenVisible.post(() -> ran.add("now"));
        assertEquals(Arrays.asList("a", "b", "now"), ran);
    }

    @Test
    public void resumeLastActionKeepsOnlyTheLatestAndDestroyDropsTheQueue() {
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        DoWhenVisible latestOnly = new DoWhenVisible(owner.getLifecycle(), true);
        List<String> ran = new ArrayList<>();
        latestOnly.post(() -> ran.add("old"));
        latestOnly.post(() -> ran.add("new"));
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        assertEquals(Collections.singletonList("new"), ran);

        Owner second = new Owner();
        second.registry.setCurrentState(Lifecycle.State.CREATED);
        DoWhenVisible dropped = new DoWhenVisible(second.getLifecycle());
        // This reuses the list from the first half, so its still holding only "new" proves the
        // dropped action never ran.
        dropped.post(() -> ran.add("never"));
        second.registry.setCurrentState(Lifecycle.State.DESTROYED);
        assertEquals(Collections.singletonList("new"), ran);
    }
}
