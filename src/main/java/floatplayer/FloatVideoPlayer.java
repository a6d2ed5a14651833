package floatplayer;

import android.view.View;
import android.view.WindowManager;

/**
 * The small video window that keeps playing over other screens.
 */
public class FloatVideoPlayer {

    private static View window;

    public static void close() {
        if (window != null) {
            ((WindowManager) window.getContext().getSystemService(android.content.Context.WINDOW_SERVICE)).removeView(window);
            window = null;
        }
    }
}
