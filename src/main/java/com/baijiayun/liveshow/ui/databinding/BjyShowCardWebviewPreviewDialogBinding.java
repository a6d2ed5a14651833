// Generated from res/layout/bjy_show_card_webview_preview_dialog.xml, as the view binding compiler writes it.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveshow.ui.R;

/**
 * Holds the card web-preview layout's name text, close and scale icons, and web view. It is built
 * by bind only when all four are found.
 */
public final class BjyShowCardWebviewPreviewDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final ImageView cardCloseIv;

  @NonNull
  public final ImageView cardScaleIv;

  @NonNull
  public final BJWebViewImpl cardPreviewWebview;

  private BjyShowCardWebviewPreviewDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cardNameTv, @NonNull ImageView cardCloseIv, @NonNull ImageView cardScaleIv, @NonNull BJWebViewImpl cardPreviewWebview) {
    this.rootView = rootView;
    this.cardNameTv = cardNameTv;
    this.cardCloseIv = cardCloseIv;
    this.cardScaleIv = cardScaleIv;
    this.cardPreviewWebview = cardPreviewWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowCardWebviewPreviewDialogBinding bind(@NonNull View rootView) {
    // id keeps the id of the lookup in progress, so the throw below can name the view that was not
    // found.
    int id;
    // A break out of this block skips the return and reaches the throw.
    missingId: {
      id = R.id.card_name_tv;
      TextView cardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.card_close_iv;
      ImageView cardCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (cardCloseIv == null) {
        break missingId;
      }

      id = R.id.card_scale_iv;
      ImageView cardScaleIv = ViewBindings.findChildViewById(rootView, id);
      if (cardScaleIv == null) {
        break missingId;
      }

      id = R.id.card_preview_webview;
      // The generic lookup is assigned to a BJWebViewImpl, so a view with this id of any other
      // class fails with ClassCastException, not a null.
      BJWebViewImpl cardPreviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewWebview == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new BjyShowCardWebviewPreviewDialogBinding((LinearLayout) rootView, cardNameTv, cardCloseIv, cardScaleIv, cardPreviewWebview);
    }
    // The message ends with the resource name of the first id whose view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
