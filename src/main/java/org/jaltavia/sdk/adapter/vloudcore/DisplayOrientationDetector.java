package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.view.OrientationEventListener;

import org.jaltavia.sdk.BRTCDef;

/**
 * Follows how the device is held (G-sensor) and tells the listener when the rotation that keeps
 * the picture upright changes: held turned 90° to the left needs 270, upside down 180, and so on.
 * Works between enable() and disable().
 */
public class DisplayOrientationDetector extends OrientationEventListener {
    private volatile Listener listener;
    private BRTCDef.BRTCVideoRotation rotation;

    public interface Listener {
        void onRotationChanged(BRTCDef.BRTCVideoRotation rotation);
    }

    public DisplayOrientationDetector(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Listener current = listener;
        if (orientation == ORIENTATION_UNKNOWN || current == null) {
            return;
        }
        // Quarters centred on 0, 90, 180 and 270 degrees; the rotation undoes the device's turn.
        int quarter = ((orientation + 44) / 90) % 4;
        BRTCDef.BRTCVideoRotation newRotation = BRTCDef.BRTCVideoRotation.values()[(4 - quarter) % 4];
        if (newRotation != rotation) {
            rotation = newRotation;
            current.onRotationChanged(newRotation);
        }
    }
}
