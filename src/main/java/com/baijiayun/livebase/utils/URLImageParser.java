/*
 * getDrawable returns an empty square drawable at once and starts a Glide load into a Loader
 * target tied to it. When the picture arrives, the target puts it inside that drawable and redraws
 * the text view. Every target is kept in a list so that onDestroy can clear them all. For a GIF,
 * the wrapper becomes the GifDrawable's callback, so its frame redraws and timers run through the
 * text view.
 */
package com.baijiayun.livebase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures inside a text view's text (emoji, gift pictures): getDrawable gives a drawable of the
 * text's height at once and draws the picture in it once Glide has loaded it; a GIF plays in
 * place. onDestroy stops the loads.
 */
public class URLImageParser {
    private final TextView textView;
    private final int size;
    private final List<CustomTarget<?>> targets = new ArrayList<>();

    public URLImageParser(TextView textView, float textSize) {
        this.textView = textView;
        // Pictures are square at 1.2 times the text size, cut down to an int: a 30 px text gives
        // 36 px pictures.
        this.size = (int) (textSize * 1.2f);
    }

    public Drawable getDrawable(String url) {
        // Only a URL ending exactly in ".gif" takes the GIF path; any other URL, or null, is
        // loaded as a bitmap.
        if (url != null && url.endsWith(".gif")) {
            GlideGifDrawable gif = new GlideGifDrawable();
            // The bounds are set now so the drawable already has its final size while it is empty,
            // and the picture fills that same box when it arrives.
            gif.setBounds(0, 0, size, size);
            targets.add(Glide.with(textView).asGif().load(url).into(new Loader<GifDrawable>(gif) {
                @Override
                public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                    // The wrapper takes the GIF's frame invalidations and scheduling before start,
                    // so every frame goes through the text view.
                    resource.setCallback(gif);
                    // The base stores the GifDrawable as the inner picture, sizes it and redraws
                    // the text.
                    super.onResourceReady(resource, transition);
                    resource.start();
                }
            }));
            return gif;
        }
        URLDrawable drawable = new URLDrawable();
        drawable.setBounds(0, 0, size, size);
        // A Bitmap isn't a Drawable, so this loader wraps it itself instead of calling the base,
        // whose cast would fail.
        targets.add(Glide.with(textView).asBitmap().load(url).into(new Loader<Bitmap>(drawable) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                drawable.drawable = new BitmapDrawable(textView.getResources(), resource);
                drawable.drawable.setBounds(0, 0, size, size);
                textView.invalidate();
            }
        }));
        return drawable;
    }

    public void onDestroy() {
        // Clearing a target cancels its load if it is still running and has Glide call
        // onLoadCleared, which empties the drawable.
        for (CustomTarget<?> target : targets) {
            Glide.with(textView).clear(target);
        }
        // The list is emptied so a later call doesn't clear the same targets again; the parser can
        // still start new loads afterwards.
        targets.clear();
    }

    /**
     * Inner so that it reads the parser's size and textView; super(size, size) asks Glide for a
     * picture of the drawable's own size.
     */
    private abstract class Loader<T> extends CustomTarget<T> {
        final URLDrawable drawable;

        Loader(URLDrawable drawable) {
            super(size, size);
            this.drawable = drawable;
        }

        @Override
        public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
            // The cast holds only for Drawable results such as GifDrawable; the bitmap loader
            // overrides this method.
            drawable.drawable = (Drawable) resource;
            drawable.drawable.setBounds(0, 0, size, size);
            textView.invalidate();
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Once the picture is dropped the drawable draws nothing again; the placeholder Glide
            // passes is ignored.
            drawable.drawable = null;
            textView.invalidate();
        }
    }

    /**
     * Draws the picture once it is loaded, nothing before.
     */
    public static class URLDrawable extends Drawable {
        /**
         * Null until the load arrives, and null again after it is cleared.
         */
        Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        /**
         * Alpha and colour filters are not passed on to the picture; the opacity is translucent
         * because the box may be empty or only partly covered.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * A GIF in the text: each frame redraws the text; onDestroy stops it.
     */
    public class GlideGifDrawable extends URLDrawable implements Drawable.Callback {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            textView.invalidate();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            // The callback gives an uptime in milliseconds and postDelayed wants a delay, hence
            // the subtraction; a time already past gives a negative delay, which Android runs at
            // once.
            textView.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            textView.removeCallbacks(what);
        }

        /**
         * The inner drawable is a GifDrawable only after the load has arrived, so before that this
         * does nothing.
         */
        public void onDestroy() {
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).stop();
            }
        }
    }
}
