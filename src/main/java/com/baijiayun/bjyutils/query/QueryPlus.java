/*
 * Extends Query with a per-instance cache of looked-up children keyed by id, plus setters for
 * backgrounds, text colors, bitmaps and Glide-loaded images, and a click Observable. id checks the
 * cache before searching the root view, so repeated chains over the same ids skip findViewById. If
 * the children under the root are replaced, clearRefCache must be called, or later calls target
 * stale views. Instances come only from with, because the constructor is private.
 */
package com.baijiayun.bjyutils.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.bumptech.glide.Glide;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.Objects;

import io.reactivex.Observable;

@Deprecated
public class QueryPlus extends Query {

    /**
     * Maps each id to the View found under the root. A null result is stored too, but get then
     * returns null, so an unmatched id is searched again on every call.
     */
    private SparseArray<View> viewRefCache = new SparseArray<>();

    private QueryPlus(View view) {
        super(view);
    }

    public static QueryPlus with(View view) {
        return new QueryPlus(view);
    }

    /**
     * Unlike the Query setters, this does not check view, so a successful id call must come first
     * or it throws NullPointerException.
     */
    public QueryPlus background(@ColorInt int color) {
        view.setBackgroundColor(color);
        return this;
    }

    @SuppressWarnings("deprecation")
    public QueryPlus background(Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
        return this;
    }

    public void clearRefCache() {
        viewRefCache.clear();
    }

    public Observable<Integer> clicks() {
        // Throws NullPointerException with the message view == null when no target has been
        // chosen.
        return UtilsKt.clicks(Objects.requireNonNull(view, "view == null"));
    }

    @Override
    public QueryPlus id(int id) {
        // This local shadows the field: it holds the cached entry, and the field is then set
        // either from it or by super.id.
        View view = viewRefCache.get(id);
        if (view == null) {
            super.id(id);
            viewRefCache.put(id, view());
        } else {
            this.view = view;
        }
        return this;
    }

    public QueryPlus image(Context context, String url) {
        if (view instanceof ImageView) {
            // Glide loads the url asynchronously into the target, with the request tied to the
            // given context.
            Glide.with(context).load(url).into((ImageView) view);
        }
        return this;
    }

    public QueryPlus setBitmap(Bitmap bitmap) {
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }

        return this;
    }

    public QueryPlus setTextColor(@ColorInt int color) {
        if (view != null && view instanceof TextView) {
            if (contentView().getContext() != null) {
                ((TextView) view).setTextColor(color);
            }
        }

        return this;
    }

    public QueryPlus textColor(@ColorRes int resId) {
        if (view != null && view instanceof TextView) {
            if (contentView().getContext() != null) {
                ((TextView) view).setTextColor(ContextCompat.getColor(contentView().getContext(), resId));
            }
        }

        return this;
    }

    @Override
    public QueryPlus text(CharSequence text) {
        // Overridden only to return QueryPlus, so chains keep access to the added methods.
        super.text(text);
        return this;
    }

    @Override
    public QueryPlus text(@StringRes int resId) {
        if (view != null && view instanceof TextView) {
            if (contentView().getContext() != null) {
                ((TextView) view).setText(contentView().getContext().getString(resId));
            }
        }
        return this;
    }
}
