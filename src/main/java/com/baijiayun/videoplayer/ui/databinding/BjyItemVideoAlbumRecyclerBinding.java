/*
 * Wraps the bjy_item_video_album_recycler layout, exposing its ConstraintLayout root, two
 * ImageViews and one TextView as non-null final fields. inflate creates the views and passes them
 * to bind, which resolves each child by id before calling the private constructor, so a binding
 * never exists with a child missing.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BjyItemVideoAlbumRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumItemIv;

  @NonNull
  public final TextView albumItemTv;

  @NonNull
  public final ImageView albumSelectedIconIv;

  private BjyItemVideoAlbumRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumItemIv, @NonNull TextView albumItemTv,
      @NonNull ImageView albumSelectedIconIv) {
    this.rootView = rootView;
    this.albumItemIv = albumItemIv;
    this.albumItemTv = albumItemTv;
    this.albumSelectedIconIv = albumSelectedIconIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyItemVideoAlbumRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for standalone inflation: no parent for layout params, and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyItemVideoAlbumRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here; adding to it happens separately
    // and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.bjy_item_video_album_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyItemVideoAlbumRecyclerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.album_item_iv;
      // Children are checked in the order image, text, selected icon, and the first null stops the
      // search, so if both the text and the icon are missing only album_item_tv is named.
      ImageView albumItemIv = ViewBindings.findChildViewById(rootView, id);
      if (albumItemIv == null) {
        break missingId;
      }

      id = R.id.album_item_tv;
      TextView albumItemTv = ViewBindings.findChildViewById(rootView, id);
      if (albumItemTv == null) {
        break missingId;
      }

      id = R.id.album_selected_icon_iv;
      ImageView albumSelectedIconIv = ViewBindings.findChildViewById(rootView, id);
      if (albumSelectedIconIv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws after every child was
      // found.
      return new BjyItemVideoAlbumRecyclerBinding((ConstraintLayout) rootView, albumItemIv,
          albumItemTv, albumSelectedIconIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
