/*
 * A draggable, resizable window frame. onCreateView inflates the titled layout and asks the
 * subclass for the top, content and footer views in that order. It then wires the title bar for
 * moving and the corner handle for resizing through one touch handler. Maximise and reset swap the
 * layout parameters between a size that fills the parent and the saved windowLayoutParams, and
 * minimise hides the content and controls. While either maximised flag or allowTouch blocks it,
 * dragging does nothing; otherwise repositionListener hears each move or resize step.
 */
package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.liveuibase.base.BaseWindow;

/**
 * A window with a title bar (close, maximise, minimise), content and a footer, moved by its title
 * bar and resized by the handle in its corner; it can be maximised over its parent or minimised to
 * its title bar.
 */
public abstract class BaseTitledWindow extends InteractiveBaseWindow {
    /**
     * The smallest width and height (dp) a resize leaves.
     */
    public static int DEFAULT_MIN_SIZE = 120;
    protected ViewGroup dragScaleRelativeLayout;
    protected RelativeLayout rlTitleContainer, rlContentContainer, rlFooterContainer;
    protected View contentOuterContainer;
    protected ImageView ivClose, ivMaxSync, minIv, ivScale;
    protected boolean isMinInSync, isMaxInSync, isMaxInFull, isReceiveOrder;
    protected Drawable maxDrawable, maxResetDrawable, fullResetDrawable;
    /**
     * The size to return to after a maximise; if it was never set, reset leaves the current size
     * in place.
     */
    private ViewGroup.LayoutParams windowLayoutParams;
    private BaseWindow.OnWindowRepositionListener repositionListener;
    private OnSingleTapListener singleTapListener;
    /**
     * At touch up, moved tells whether the gesture was a drag or a tap; lastX and lastY hold the
     * previous raw screen position.
     */
    private boolean allowTouch = true, moved;
    private float lastX, lastY;

