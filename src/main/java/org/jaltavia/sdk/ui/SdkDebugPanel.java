/*
 * Drives a floating debug panel for the SDK and tracks how the device is tilted. Each public call
 * posts its work to the main thread through HandlerManager, where a private counterpart forwards
 * it to the ContentRecycleView inside the panel. The first showDebugPanel call builds the panel
 * view, its list and the FloatingView wrapper. Until then the list is null, so user ids,
 * statistics, card changes and log lines sent earlier are dropped, not queued. The orientation
 * callback keeps brtcVideoRotation current once the constructor enables the listener.
 */
package org.jaltavia.sdk.ui;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.R;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.HandlerManager;

public class SdkDebugPanel extends OrientationEventListener {
    private static final String TAG = "SdkDebugPanel";

    private final Context context;

    private View debugPanelView;
    private View debugPanelFloatingWindow;
    private ContentRecycleView contentRecycleView;
    private ImageView closeButton;

    /**
     * Screen size in landscape terms, fixed at construction: the longer display side is the width
     * and the shorter is the height, whichever way the device was held then.
     */
    private int landscapeWidth = 0;
    private int landscapeHeight = 0;
    /**
     * Last rotation inferred from the orientation sensor; it starts upright and changes only in
     * onOrientationChanged.
     */
    private BRTCDef.BRTCVideoRotation brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;

    public SdkDebugPanel(Context context) {
        super(context);
        this.context = context;
        // Starts sensor callbacks right away, so onOrientationChanged can fire as soon as the
        // object exists.
        this.enable();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080 x 2340 display held upright gives landscapeWidth 2340 and
        // landscapeHeight 1080.
        landscapeWidth = Math.max(width, height);
        landscapeHeight = Math.min(width, height);
        LogUtil.i(TAG, "SdkDebugPanel: landscapeWidth: " + landscapeWidth + ", landscapeHeight: " + landscapeHeight);
    }

    public void setLocalUserId(final String userId) {
        // Posting to the main thread lets callers on any thread reach the views; each public
        // method below follows the same pattern.
        HandlerManager.instance().runTaskOnMainThread(new Runnable() {
            @Override
            public void run() {
                applyLocalUserId(userId);
            }
        });
    }

    public void addRemoteUserCardItem(final String userId) {
        HandlerManager.instance().runTaskOnMainThread(new Runnable() {
            @Override
            public void run() {
                addRemoteUserCard(userId);
            }
        });
    }

    public void removeRemoteUserCardItem(final String userId) {
        HandlerManager.instance().runTaskOnMainThread(new Runnable() {
            @Override
            public void run() {
                removeRemoteUserCard(userId);
            }
        });
    }

    public void updateStatistics(final BRTCStatistics statistics) {
        HandlerManager.instance().runTaskOnMainThread(new Runnable() {
            @Override
            public void run() {
                applyStatistics(statistics);
            }
        });
    }

    public void addLog(final BRTCDef.BRTCLogLevel level, final String text) {
        HandlerManager.instance().runTaskOnMainThread(new Runnable() {
            @Override
            public void run() {
                addLogEntry(level, text);
            }
        });
    }

    /**
     * showWithLandscape picks which screen side becomes the panel's width; show false dismisses
     * the floating window but keeps the inflated views for the next show.
     */
    public void showDebugPanel(final boolean show, final boolean showWithLandscape) {
        HandlerManager.instance().runTaskOnMainThread(new Runnable() {
            @Override
            public void run() {
                applyDebugPanelVisibility(show, showWithLandscape);
            }
        });
    }

    private void applyStatistics(BRTCStatistics statistics) {
        // Null until the panel is first shown, so statistics that arrive earlier are discarded.
        if (contentRecycleView != null) {
            contentRecycleView.updateStatistics(statistics);
        }
    }

    private void applyLocalUserId(String userId) {
        if (contentRecycleView != null) {
            contentRecycleView.setLocalUserId(userId);
        }
    }

