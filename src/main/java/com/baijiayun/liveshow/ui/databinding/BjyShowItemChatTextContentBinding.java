// Generated from res/layout/bjy_show_item_chat_text_content.xml, as the view binding compiler writes it.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveshow.ui.R;

/**
 * Holds the text chat row's content text view and its reference text view, both found by id under
 * the row's root.
 */
public final class BjyShowItemChatTextContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChatContent;

  @NonNull
  public final TextView referenceTv;

  private BjyShowItemChatTextContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChatContent, @NonNull TextView referenceTv) {
    this.rootView = rootView;
    this.tvChatContent = tvChatContent;
    this.referenceTv = referenceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks tv_chat_content first and then reference_tv. The first one missing decides which id the
   * exception names.
   */
  @NonNull
  public static BjyShowItemChatTextContentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming the view that was not
    // found; only complete success returns.
    missingId: {
      id = R.id.tv_chat_content;
      TextView tvChatContent = ViewBindings.findChildViewById(rootView, id);
      if (tvChatContent == null) {
        break missingId;
      }

      id = R.id.reference_tv;
      TextView referenceTv = ViewBindings.findChildViewById(rootView, id);
      if (referenceTv == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout.
      return new BjyShowItemChatTextContentBinding((LinearLayout) rootView, tvChatContent, referenceTv);
    }
    // Reached only on a miss: the id's resource name makes the NullPointerException message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
