/*
 * Shows a toggleable subtitle menu: a switch enables or disables subtitles, and a list shows the
 * available subtitle tracks with the chosen one marked. Switch changes, row clicks and show or
 * hide requests all pass through the shared selectedPosition and the component event bus. The
 * constructor stores the track list before initView, which needs it to find the default track and
 * to give the adapter its rows. Row clicks only raise a track-change event while the switch is on,
 * and the menu hides on a single tap or on certain incoming events.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;

import java.util.List;

public class SubtitleMenuComponent extends BaseComponent implements OnTouchGestureListener {

    private Switch subtitleSwitch;

    // Positive while subtitles are enabled, negative while disabled; the absolute value is the 1-based selected index.
    private int selectedPosition = 0;

    private List<SubtitleItem> subtitleItemList;

    /**
     * The list is assigned before initView because initView loops over it and the adapter reads it
     * to count and bind rows.
     */
    public SubtitleMenuComponent(Context context, List<SubtitleItem> subtitleItemList) {
        super(context);
        this.subtitleItemList = subtitleItemList;
        initView();
    }

    /**
     * Raises -80021 with the new switch state. It then flips only the sign of selectedPosition so
     * the chosen track survives toggling: 3 becomes -3 when switched off and 3 again when switched
     * on. The rebind repaints the marks.
     */
    private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notifyComponentEvent(-80021, BundlePool.obtain(isChecked));
        selectedPosition = (isChecked ? 1 : -1) * Math.abs(selectedPosition);
        subtitleAdapter.notifyDataSetChanged();
    }

    private void initView() {
        subtitleSwitch = (Switch) findViewById(R.id.subtitle_switch);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.subtitle_list_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        subtitleSwitch.setOnCheckedChangeListener(this::onSwitchCheckedChanged);
        subtitleAdapter = new SubtitleAdapter();
        recyclerView.setAdapter(subtitleAdapter);

        // The first item flagged isDefault wins. It is stored as i + 1 so that the first row
        // becomes 1 rather than 0, which could carry no on or off sign. If no item is flagged,
        // selectedPosition stays 0.
        for (int i = 0; i < subtitleItemList.size(); i++) {
            SubtitleItem item = subtitleItemList.get(i);
            if (item.isDefault) {
                selectedPosition = i + 1;
                break;
            }
        }
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        // The menu becomes VISIBLE only when the request flag is true and the menu is currently
        // GONE. Every other case sets GONE, so a second true request hides a visible menu.
        if (eventCode == -80020) {
            getView().setVisibility(bundle.getBoolean("req_toggle_subtitle") && getView().getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (eventCode == -80034) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void setKey() {
        key = "subtitle_menu_component";
    }

    @Override
    public View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_subtitle_menu_component, null);
    }

    private SubtitleAdapter subtitleAdapter;

    public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder> {

        private SubtitleAdapter() {
        }

        /**
         * A click is ignored unless selectedPosition is positive, or is 0 while the switch is on. The payload holds both zhUrl and
         * enUrl when both are non-empty, and otherwise holds only url. It is sent as -80022.
         */
        private void onSubtitleItemClick(int position, SubtitleItem item, View v) {
            if (selectedPosition > 0 || (selectedPosition == 0 && subtitleSwitch.isChecked())) {
                // 如果开关已打开
                selectedPosition = position + 1;
                notifyDataSetChanged();
                Bundle bundle;
                if (!TextUtils.isEmpty(item.zhUrl) && !TextUtils.isEmpty(item.enUrl)) {
                    bundle = BundlePool.obtain(item.zhUrl, item.enUrl);
                } else {
                    bundle = BundlePool.obtain(item.url);
                }
                notifyComponentEvent(-80022, bundle);
            }
        }

        @Override
        public int getItemCount() {
            return subtitleItemList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull SubtitleViewHolder holder, int position) {
            SubtitleItem item = subtitleItemList.get(position);
            holder.checkedTextView.setText(item.name);
            // Maps the 1-based selection back to a 0-based row, on or off: with selectedPosition 3
            // or -3, Math.abs(3) - 1 is 2, so row 2 gets the white text and the visible check icon.
            if (Math.abs(selectedPosition) - 1 == position) {
                holder.checkedTextView.setTextColor(getContext().getResources().getColor(R.color.live_white));
                holder.checkIv.setVisibility(View.VISIBLE);
            } else {
                holder.checkedTextView.setTextColor(getContext().getResources().getColor(R.color.subtitle_item_unselected_color));
                holder.checkIv.setVisibility(View.INVISIBLE);
            }
            // The lambda captures the position and item at bind time. Every selection change calls
            // notifyDataSetChanged, which rebinds the rows and refreshes these captured values.
            holder.itemView.setOnClickListener(v -> onSubtitleItemClick(position, item, v));
        }

        @NonNull
        @Override
        public SubtitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.bjy_pb_item_subtitle_menu, parent, false);
            return new SubtitleViewHolder(itemView);
        }

        public class SubtitleViewHolder extends RecyclerView.ViewHolder {

            public TextView checkedTextView;
            public ImageView checkIv;

            public SubtitleViewHolder(@NonNull View itemView) {
                super(itemView);
                checkedTextView = (TextView) itemView.findViewById(R.id.subtitle_text_view);
                checkIv = (ImageView) itemView.findViewById(R.id.subtitle_check_iv);
            }
        }
    }

    /**
     * Of the gesture callbacks, only onSingleTapUp acts; the others are left empty.
     */
    @Override
    public void duringComponentTouch(boolean isShowing) {

    }

    @Override
    public void onDown(MotionEvent event) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {

    }

    @Override
    public void onDoubleTap(MotionEvent event) {

    }

    @Override
    public void onEndGesture() {

    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        if (getView().getVisibility() == View.VISIBLE) {
            getView().setVisibility(View.GONE);
        }
    }
}
