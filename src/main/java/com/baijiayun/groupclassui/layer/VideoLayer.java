/*
 * Adds a music-play icon over this layer and lets callers show or hide it. init() runs the base
 * setup, then builds the icon, adds it as a child and hides it at once. showMusicPlayIcon and
 * hideMusicPlayIcon only change its visibility, so both need init() to have run first, because the
 * icon is created there.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;

public class VideoLayer extends BaseLayerOfProfessionalClass {
    private ImageView imgMusicPlay;

    public VideoLayer(@NonNull Context context) {
        super(context);
    }

    public VideoLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void hideMusicPlayIcon() {
        // GONE, not INVISIBLE, so the hidden icon takes up no layout space.
        imgMusicPlay.setVisibility(GONE);
    }

    @Override
    public void init() {
        super.init();

        // 添加音乐图标
        imgMusicPlay = new ImageView(getContext());
        imgMusicPlay.setImageResource(R.drawable.ic_music_play);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // END gravity with no vertical part leaves the icon at the top, so with the 4dp margins it
        // sits 4dp in from the top and right edges.
        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = UtilsKt.getDp(4);
        layoutParams.rightMargin = UtilsKt.getDp(4);
        addView(imgMusicPlay, layoutParams);

        // The icon starts hidden and appears only when showMusicPlayIcon is called.
        hideMusicPlayIcon();
    }

    public void showMusicPlayIcon() {
        imgMusicPlay.setVisibility(VISIBLE);
    }
}
