/*
 * Computes the largest centred square that fits a Rect's width and height, in coordinates that
 * start at 0,0 rather than at the rect's own left and top.
 */
package util;

import android.graphics.Rect;

public class RectUtils {

    /**
     * 将传入的Rect转化为正方形, 以短边为准.
     *
     * @return 正方形.
     */
    public static Rect centerSquare(Rect rect) {
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        int widthCenter = width / 2;
        int heightCenter = height / 2;

        int bottom;
        int right;
        int left;
        int top = 0;
        // A rect 200 wide by 100 high gives (50, 0, 150, 100), and one 100 wide by 300 high gives
        // (0, 100, 100, 200).
        if (width > height) {
            left = widthCenter - heightCenter;
            right = widthCenter + heightCenter;
            bottom = heightCenter * 2;
        } else {
            left = 0;
            top = heightCenter - widthCenter;
            right = widthCenter * 2;
            bottom = heightCenter + widthCenter;
        }
        return new Rect(left, top, right, bottom);
    }
}
