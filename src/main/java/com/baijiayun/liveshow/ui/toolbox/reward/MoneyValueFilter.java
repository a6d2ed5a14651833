/*
 * Limits money input to at most three integer digits and two decimal places, and blocks leading
 * zeros and a second decimal point. Edits are checked one character at a time, and multi-character
 * input is refused. Deletions are examined separately. Returning an empty string cancels the edit,
 * any other returned text replaces it, and returning source accepts it.
 */
package com.baijiayun.liveshow.ui.toolbox.reward;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

import java.util.List;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 数字格式
 */
public final class MoneyValueFilter extends DigitsKeyListener {
    public MoneyValueFilter() {
        // Unsigned, decimal-capable digit listener.
        super(false, true);
    }

    private boolean isIllegalInput(char character) {
        return character > '9' || (character < '0' && character != '.');
    }

    @NotNull
    @Override
    public CharSequence filter(@NotNull CharSequence source, int start, int end, @NotNull Spanned dest, int dstart, int dend) {
        String dest1 = dest.toString();
        String source1 = source.toString();

        // An empty source is a deletion of dest from dstart to dend. Returning "0" for the digit
        // before the point turns "5.2" into "0.2" rather than ".2".
        if (source.length() == 0) {
            int index = StringsKt.indexOf(dest1, ".", 0, false);
            if (index != -1 && index == 1 && dend == 1) {
                return "0";
            }
            // Deleting the point itself is undone by returning ".". This happens when joining the
            // parts would exceed three integer digits, e.g. "12.34" would become "1234".
            if (index != -1 && dend == index + 1) {
                List<String> list = StringsKt.split(dest1, new char[]{'.'}, false, 0);
                if (list.get(0).length() == 2 && list.get(1).length() == 2) {
                    return ".";
                }
                if (list.get(0).length() == 3 && list.get(1).length() > 0) {
                    return ".";
                }
            }
            return "";
        }

        if (source1.length() > 1) {
            return "";
        }

        if (isIllegalInput(source1.charAt(0))) {
            return "";
        }
        // A second point is refused.
        if (StringsKt.indexOf(dest1, '.', 0, false) != -1 && Intrinsics.areEqual(source1, ".")) {
            return "";
        }
        // A point typed at the start becomes "0.", so "5" turns into "0.5".
        if (Intrinsics.areEqual(source1, ".") && dstart == 0) {
            return "0.";
        }
        // With a leading zero, a lone "0" accepts only ".", and nothing may go directly after that
        // zero, so "05" cannot form.
        if (dest1.length() > 0 && dest1.charAt(0) == '0') {
            if (dest1.length() == 1 && !Intrinsics.areEqual(source1, ".")) {
                return "";
            }
            if (dest1.length() > 1 && dstart == 1) {
                return "";
            }
        }

        // A zero in front of existing digits is refused, but one in front of a leading "." is
        // allowed.
        if (dest1.length() > 0 && dstart == 0 && dest1.charAt(0) != '.' && Intrinsics.areEqual(source1, "0")) {
            return "";
        }

        // Without a point, a fourth digit is refused but a point may still follow. With a point,
        // typing at or before it caps the integer part at three digits, and typing after it caps
        // the decimals at two.
        if (StringsKt.indexOf(dest1, '.', 0, false) == -1) {
            if (dest1.length() == 3 && !Intrinsics.areEqual(source1, ".")) {
                return "";
            }
        } else {
            List<String> list = StringsKt.split(dest1, new char[]{'.'}, false, 0);
            if (dstart <= StringsKt.indexOf(dest1, '.', 0, false)) {
                if (list.get(0).length() == 3) {
                    return "";
                }
            } else {
                if (list.get(1).length() == 2) {
                    return "";
                }
            }
        }
        return source;
    }
}
