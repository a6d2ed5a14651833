/*
 * Shows SDK log lines as a vertical, scrollable list of coloured rows. The inner adapter and
 * margin decoration are non-static, so they read the view's own logItems list, inflater and
 * verticalSpacing. Each constructor funnels into init, which sets the adapter, a vertical
 * LinearLayoutManager and the decoration. addLog appends through the adapter, which scrolls to the
 * newest row and redraws the list, and clearAll empties it; every added line stays in memory until
 * clearAll.
 */
package org.jaltavia.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jaltavia.R;

public class SdkLogRecyclerView extends RecyclerView {
    /**
     * Created by field initializers, which run before any constructor body, so init can attach it
     * right away.
     */
    private SdkLogRecyclerViewAdapter logRecyclerViewAdapter = new SdkLogRecyclerViewAdapter();
    private MarginDecoration marginDecoration = new MarginDecoration();
    /**
     * Pixel gap set in setLayout from a dimension resource; the decoration reads it at layout
     * time, so setting it after addItemDecoration still takes effect.
     */
    private int verticalSpacing = 0;
    private final List<LogItem> logItems = new ArrayList<>();
    private LayoutInflater mInflater;

    public SdkLogRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SdkLogRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SdkLogRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int getOffset(Context context) {
        // getDimension returns a float in pixels and the cast drops the fraction, e.g. 4.5 becomes
        // 4.
        return (int) context.getResources().getDimension(R.dimen.debug_panel_card_item_offset);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        setAdapter(logRecyclerViewAdapter);
        setLayout(context);
    }

    private void setLayout(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);

        addItemDecoration(marginDecoration);

        verticalSpacing = getOffset(context);
    }

    // Keep the parent from intercepting touches so the log list can scroll
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public enum SdkLogLevel {
        ERROR,
        WARN,
        INFO
    }

    public static class LogItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView text;

        public LogItemViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.log_bk);
            text = itemView.findViewById(R.id.log_text);
        }

        public void bind(LogItem item) {
            int backgroundID;
            // Chooses the row background by level; any unmatched level falls back to the info
            // background.
            switch (item.level) {
                case ERROR:
                    backgroundID = R.drawable.log_bk_error;
                    break;
                case WARN:
                    backgroundID = R.drawable.log_bk_warn;
                    break;
                case INFO:
                default:
                    backgroundID = R.drawable.log_bk_info;
                    break;
            }
            // The null checks keep a row layout without these ids from failing during bind.
            if (layout != null) {
                layout.setBackgroundResource(backgroundID);
            }
            if (text != null) {
                text.setText(item.text);
            }
        }
    }

    public static class LogItem {
        public LogItem(SdkLogLevel level, String text) {
            this.level = level;
            this.text = text;
        }

        public SdkLogLevel level;
        public String text;
    }

    public class SdkLogRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @SuppressLint("NotifyDataSetChanged")
        public void addLogItem(SdkLogLevel level, String text) {
            LogItem logItem = new LogItem(level, text);
            logItems.add(logItem);
            // Scrolls before notifying; with ten rows the target is index 9, the row just added.
            scrollToPosition(logItems.size() - 1);
            // Rebinds every visible row, not just the new one.
            notifyDataSetChanged();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void clearAll() {
            logItems.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return logItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Holders from onCreateViewHolder are all LogItemViewHolder, so each row is bound from
            // logItems at the same position.
            if (holder instanceof LogItemViewHolder) {
                ((LogItemViewHolder) holder).bind(logItems.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed only for layout parameters; attaching the row is left to the
            // RecyclerView.
            View shellCardItem = mInflater.inflate(R.layout.log_item, parent, false);
            return new LogItemViewHolder(shellCardItem);
        }
    }

    public class MarginDecoration extends RecyclerView.ItemDecoration {
        private MarginDecoration() {

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Both edges get the spacing, so neighbouring rows end up two spacings apart, e.g. 8
            // px each gives a 16 px gap.
            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }

    public void addLog(SdkLogLevel level, String text) {
        logRecyclerViewAdapter.addLogItem(level, text);
    }

    public void clearAll() {
        logRecyclerViewAdapter.clearAll();
    }
}
