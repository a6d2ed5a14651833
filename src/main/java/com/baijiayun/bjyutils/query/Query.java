/*
 * Fluent helper over a root view. id picks a child as the current target, and the calls that
 * follow change that target and return the same Query for chaining. Every setter checks the target
 * first, so an unmatched id leaves a null target and later calls do nothing instead of throwing.
 * check and setSelected return void, so they end a chain.
 */
package com.baijiayun.bjyutils.query;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

@Deprecated
public class Query {
    private final View contentView;
    /**
     * Current target; it is public and reassigned by every id call, so it reflects only the last
     * lookup.
     */
    public View view;


    public Query(View contentView) {
        this.contentView = contentView;
    }

    public static Query with(View view) {
        return new Query(view);
    }

    public void check(boolean check) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(check);
        }
    }

    public Query clicked(View.OnClickListener clicker) {
        if (null != view) {
            view.setOnClickListener(clicker);
        }
        return this;
    }

    public View contentView() {
        return contentView;
    }

    public Query enable(boolean enable) {
        if (null != view) {
            view.setEnabled(enable);
        }
        return this;
    }

    public Query gone() {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public Query id(int id) {
        // findViewById returns null when no descendant has the id, which turns the setters that
        // follow into no-ops.
        view = contentView.findViewById(id);
        return this;
    }

    public Query image(int drawableRes) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        }

        return this;
    }

    public Query invisible() {
        if (null != view) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public void setSelected(boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    @SuppressWarnings("unchecked")
    public Query text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }


    /**
     * Unchecked cast to the caller's expected type; a mismatch shows up as ClassCastException
     * where the result is assigned, not here.
     */
    public <T extends View> T view() {
        return (T) view;
    }

    /**
     * Takes a raw visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public Query visibility(int visible) {
        if (null != view) {
            view.setVisibility(visible);
        }
        return this;
    }

    public Query visible() {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public Query text(@StringRes int resId) {
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
        }
        return this;
    }
}
