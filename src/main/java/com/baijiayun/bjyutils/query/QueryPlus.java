package com.baijiayun.bjyutils.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.glide.Glide;

import j.e1_2;
import j.l_2;
import j.n_2;

import java.util.Objects;

import n1.x0_2;

import r0.e_2;

import yw.b0_2;

@Deprecated
public class QueryPlus extends Query {

    /**
     * Maps a view id to its found view so repeated id() calls skip the lookup. Entries are kept
     * until clearRefCache().
     */
    private SparseArray<View> viewRefCache = new SparseArray<>();

    private QueryPlus(View view) {
        super(view);
    }

    public static QueryPlus with(View view) {
        return new QueryPlus(view);
    }

    public QueryPlus background(@l_2 int color) {
        // No null check: a missing target throws NullPointerException.
        view.setBackgroundColor(color);
        return this;
    }

    @SuppressWarnings("deprecation")
    public QueryPlus background(Drawable drawable) {
        x0_2.H1(view, drawable);
        return this;
    }

    public void clearRefCache() {
        viewRefCache.clear();
    }

    public b0_2<Integer> clicks() {
        // Fails at once with "view == null" when no target is selected.
        return UtilsKt.clicks(Objects.requireNonNull(view, "view == null"));
    }

    @Override
    public QueryPlus id(int id) {
        View view = viewRefCache.get(id);
        // A stored null counts as a miss, so an id that was not found is searched again on each
        // call.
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

    public QueryPlus setTextColor(@l_2 int color) {
        if (view != null && view instanceof TextView) {
            // Skipped when contentView has no context.
            if (contentView().getContext() != null) {
                ((TextView) view).setTextColor(color);
            }
        }

        return this;
    }

    public QueryPlus textColor(@n_2 int resId) {
        if (view != null && view instanceof TextView) {
            if (contentView().getContext() != null) {
                ((TextView) view).setTextColor(e_2.f(contentView().getContext(), resId));
            }
        }

        return this;
    }

    @Override
    public QueryPlus text(CharSequence text) {
        // Overridden only so chained calls keep the QueryPlus type.
        super.text(text);
        return this;
    }

    @Override
    public QueryPlus text(@e1_2 int resId) {
        if (view != null && view instanceof TextView) {
            // The string is resolved through contentView's context before it is set.
            if (contentView().getContext() != null) {
                ((TextView) view).setText(contentView().getContext().getString(resId));
            }
        }
        return this;
    }
}
