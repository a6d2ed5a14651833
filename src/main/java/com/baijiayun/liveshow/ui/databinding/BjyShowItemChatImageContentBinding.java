// Generated from res/layout/bjy_show_item_chat_image_content.xml, as the view binding compiler writes it.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveshow.ui.R;

/**
 * Holds the image chat row's text view and image view. Both are required, so a layout without
 * either cannot be bound.
 */
public final class BjyShowItemChatImageContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChatContent;

  @NonNull
  public final ImageView ivChatContent;

  private BjyShowItemChatImageContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChatContent, @NonNull ImageView ivChatContent) {
    this.rootView = rootView;
    this.tvChatContent = tvChatContent;
    this.ivChatContent = ivChatContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the text view first and then the image view, and returns only when both are found. A
   * view of another layout fails at its first missing id.
   */
  @NonNull
  public static BjyShowItemChatImageContentBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block carries the missing id to the error below. A normal exit
    // never reaches that code, because the block ends in a return.
    missingId: {
      id = R.id.tv_chat_content;
      TextView tvChatContent = ViewBindings.findChildViewById(rootView, id);
      if (tvChatContent == null) {
        break missingId;
      }

      id = R.id.iv_chat_content;
      ImageView ivChatContent = ViewBindings.findChildViewById(rootView, id);
      if (ivChatContent == null) {
        break missingId;
      }

      // The cast needs the LinearLayout that roots this layout; a different root type throws
      // ClassCastException.
      return new BjyShowItemChatImageContentBinding((LinearLayout) rootView, tvChatContent, ivChatContent);
    }
    // Turns the numeric id into its resource name so the exception message points at the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