    private void addLogEntry(BRTCDef.BRTCLogLevel level, String text) {
        if (contentRecycleView != null) {
            SdkLogRecyclerView.SdkLogLevel localLevel;
            // Maps the SDK log level onto the list's three levels: error and warn keep their
            // meaning, and every other level is shown as INFO.
            switch (level) {
                case BRTCLogLevelError:
                    localLevel = SdkLogRecyclerView.SdkLogLevel.ERROR;
                    break;
                case BRTCLogLevelWarn:
                    localLevel = SdkLogRecyclerView.SdkLogLevel.WARN;
                    break;
                default:
                    localLevel = SdkLogRecyclerView.SdkLogLevel.INFO;
                    break;
            }
            contentRecycleView.addLog(localLevel, text);
        }
    }

    private void addRemoteUserCard(String userId) {
        if (contentRecycleView != null) {
            contentRecycleView.addRemoteUserCardItem(userId);
        }
    }

    private void removeRemoteUserCard(String userId) {
        if (contentRecycleView != null) {
            contentRecycleView.removeRemoteUserCardItem(userId);
        }
    }

    private void applyDebugPanelVisibility(boolean show, boolean showWithLandscape) {
        LogUtil.i(TAG, "showDebugPanel: " + show + ", showWithLandscape: " + showWithLandscape);
        // First call only: inflates the layout, looks up the list and close button and seeds the
        // list with its base card; later calls reuse these views.
        if (debugPanelView == null) {
            debugPanelView = View.inflate(context, R.layout.debug_panel, null);
            contentRecycleView = debugPanelView.findViewById(R.id.content_recycle_view);
            closeButton = debugPanelView.findViewById(R.id.close_button);

            // Runs once, right after inflation, so the base card is added a single time.
            contentRecycleView.createBaseCardItem();
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back through the public method, so the dismiss is posted to the main
                    // thread like any other request.
                    showDebugPanel(false, false);
                }
            });
        }

        if (debugPanelFloatingWindow == null) {
            // Wraps the already inflated panel, so it depends on the block above having run first.
            debugPanelFloatingWindow = new FloatingView(context, debugPanelView);
        }

        if (show) {
            // Landscape: the long screen side across; otherwise the short one.
            ((FloatingView) debugPanelFloatingWindow).show(showWithLandscape ? landscapeWidth : landscapeHeight,
                    showWithLandscape ? landscapeHeight : landscapeWidth, 0, 0);
        } else {
            ((FloatingView) debugPanelFloatingWindow).dismiss();
        }
    }

    /**
     * True when the last inferred rotation is 90 or 270 degrees.
     */
    private boolean isLandscape() {
        return brtcVideoRotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90 ||
                brtcVideoRotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 is the listener's value for an unknown orientation, such as a device lying flat; the
        // last rotation is kept in that case.
        if (orientation == -1) {
            return;
        } else {
            BRTCDef.BRTCVideoRotation inferBRTCVideoRotation = toBRTCVideoRotation(orientation);
            // Only a change of quadrant is logged and stored, so small tilts within one range
            // cause no work.
            if (brtcVideoRotation != inferBRTCVideoRotation) {
                Log.v("SdkDebugPanel", "-----onOrientationChanged, orientation = " + orientation + ", BRTCVideoRotation changed from " + brtcVideoRotation + " to " + inferBRTCVideoRotation);
                brtcVideoRotation = inferBRTCVideoRotation;
            }
        }
    }

    private BRTCDef.BRTCVideoRotation toBRTCVideoRotation(int orientation) {
        BRTCDef.BRTCVideoRotation videoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
        // Splits the 0 to 359 degree reading into four quadrants centred on 0, 90, 180 and 270 and
        // maps sensor degrees to the opposite rotation: 100 gives 270, 200 gives 180, 300 gives
        // 90, and 30 or 330 stay at 0; exactly 45 still counts as 0.
        if (45 < orientation && orientation <= 135) {
            videoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270;
        } else if (135 < orientation && orientation <= 225) {
            videoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
        } else if (225 < orientation && orientation <= 315) {
            videoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90;
        }
        return videoRotation;
    }
}
