package com.baijiayun.videoplayer.ui.videoplayer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;

/**
 * One page of the short-video list: the container the playing video view is moved into, under a
 * cover that hides once the video shows its first frame.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup videoContainer;
    private final View cover;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        videoContainer = itemView.findViewById(R.id.video_container);
        cover = itemView.findViewById(R.id.video_cover);
    }

    public void setCoverVisibility(int visibility) {
        cover.setVisibility(visibility);
    }
}
