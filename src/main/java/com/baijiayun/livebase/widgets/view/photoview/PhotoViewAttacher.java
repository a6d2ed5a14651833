package com.baijiayun.livebase.widgets.view.photoview;

/**
 * The zoomable image's gesture handling; here only its listener for the end of a fling.
 */
public class PhotoViewAttacher {

    public interface FlingFinishListener {
        void onFlingFinish(float velocityX, float velocityY);
    }
}
