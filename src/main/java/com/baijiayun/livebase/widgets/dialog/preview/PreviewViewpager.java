package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the picture viewer: one zoomable picture a page.
 */
public class PreviewViewpager extends ViewPager {

    public PreviewViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
