/*
 * Stacks the player surface under a list of components and routes their events. A component's
 * event first reaches the player when it is a subtitle event, then every other component, and last
 * the host's listener. Host events from sendCustomEvent go to every component. Taps reach only the
 * components that implement OnTouchGestureListener, which are looked up anew on each gesture.
 * initPlayer must run before any subtitle event or setup call, because those use the player
 * directly. onDestroy detaches the components and drops the player.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.component.ControllerComponent;
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's view with its UI: the video surface under the components (the controller, and what a
 * screen adds). An event a component raises goes to the other components and to the host's listener;
 * the subtitle switch (-80021, "bool_data") and track (-80022, "string_data" [and "string_data2" for
 * the English one]) go to the player. A tap on the video goes to the components that follow touch
 * gestures.
 */
public class BJYVideoView extends FrameLayout {
    private final BJYPlayerView playerView;
    private final ControllerComponent controller;
    /**
     * Holds the components in the order they were added, with the controller first. Event dispatch
     * and gesture forwarding both follow this order.
     */
    private final List<BaseComponent> components = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private IBJYVideoPlayer player;
    private BaseComponent.OnComponentEventListener componentEventListener;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int renderType;

    public BJYVideoView(Context context) {
        this(context, null);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // The surface is added first so that every component view added after it draws above the
        // video.
        playerView = VideoPlayerFactory.createPlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new ControllerComponent(context);
        addComponent(controller);
        // Only onDown and onSingleTapUp are forwarded from here. Scrolls, double taps and the end
        // of a gesture are not passed on by this detector.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (OnTouchGestureListener listener : gestureListeners()) {
                    listener.onDown(e);
                }
                // Returning true from onDown makes the detector's onTouchEvent return true for
                // ACTION_DOWN. The later events of that touch then come to this view, which lets a
                // single tap be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (OnTouchGestureListener listener : gestureListeners()) {
                    listener.onSingleTapUp(e);
                }
                return true;
            }
        });
    }

    public void addComponent(BaseComponent component) {
        components.add(component);
        // The lambda captures the component, so onComponentEvent knows the sender and does not
        // echo the event back to it.
        component.setOnComponentEventListener((eventCode, bundle) -> onComponentEvent(component, eventCode, bundle));
        // Each component's view is added on top of all the views added before it.
        addView(component.getView());
    }

    public ControllerComponent getController() {
        return controller;
    }

    public void setComponentEventListener(BaseComponent.OnComponentEventListener listener) {
        componentEventListener = listener;
    }

    private void onComponentEvent(BaseComponent from, int eventCode, Bundle bundle) {
        if (eventCode == -80021) {
            player.toggleSubtitleEngine(bundle.getBoolean("bool_data"));
        } else if (eventCode == -80022) {
            String english = bundle.getString("string_data2");
            // With no second path the single-track call is used. When string_data2 is present, it
            // is passed as the English path after string_data.
            if (english == null) {
                player.changeSubtitlePath(bundle.getString("string_data"));
            } else {
                player.changeSubtitlePath(bundle.getString("string_data"), english);
            }
        }
        // Iterates a copy so that a component may add components while handling the event without
        // a ConcurrentModificationException. The sender is skipped.
        for (BaseComponent component : new ArrayList<>(components)) {
            if (component != from) {
                component.onComponentEvent(eventCode, bundle);
            }
        }
        if (componentEventListener != null) {
            componentEventListener.onComponentEvent(eventCode, bundle);
        }
    }

    /** An event of the host for the components. */
    public void sendCustomEvent(int eventCode, Bundle bundle) {
        // Unlike component events, these go to every component, with no sender skipped, no
        // subtitle handling and no host listener.
        for (BaseComponent component : new ArrayList<>(components)) {
            component.onComponentEvent(eventCode, bundle);
        }
    }

    /**
     * The list is rebuilt on every gesture callback, so components added later that implement
     * OnTouchGestureListener are included.
     */
    private List<OnTouchGestureListener> gestureListeners() {
        List<OnTouchGestureListener> listeners = new ArrayList<>();
        for (BaseComponent component : components) {
            if (component instanceof OnTouchGestureListener) {
                listeners.add((OnTouchGestureListener) component);
            }
        }
        return listeners;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** Binds the player to this view's surface and controller. */
    public void initPlayer(IBJYVideoPlayer player) {
        this.player = player;
        player.bindPlayerView(playerView);
        controller.attachPlayer(player);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    /** Clears what the last video left (its time), before another is set up. */
    public void reset() {
        controller.reset();
    }

    public void setupOnlineVideoWithId(long videoId, String token) {
        player.setupOnlineVideoWithId(videoId, token);
    }

    public void setupOnlineVideoWithVideoItem(VideoItem videoItem) {
        player.setupOnlineVideoWithVideoItem(videoItem);
    }

    /** Lets go of the components and the player (which its screen's lifecycle releases). */
    public void onDestroy() {
        // Listeners are cleared before the list is emptied, so a component still held elsewhere
        // can no longer reach this view.
        for (BaseComponent component : components) {
            component.setOnComponentEventListener(null);
        }
        components.clear();
        player = null;
    }
}
