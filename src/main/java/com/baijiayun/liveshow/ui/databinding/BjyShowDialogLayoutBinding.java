// Generated from res/layout/bjy_show_dialog_layout.xml, as the view binding compiler writes it.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveshow.ui.R;

/**
 * Binds the shared dialog frame: a FrameLayout root, a content root holding a toolbar with title
 * and close icon, a confirm button, and a FrameLayout into which each dialog puts its own content.
 * bind builds it only when all six views are found.
 */
public final class BjyShowDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested inside the FrameLayout root, so it is not the same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout dialogContentRoot;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView toolbarTitleTv;

  @NonNull
  public final ImageView toolbarCloseIv;

  @NonNull
  public final TextView confirmBt;

  /**
   * The content container is an empty FrameLayout in this binding. Whatever a dialog shows must be
   * added to it by code elsewhere.
   */
  @NonNull
  public final FrameLayout contentContainer;

  private BjyShowDialogLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout dialogContentRoot, @NonNull RelativeLayout toolbar, @NonNull TextView toolbarTitleTv, @NonNull ImageView toolbarCloseIv, @NonNull TextView confirmBt, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.dialogContentRoot = dialogContentRoot;
    this.toolbar = toolbar;
    this.toolbarTitleTv = toolbarTitleTv;
    this.toolbarCloseIv = toolbarCloseIv;
    this.confirmBt = confirmBt;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves the block with id set to the failing lookup. Falling out of the block
    // always throws, so no binding is built with a missing view.
    missingId: {
      // The six lookups run in this order. The first missing id is the one reported.
      id = R.id.dialog_content_root;
      LinearLayout dialogContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title_tv;
      TextView toolbarTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTv == null) {
        break missingId;
      }

      id = R.id.toolbar_close_iv;
      ImageView toolbarCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCloseIv == null) {
        break missingId;
      }

      id = R.id.confirm_bt;
      TextView confirmBt = ViewBindings.findChildViewById(rootView, id);
      if (confirmBt == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root must be a FrameLayout for the cast.
      return new BjyShowDialogLayoutBinding((FrameLayout) rootView, dialogContentRoot, toolbar, toolbarTitleTv, toolbarCloseIv, confirmBt, contentContainer);
    }
    // The resource name, in the form package:id/entry, is added to the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
