/*
 * An AlertDialog whose setters each return the dialog so calls chain; the message is the main text
 * with the subtitle, when one is set, on a second line, and the icon and the positive and negative
 * buttons go straight to the AlertDialog.
 */
package com.baijiayun.livebase.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message (with a second line and an icon) and one or two buttons.
 */
public class CommonDialog extends AlertDialog {
    private String mainText = "";
    private String subtitle;

    public CommonDialog(Context context, ChoiceMode choiceMode) {
        super(context);
    }

    public CommonDialog setMainDisplayText(String text) {
        mainText = text;
        setMessage(subtitle == null ? mainText : mainText + "\n" + subtitle);
        return this;
    }

    public CommonDialog setSubtitleDisplayText(String text) {
        subtitle = text;
        // Rebuilds the message from the stored main text, so both texts show whichever setter runs
        // first: main "Leave?" and subtitle "Class goes on" give "Leave?\nClass goes on".
        return setMainDisplayText(mainText);
    }

    public CommonDialog setIconDrawableId(int drawableId) {
        setIcon(drawableId);
        return this;
    }

    public CommonDialog setPositive(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    public CommonDialog setNegative(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }

    /**
     * Two buttons, or one.
     */
    public enum ChoiceMode {
        Double_Blue, Single_Blue
    }
}
