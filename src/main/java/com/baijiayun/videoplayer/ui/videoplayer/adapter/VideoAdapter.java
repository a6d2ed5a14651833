/*
 * Shows one page per entry of a list of video models. The pages hold no data of their own, so
 * binding only makes the cover visible again. This keeps a recycled page from showing an old frame
 * before its own video starts.
 */
package com.baijiayun.videoplayer.ui.videoplayer.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video list's pages, one a video, each with its cover shown until it plays.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private List<VideoInfoModel> data = new ArrayList<>();

    public void setNewData(List<VideoInfoModel> data) {
        // The list is kept as given, not copied, and every row is redrawn. The item count then
        // follows that list's size.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bjy_pb_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.setCoverVisibility(ViewGroup.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
