/*
 * Checks the Kotlin top-level helpers in UtilsKt from Java: dp conversion, phone masking, view
 * detaching, orientation, clipboard, app foreground and deleting before an EditText cursor.
 * Robolectric Config qualifiers set the density or orientation for single tests.
 */
package com.baijiayun.bjyutils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.baijiayun.bjyutils.kt.UtilsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsKtTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpUsesTheDisplayDensity() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The cast truncates: at a density of 2.0 the result is 20, and any fractional part of the
        // product is dropped.
        assertEquals((int) (10 * density), UtilsKt.getDp(10));
    }

    @Test
    public void phoneNumbersAreMaskedOnlyWhenTheyAreElevenDigits() {
        assertEquals("138****5678", UtilsKt.getEncodePhoneNumber("13812345678"));
        // Eleven characters but not all digits, so it is returned unchanged; a null number becomes
        // an empty string.
        assertEquals("010-1234567", UtilsKt.getEncodePhoneNumber("010-1234567"));
        assertEquals("Alice", UtilsKt.getEncodePhoneNumber("Alice"));
        assertEquals("", UtilsKt.getEncodePhoneNumber(null));
    }

    @Test
    public void viewIsRemovedFromItsParent() {
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        parent.addView(child);
        UtilsKt.removeViewFromParent(child);
        assertNull(child.getParent());
        assertEquals(0, parent.getChildCount());
        // A null view is accepted and ignored.
        UtilsKt.removeViewFromParent(null);
    }

    @Test
    @Config(qualifiers = "land")
    public void orientationAndClipboard() {
        assertTrue(UtilsKt.isOrientationLandscape(context));
        assertTrue(UtilsKt.copy(context, "room 42"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A null argument yields false rather than an exception.
        assertFalse(UtilsKt.isAppForeground(null));
    }

    @Test
    public void deleteLastCharDeletesBeforeTheCursorAndNothingAtTheStart() {
        EditText editText = new EditText(context);
        // On an empty field the call must not throw.
        UtilsKt.deleteLastChar(editText);
        editText.setText("ab");
        // With the cursor at 0 there is nothing before it, so the text stays; at 2 the b just
        // before the cursor is removed.
        editText.setSelection(0);
        UtilsKt.deleteLastChar(editText);
        assertEquals("ab", editText.getText().toString());
        editText.setSelection(2);
        UtilsKt.deleteLastChar(editText);
        assertEquals("a", editText.getText().toString());
    }
}
