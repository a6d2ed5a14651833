package qr;

import android.content.res.Resources;

/**
 * Sizes: dp to pixels on this screen.
 */
public class g_2 {

    public static int c(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
