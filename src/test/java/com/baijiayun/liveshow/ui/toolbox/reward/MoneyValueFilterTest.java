/*
 * Calls MoneyValueFilter the way an EditText calls an InputFilter on an amount field, and reads
 * back the replacement it returns. An empty return drops the typed text, and returning the removed
 * text refuses a deletion. The helper appends the result to the old text, so each assertion states
 * the field's content after the keystroke.
 */
package com.baijiayun.liveshow.ui.toolbox.reward;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MoneyValueFilterTest {

    private final MoneyValueFilter filter = new MoneyValueFilter();

    /** What the field holds after typing {@code typed} at the end of {@code text}. */
    private String type(String text, String typed) {
        // The source covers the whole typed string, and dest start and end both equal the old
        // length, which is how an InputFilter sees a plain append at the end.
        CharSequence out = filter.filter(typed, 0, typed.length(), new SpannableString(text), text.length(), text.length());
        return text + out;
    }

    @Test
    public void acceptsAtMostThreeIntegerAndTwoDecimalDigits() {
        assertEquals("12", type("1", "2"));
        assertEquals("123", type("123", "4"));
        assertEquals("123.", type("123", "."));
        assertEquals("12.5", type("12.", "5"));
        // With two decimals already in 12.50, a third digit gets an empty result and the field
        // stays 12.50.
        assertEquals("12.50", type("12.50", "1"));
        assertEquals("12.5", type("12.5", "."));
    }

    @Test
    public void leadingDotAndZerosAndLettersAreMended() {
        assertEquals("0.", type("", "."));
        // After a lone leading 0, a further digit is dropped so 07 never forms; only a dot may
        // follow.
        assertEquals("0", type("0", "7"));
        assertEquals("0.", type("0", "."));
        assertEquals("1", type("1", "a"));
        assertEquals("1", type("1", "23"));
    }

    @Test
    public void deletingTheDotKeepsAValidAmount() {
        // deleting the "." of "12.34" keeps it; of "1.5" falls back
        assertEquals(".", filter.filter("", 0, 0, new SpannableString("12.34"), 2, 3).toString());
        // Deleting the leading 0 of 0.5 (span 0..1) would leave .5, so the filter hands back the 0
        // and the field stays 0.5.
        assertEquals("0", filter.filter("", 0, 0, new SpannableString("0.5"), 0, 1).toString());
    }
}
