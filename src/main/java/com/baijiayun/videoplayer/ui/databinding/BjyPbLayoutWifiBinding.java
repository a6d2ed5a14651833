package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included non-Wi-Fi hint layout (bjy_pb_layout_wifi), which binds its root alone.
 */
public final class BjyPbLayoutWifiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BjyPbLayoutWifiBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutWifiBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root isn't a TextView.
    return new BjyPbLayoutWifiBinding((TextView) rootView);
  }
}
