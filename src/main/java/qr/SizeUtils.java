package qr;

import android.content.res.Resources;

/**
 * Sizes: dp to pixels on this screen.
 */
public class SizeUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
