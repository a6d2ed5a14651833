package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included empty-album layout (bjy_pb_layout_album_empty), which binds its root
 * alone.
 */
public final class BjyPbLayoutAlbumEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BjyPbLayoutAlbumEmptyBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutAlbumEmptyBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root isn't a TextView.
    return new BjyPbLayoutAlbumEmptyBinding((TextView) rootView);
  }
}