    public BaseTitledWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        dragScaleRelativeLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bjy_group_window_titled, null);
        rlTitleContainer = dragScaleRelativeLayout.findViewById(R.id.window_titled_title);
        rlContentContainer = dragScaleRelativeLayout.findViewById(R.id.window_titled_content);
        rlFooterContainer = dragScaleRelativeLayout.findViewById(R.id.window_titled_footer);
        contentOuterContainer = dragScaleRelativeLayout.findViewById(R.id.window_titled_content_outer);
        ivScale = dragScaleRelativeLayout.findViewById(R.id.window_titled_scale);
        maxDrawable = ContextCompat.getDrawable(context, R.drawable.bjy_group_ic_window_max);
        maxResetDrawable = ContextCompat.getDrawable(context, R.drawable.bjy_group_ic_window_reset);
        fullResetDrawable = maxResetDrawable;
        // The subclass hooks run after the container views are found, so they can fill
        // rlTitleContainer and the other containers. initTopTitleView comes last, once all three
        // parts exist.
        onCreateTopView(context);
        onCreateContentView(context);
        onCreateFooterView(context);
        initTopTitleView();
        // Both listeners go through onDrag, which returns true for every event, so the title bar
        // and the handle consume their touches.
        rlTitleContainer.setOnTouchListener((v, event) -> onDrag(event, false));
        ivScale.setOnTouchListener((v, event) -> onDrag(event, true));
        return dragScaleRelativeLayout;
    }

    public abstract void onCreateTopView(Context context);

    public abstract void onCreateContentView(Context context);

    public abstract void onCreateFooterView(Context context);

    public abstract void initTopTitleView();

    public abstract String getId();

    public boolean canBringToForeground() {
        return false;
    }

    /**
     * Moves the window (by its title bar) or resizes it (by its corner); a touch that does not move
     * is a tap.
     */
    private boolean onDrag(MotionEvent event, boolean scale) {
        // Raw screen coordinates are used because the window itself moves during the drag;
        // coordinates relative to the view would shift along with it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            moved = false;
            lastX = event.getRawX();
            lastY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && allowTouch && !isMaxInSync && !isMaxInFull) {
            // Deltas are measured from the previous move event, not from the down point, so each
            // step applies only the finger's change since the last one; for example, raw x 300
            // then 312 gives dx 12.
            int dx = (int) (event.getRawX() - lastX), dy = (int) (event.getRawY() - lastY);
            lastX = event.getRawX();
            lastY = event.getRawY();
            isReceiveOrder = false;
            // Once any step moves, the gesture stops counting as a tap, even if the finger returns
            // to where it started.
            moved |= dx != 0 || dy != 0;
            if (scale) {
                scaleBy(dx, dy);
                if (repositionListener != null) {
                    repositionListener.OnWindowScale(dx, dy);
                }
            } else {
                view.setX(view.getX() + dx);
                view.setY(view.getY() + dy);
                if (repositionListener != null) {
                    repositionListener.onWindowMove(dx, dy);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && !moved) {
            // A touch that never moved goes to onTouchEvent as a single tap. Because moves are
            // ignored while maximised or while touch is disallowed, such a drag also ends up here
            // as a tap.
            onTouchEvent(view, event);
        }
        return true;
    }

    protected void scaleBy(int dx, int dy) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Each side is held at DEFAULT_MIN_SIZE dp or more. For example, if getDp(120) is 240 px,
        // a 300 px width with dx -100 becomes 240 px rather than 200.
        params.width = Math.max(UtilsKt.getDp(DEFAULT_MIN_SIZE), view.getWidth() + dx);
        params.height = Math.max(UtilsKt.getDp(DEFAULT_MIN_SIZE), view.getHeight() + dy);
        view.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(View v, MotionEvent event) {
        // Only the up event reaches the tap listener. The down event is claimed when a listener is
        // set, so that the later up is delivered to this view.
        if (event.getAction() == MotionEvent.ACTION_UP && singleTapListener != null) {
            singleTapListener.onSingleTap(event);
        }
        return event.getAction() == MotionEvent.ACTION_DOWN && singleTapListener != null;
    }

    public void setWindowLayoutParams(ViewGroup.LayoutParams layoutParams) {
        windowLayoutParams = layoutParams;
    }

    public void setOnWindowRepositionListener(BaseWindow.OnWindowRepositionListener listener) {
        repositionListener = listener;
    }

    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    private void fill(boolean fill, Drawable icon) {
        if (fill) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            // setX and setY work through translation, so zeroing it undoes earlier drags, and the
            // match-parent FrameLayout params then make the window cover its parent exactly.
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (windowLayoutParams != null) {
            view.setLayoutParams(windowLayoutParams);
        }
        ivMaxSync.setImageDrawable(icon);
    }

    public void maxInSync() {
        isMaxInSync = true;
        fill(true, maxResetDrawable);
    }

    public void resetInSync() {
        isMaxInSync = false;
        fill(false, maxDrawable);
    }

    public void maxInFull() {
        isMaxInFull = true;
        fill(true, fullResetDrawable);
    }

    public void resetInFull() {
        isMaxInFull = false;
        fill(false, maxDrawable);
    }

    /**
     * Leaves the title bar only.
     */
    public void minInSync() {
        isMinInSync = true;
        setOpen(View.GONE);
    }

    public void resetMinInSync() {
        isMinInSync = false;
        setOpen(View.VISIBLE);
    }

    /**
     * This hides the content, footer, resize handle and the minimise and close buttons; the title
     * and the maximise button stay.
     */
    private void setOpen(int visibility) {
        contentOuterContainer.setVisibility(visibility);
        rlFooterContainer.setVisibility(visibility);
        minIv.setVisibility(visibility);
        ivScale.setVisibility(visibility);
        ivClose.setVisibility(visibility);
    }

    public interface OnSingleTapListener {
        void onSingleTap(MotionEvent event);
    }
}
