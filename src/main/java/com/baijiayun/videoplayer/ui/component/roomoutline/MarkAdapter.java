/*
 * Binds each key-frame mark to one row that shows its timeOffset text, and passes clicks to a
 * Kotlin listener. Only rows affected by a selection change are rebound, so the highlight moves
 * without redrawing the whole list.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.playback.bean.models.LPKeyFrameModel;
import com.baijiayun.videoplayer.ui.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The rows of the key-frame marks, each its time; a click gives the row's view and position, and the
 * selected row is highlighted.
 */
public class MarkAdapter extends RecyclerView.Adapter<MarkAdapter.MarkHolder> {
    private final Context context;
    private final List<LPKeyFrameModel> marks;
    private Function2<? super View, ? super Integer, Unit> onItemClickListener;
    /**
     * -1 means that no row is selected.
     */
    private int selectedPosition = -1;

    public MarkAdapter(Context context, List<LPKeyFrameModel> marks) {
        this.context = context;
        this.marks = marks;
    }

    public void setOnItemClickListener(Function2<? super View, ? super Integer, Unit> listener) {
        onItemClickListener = listener;
    }

    /**
     * Rebinds both the old and the new row. For example, going from 1 to 3 turns row 1 white and
     * row 3 blue.
     */
    public void updateSelectedItem(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public MarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the layout parameters; false leaves the attaching of the row to
        // RecyclerView.
        return new MarkHolder(LayoutInflater.from(context).inflate(R.layout.bjy_pb_item_mark, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MarkHolder holder, int position) {
        // timeOffset is shown as it stands, with no formatting.
        holder.timeView.setText(marks.get(position).timeOffset);
        holder.timeView.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.live_blue : R.color.white));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the click happens, so it follows rows that have moved
                // since they were bound.
                onItemClickListener.invoke(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    static class MarkHolder extends RecyclerView.ViewHolder {
        final TextView timeView;

        MarkHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain a view with the id mark_time_tv.
            timeView = itemView.findViewById(R.id.mark_time_tv);
        }
    }
}
