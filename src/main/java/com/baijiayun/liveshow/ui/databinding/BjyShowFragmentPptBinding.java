// Generated from res/layout/bjy_show_fragment_ppt.xml, as the view binding compiler writes it.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveshow.ui.R;

/**
 * Holds the views of the PPT layout: one FrameLayout, two LinearLayouts and eight ImageViews, all
 * required. No inflate method is offered, so the caller inflates the layout itself and passes its
 * root to bind.
 */
public final class BjyShowFragmentPptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pptContainer;

  @NonNull
  public final LinearLayout bjyShowMenuContainer;

  @NonNull
  public final LinearLayout llPenMenu;

  @NonNull
  public final ImageView ciPenClear;

  @NonNull
  public final ImageView ciPen;

  @NonNull
  public final ImageView ciMark;

  @NonNull
  public final ImageView ciGraph;

  @NonNull
  public final ImageView ciSelect;

  @NonNull
  public final ImageView ciWord;

  @NonNull
  public final ImageView ciLaser;

  @NonNull
  public final ImageView ciClearAll;

  private BjyShowFragmentPptBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout pptContainer, @NonNull LinearLayout bjyShowMenuContainer, @NonNull LinearLayout llPenMenu, @NonNull ImageView ciPenClear, @NonNull ImageView ciPen, @NonNull ImageView ciMark, @NonNull ImageView ciGraph, @NonNull ImageView ciSelect, @NonNull ImageView ciWord, @NonNull ImageView ciLaser, @NonNull ImageView ciClearAll) {
    this.rootView = rootView;
    this.pptContainer = pptContainer;
    this.bjyShowMenuContainer = bjyShowMenuContainer;
    this.llPenMenu = llPenMenu;
    this.ciPenClear = ciPenClear;
    this.ciPen = ciPen;
    this.ciMark = ciMark;
    this.ciGraph = ciGraph;
    this.ciSelect = ciSelect;
    this.ciWord = ciWord;
    this.ciLaser = ciLaser;
    this.ciClearAll = ciClearAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowFragmentPptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. If ll_pen_menu is absent, the
    // exception names it even when later ids are missing too, so a broken layout may show its
    // missing ids one at a time.
    missingId: {
      // findChildViewById searches below rootView, so these views may sit at any depth under the
      // root, but never be the root itself.
      id = R.id.ppt_container;
      FrameLayout pptContainer = ViewBindings.findChildViewById(rootView, id);
      if (pptContainer == null) {
        break missingId;
      }

      id = R.id.bjy_show_menu_container;
      LinearLayout bjyShowMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (bjyShowMenuContainer == null) {
        break missingId;
      }

      id = R.id.ll_pen_menu;
      LinearLayout llPenMenu = ViewBindings.findChildViewById(rootView, id);
      if (llPenMenu == null) {
        break missingId;
      }

      id = R.id.ci_pen_clear;
      ImageView ciPenClear = ViewBindings.findChildViewById(rootView, id);
      if (ciPenClear == null) {
        break missingId;
      }

      id = R.id.ci_pen;
      ImageView ciPen = ViewBindings.findChildViewById(rootView, id);
      if (ciPen == null) {
        break missingId;
      }

      id = R.id.ci_mark;
      ImageView ciMark = ViewBindings.findChildViewById(rootView, id);
      if (ciMark == null) {
        break missingId;
      }

      id = R.id.ci_graph;
      ImageView ciGraph = ViewBindings.findChildViewById(rootView, id);
      if (ciGraph == null) {
        break missingId;
      }

      id = R.id.ci_select;
      ImageView ciSelect = ViewBindings.findChildViewById(rootView, id);
      if (ciSelect == null) {
        break missingId;
      }

      id = R.id.ci_word;
      ImageView ciWord = ViewBindings.findChildViewById(rootView, id);
      if (ciWord == null) {
        break missingId;
      }

      id = R.id.ci_laser;
      ImageView ciLaser = ViewBindings.findChildViewById(rootView, id);
      if (ciLaser == null) {
        break missingId;
      }

      id = R.id.ci_clear_all;
      ImageView ciClearAll = ViewBindings.findChildViewById(rootView, id);
      if (ciClearAll == null) {
        break missingId;
      }

      // The cast requires the layout's ConstraintLayout root. Any other view passes every lookup
      // and then throws ClassCastException here.
      return new BjyShowFragmentPptBinding((ConstraintLayout) rootView, pptContainer, bjyShowMenuContainer, llPenMenu, ciPenClear, ciPen, ciMark, ciGraph, ciSelect, ciWord, ciLaser, ciClearAll);
    }
    // This is reached only by a break above. getResourceName turns the int id into a readable name
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
