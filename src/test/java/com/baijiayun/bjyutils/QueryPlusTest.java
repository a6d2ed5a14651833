/*
 * Builds a LinearLayout holding a TextView and a CheckBox, then uses one QueryPlus instance to
 * select each child by id and chain setters on it. The selection persists across calls, so clicks,
 * check and view act on whichever view was picked last; an id absent from the tree leaves the
 * setters doing nothing and view returning null.
 */
package com.baijiayun.bjyutils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baijiayun.bjyutils.query.QueryPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueryPlusTest {

    @Test
    public void chainsActOnTheViewFoundById() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setId(View.generateViewId());
        CheckBox check = new CheckBox(context);
        check.setId(View.generateViewId());
        root.addView(title);
        root.addView(check);

        QueryPlus query = QueryPlus.with(root);
        // setTextColor takes a color value, while textColor on the next chain takes a color
        // resource id and resolves it through the context.
        query.id(title.getId()).text("Room").setTextColor(Color.RED).gone();
        assertEquals("Room", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(View.GONE, title.getVisibility());
        query.id(title.getId()).text(android.R.string.ok).textColor(android.R.color.white).visible();
        assertEquals(context.getString(android.R.string.ok), title.getText().toString());
        assertEquals(context.getColor(android.R.color.white), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, title.getVisibility());

        // clicks emits the selected view's id, so it has to be subscribed while title is still the
        // selection.
        TestObserver<Integer> clicks = query.clicks().test();
        title.performClick();
        clicks.assertValue(title.getId());

        query.id(check.getId()).check(true);
        assertTrue(check.isChecked());
        assertSame(check, query.view());

        query.id(12345).text("none").gone();
        assertNull(query.view());
        // Unlike the setters, clicks does not tolerate the empty selection and throws.
        assertThrows(NullPointerException.class, query::clicks);
    }
}
