/*
 * Inflates the platform two-line list item layout and drives its text1 and text2 views through
 * Query's chained setters, then reads the views back directly. One Query object is reused; each id
 * call switches the target for the calls chained after it.
 */
package com.baijiayun.bjyutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.bjyutils.query.Query;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    @Test
    public void actsOnTheViewsOfAnInflatedLayout() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating with a null parent gives a detached view tree, which is enough for
        // findViewById and click handling.
        View root = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, null);
        TextView first = root.findViewById(android.R.id.text1);
        TextView second = root.findViewById(android.R.id.text2);
        AtomicInteger clicks = new AtomicInteger();

        Query query = Query.with(root);
        query.id(android.R.id.text1).text("Room").enable(false).invisible();
        query.id(android.R.id.text2).text(android.R.string.cancel).clicked(v -> clicks.incrementAndGet()).visibility(View.GONE);
        // The click goes to the view itself, so clicked must have set its listener on text2 for
        // the count to reach 1.
        second.performClick();

        assertEquals("Room", first.getText().toString());
        assertFalse(first.isEnabled());
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(context.getString(android.R.string.cancel), second.getText().toString());
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(1, clicks.get());

        // an id that the layout lacks leaves every call without effect
        assertNull(query.id(12345).text("none").gone().view());
    }
}
