package com.baijiayun.liveuibase.liveshow.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baijiayun.liveuibase.R;

/**
 * The layer the like hearts float up in: each favour adds a heart at the bottom end (marginEnd
 * from the edge) that rises and fades out in a second, then goes.
 */
public class TCHeartLayout extends RelativeLayout {
    private static final long DURATION = 1000L;

    public TCHeartLayout(Context context) {
        this(context, null);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor(int marginEnd) {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.bjy_base_heart);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_END);
        params.setMarginEnd(marginEnd);
        addView(heart, params);
        heart.animate().translationY(-getHeight() / 2f).alpha(0f).setDuration(DURATION)
                .withEndAction(() -> removeView(heart)).start();
    }
}
