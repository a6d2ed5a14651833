package com.baijiayun.groupclassui.window.video;

import android.content.Context;

/**
 * The video tile of a study room.
 */
public class StudyVideoWindow extends VideoWindow {

    public StudyVideoWindow(Context context) {
        super(context);
    }
}
