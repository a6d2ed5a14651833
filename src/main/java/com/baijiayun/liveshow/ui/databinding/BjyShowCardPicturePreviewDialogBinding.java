// Generated from res/layout/bjy_show_card_picture_preview_dialog.xml, as the view binding compiler writes it.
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
 * Holds the five views of the card picture preview layout, found once by bind. An instance exists
 * only after every lookup succeeded, so none of the public view fields is null.
 */
public final class BjyShowCardPicturePreviewDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final TextView cardDescribeTv;

  @NonNull
  public final ImageView cardPreviewIv;

  @NonNull
  public final ImageView cardCloseIv;

  @NonNull
  public final TextView cardActionTv;

  private BjyShowCardPicturePreviewDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cardNameTv, @NonNull TextView cardDescribeTv, @NonNull ImageView cardPreviewIv, @NonNull ImageView cardCloseIv, @NonNull TextView cardActionTv) {
    this.rootView = rootView;
    this.cardNameTv = cardNameTv;
    this.cardDescribeTv = cardDescribeTv;
    this.cardPreviewIv = cardPreviewIv;
    this.cardCloseIv = cardCloseIv;
    this.cardActionTv = cardActionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowCardPicturePreviewDialogBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up. When a lookup fails and the block is left, id names the view
    // that was missing.
    int id;
    // Each break skips the return and jumps to the throw. Only when all five lookups succeed does
    // the constructor run.
    missingId: {
      // Lookups go in a fixed order and the first missing view wins. If both card_name_tv and
      // card_action_tv are absent, the message names card_name_tv.
      id = R.id.card_name_tv;
      TextView cardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.card_describe_tv;
      TextView cardDescribeTv = ViewBindings.findChildViewById(rootView, id);
      if (cardDescribeTv == null) {
        break missingId;
      }

      id = R.id.card_preview_iv;
      ImageView cardPreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewIv == null) {
        break missingId;
      }

      id = R.id.card_close_iv;
      ImageView cardCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (cardCloseIv == null) {
        break missingId;
      }

      id = R.id.card_action_tv;
      TextView cardActionTv = ViewBindings.findChildViewById(rootView, id);
      if (cardActionTv == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new BjyShowCardPicturePreviewDialogBinding((LinearLayout) rootView, cardNameTv, cardDescribeTv, cardPreviewIv, cardCloseIv, cardActionTv);
    }
    // getResourceName returns the full name in the form package:id/entry. That full name is what
    // the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
