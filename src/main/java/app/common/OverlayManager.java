/*
 * Lays a full-screen tinted view over activities and keeps it above their other content.
 * addOverlay and removeOverlay edit one activity's decor view and a map from activity to overlay,
 * and they also set a shared enabled flag. Once registerCallbacks has run, each started activity
 * gets the overlay added or removed to match that flag. Each map entry is dropped when its
 * activity is destroyed.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

public class OverlayManager {
    /**
     * Marked volatile so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile OverlayManager instance;

    private HashMap<Activity, View> activityViewMap = new HashMap<>();
    private boolean enabled = false;

    /**
     * Applied only to overlays created after it changes.
     */
    private int overlayColor = Color.parseColor("#26C9AC54");

    private OverlayManager() {
    }

    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                }
            }
        }
        return instance;
    }

    public OverlayManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public OverlayManager setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }

    public void updateOverlayColor(int color) {
        this.overlayColor = color;
        // Recolors every overlay already attached, whereas setOverlayColor affects only later
        // ones.
        for (Activity activity : activityViewMap.keySet()) {
            activityViewMap.get(activity).setBackgroundColor(color);
        }
    }

    public void setOverlayVisible(Activity activity, boolean visible) {
        if (visible) {
            addOverlay(activity);
        } else {
            removeOverlay(activity);
        }
    }

    public void addOverlay(Activity activity) {
        // The flag is set even when this activity already has an overlay, so activities started
        // later also get one.
        enabled = true;
        if (activityViewMap.get(activity) != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View recordingView = new View(activity);
        recordingView.setBackgroundColor(overlayColor);
        decorView.addView(recordingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Brings the overlay in front, so it draws above content already in the decor view.
        decorView.bringChildToFront(recordingView);
        activityViewMap.put(activity, recordingView);
    }

    public void removeOverlay(Activity activity) {
        // Clears the shared flag, so activities started afterwards get no overlay either.
        enabled = false;
        if (activityViewMap.get(activity) != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(activityViewMap.get(activity));
            activityViewMap.remove(activity);
        }
    }

    public HashMap<Activity, View> getActivityViews() {
        // Returns the live map itself.
        return activityViewMap;
    }

    public void registerCallbacks(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        View recordingView = activityViewMap.get(activity);
                        if (recordingView != null) {
                            ((FrameLayout) activity.getWindow().getDecorView()).bringChildToFront(recordingView);
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {

                    }
                });
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Applying the flag on each start brings a returning activity's overlay in line
                // with the current state.
                if (enabled) {
                    addOverlay(activity);
                } else {
                    removeOverlay(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Drops the reference, so the map does not hold destroyed activities.
                activityViewMap.remove(activity);
            }
        });
    }
}
