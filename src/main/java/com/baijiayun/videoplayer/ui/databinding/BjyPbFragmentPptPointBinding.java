/*
 * Binds the key-frame marks layout to typed fields. bind looks up its one required child, the
 * RecyclerView, and throws at once if it is absent, so callers always get a non-null list view or
 * an exception.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

/**
 * Binding for the key-frame marks layout (bjy_pb_fragment_ppt_point): the list of marks.
 */
public final class BjyPbFragmentPptPointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private BjyPbFragmentPptPointBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbFragmentPptPointBinding bind(@NonNull View rootView) {
    int id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    // The missing child is reported by its full resource name, which points at the layout at
    // fault. The cast at the return also needs the root to be a FrameLayout, or it throws
    // ClassCastException.
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new BjyPbFragmentPptPointBinding((FrameLayout) rootView, recyclerView);
  }
}
