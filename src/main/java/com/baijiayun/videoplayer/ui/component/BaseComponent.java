package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A part of the video view's UI over the video (its controller, a menu). A component tells what
 * happens in it through notifyComponentEvent, which the video view hands to its other components
 * (onComponentEvent) and to its host.
 */
public abstract class BaseComponent {
    /** Names the component; set by setKey. */
    protected String key;
    private final Context context;
    private final View view;
    private OnComponentEventListener onComponentEventListener;

    public interface OnComponentEventListener {
        void onComponentEvent(int eventCode, Bundle bundle);
    }

    public BaseComponent(Context context) {
        this.context = context;
        setKey();
        view = onCreateComponentView(context);
    }

    public abstract void setKey();

    public abstract View onCreateComponentView(Context context);

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    /** Set by the video view the component is in. */
    public void setOnComponentEventListener(OnComponentEventListener listener) {
        onComponentEventListener = listener;
    }

    protected void notifyComponentEvent(int eventCode, Bundle bundle) {
        if (onComponentEventListener != null) {
            onComponentEventListener.onComponentEvent(eventCode, bundle);
        }
    }

    /** An event of another component or of the video view's host. */
    public void onComponentEvent(int eventCode, Bundle bundle) {
    }
}
