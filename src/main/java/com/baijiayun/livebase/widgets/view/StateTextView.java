package com.baijiayun.livebase.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button of the live room's dialogs; its background tells its states (pressed, disabled).
 */
public class StateTextView extends AppCompatTextView {

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
