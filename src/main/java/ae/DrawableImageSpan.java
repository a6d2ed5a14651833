package ae;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.common.AlignedImageSpan;
import utils.AppContextHolder;

/**
 * An image from the app's drawables, at its own size, centred in the text line.
 */
public class DrawableImageSpan extends AlignedImageSpan {

    public DrawableImageSpan(int drawableId) {
        super(load(drawableId), ALIGNMENT);
    }

    private static Drawable load(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(AppContextHolder.getContext(), drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
