package com.baijiayun.videoplayer.ui.subtitle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;

/**
 * Shows the subtitle line the player's subtitle engine is at; hidden while there is none.
 */
public class SubtitleView extends AppCompatTextView implements OnCubChangeListener {
    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCubChange(String text) {
        setText(text);
        setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}
