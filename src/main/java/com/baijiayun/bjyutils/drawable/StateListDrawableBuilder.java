/*
 * Build adds the selected entry before the normal one, because a StateListDrawable shows the first
 * entry whose state set matches.
 */
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a drawable that shows one drawable while its view is selected and another otherwise.
 */
public class StateListDrawableBuilder {
    private Drawable selected;
    private Drawable normal;

    public StateListDrawableBuilder selected(Drawable drawable) {
        selected = drawable;
        return this;
    }

    public StateListDrawableBuilder normal(Drawable drawable) {
        normal = drawable;
        return this;
    }

    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            // An empty state set matches any state, so this entry must stay last. With neither
            // drawable set, the result has no entries.
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }
}
