package org.jaltavia.sdk.model.input;

import android.view.View;

/**
 * Screen sharing options: a view shown floating over other apps while the screen is shared.
 */
public class BRTCScreenShareConfig {
    public View floatingView;
}
