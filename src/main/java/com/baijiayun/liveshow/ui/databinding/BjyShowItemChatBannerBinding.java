// Generated from res/layout/bjy_show_item_chat_banner.xml, as the view binding compiler writes it.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveshow.ui.R;

/**
 * Holds the chat banner row's two text views, found under the row's root by bind.
 */
public final class BjyShowItemChatBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView contentTv;

  private BjyShowItemChatBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTv, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * bind does not inflate anything. It takes an already inflated row and fails fast if either view
   * is absent.
   */
  @NonNull
  public static BjyShowItemChatBannerBinding bind(@NonNull View rootView) {
    int id;
    // On a miss, each break leaves id set to the view not found; the code after the block uses it
    // to name that view.
    missingId: {
      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new BjyShowItemChatBannerBinding((LinearLayout) rootView, nameTv, contentTv);
    }
    // The resource name of the first missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
