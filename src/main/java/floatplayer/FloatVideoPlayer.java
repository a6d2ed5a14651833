package floatplayer;

import android.view.View;
import android.view.WindowManager;

/**
 * The small video window that keeps playing over other screens; {@code window} is null while none is open
 * (nothing in the build opens one yet).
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
