package com.baijiayun.livecore.ppt.smallblackboard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the whiteboard engine's paged small blackboard (a renderer, not rebuilt): one page
 * (a WhiteboardView) per layer, the page shown made through the callback, turning pages told to it.
 */
public class SmallBlackboardView {
    private final Context context;
    private final IWhiteboardViewCallback callback;
    private final FrameLayout view;
    private List<String> layers = new ArrayList<>();
    private WhiteboardView page;
    private int current;

    public SmallBlackboardView(Context context, IWhiteboardViewCallback callback) {
        this.context = context;
        this.callback = callback;
        view = new FrameLayout(context);
    }

    public void initViewpager(int backgroundResId) {
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * The page count is the layers'; no shape is ever selected on a page that draws nothing.
     */
    public void setMaxPage(int maxPage) {
    }

    public void setOnShapeSelectedListener(OnShapeSelectedListener listener) {
    }

    public View getView() {
        return view;
    }

    /**
     * The pages of the layers; the page shown stays where it was, as far as there are pages.
     */
    public void initData(List<String> layers) {
        this.layers = new ArrayList<>(layers);
        show(Math.max(0, Math.min(current, layers.size() - 1)));
    }

    private void show(int position) {
        if (page != null) {
            callback.destroyWhiteboardView(page);
            view.removeView(page);
            page = null;
        }
        if (position < layers.size()) {
            current = position;
            page = new WhiteboardView(context);
            page.setOnClickListener(v -> callback.onViewTap(v, 0, 0));
            view.addView(page);
            callback.instantiateWhiteboardView(page, layers.get(position), view.getWidth(), view.getHeight());
        }
    }

    public void goToPage(int position) {
        if (position >= 0 && position < layers.size()) {
            show(position);
            callback.onPageChange(position, layers.get(position));
        }
    }

    public void prePage() {
        goToPage(current - 1);
    }

    public void nextPage() {
        goToPage(current + 1);
    }

    public int getItemCount() {
        return layers.size();
    }

    public interface OnShapeSelectedListener {
        void onShapeSelected(boolean selected);
    }
}
