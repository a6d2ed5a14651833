// Generated from res/layout/bjy_show_fragment_pad_error.xml, as the data binding compiler writes it:
// the title shows errorModel.title; retry and back call errorFragment.retry() and onBack(); the
// support line shows while errorFragment.showTechSupport().
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.error.LiveShowErrorFragment;
import com.baijiayun.liveuibase.error.ErrorFragmentModel;

/**
 * Unlike the bindings above, this one extends ViewDataBinding. Its views are looked up once in the
 * constructor with findViewById, and the two variables set text, click listeners and visibility
 * right at set time.
 */
public final class BjyShowFragmentPadErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView fragmentErrorTitle;

  @NonNull
  public final TextView fragmentErrorSuggestion;

  @NonNull
  public final TextView fragmentErrorRetry;

  @NonNull
  public final TextView fragmentErrorBack;

  @NonNull
  public final TextView fragmentErrorTechSupport;

  /**
   * Only the title is read from the model, and only when setErrorModel is called. A later change
   * to the model shows only after it is set again.
   */
  @Nullable
  private ErrorFragmentModel errorModel;

  @Nullable
  private LiveShowErrorFragment errorFragment;

  private BjyShowFragmentPadErrorBinding(@NonNull View root) {
    super(root);
    fragmentErrorTitle = root.findViewById(R.id.fragment_error_title);
    fragmentErrorSuggestion = root.findViewById(R.id.fragment_error_suggestion);
    fragmentErrorRetry = root.findViewById(R.id.fragment_error_retry);
    fragmentErrorBack = root.findViewById(R.id.fragment_error_back);
    fragmentErrorTechSupport = root.findViewById(R.id.fragment_error_tech_support);
  }

  public void setErrorModel(@Nullable ErrorFragmentModel errorModel) {
    this.errorModel = errorModel;
    // A null model clears the title text.
    fragmentErrorTitle.setText(errorModel == null ? null : errorModel.getTitle());
  }

  public void setErrorFragment(@Nullable LiveShowErrorFragment errorFragment) {
    this.errorFragment = errorFragment;
    // A null fragment removes both click listeners. A non-null one sends retry and back clicks to
    // it.
    fragmentErrorRetry.setOnClickListener(errorFragment == null ? null : v -> errorFragment.retry());
    fragmentErrorBack.setOnClickListener(errorFragment == null ? null : v -> errorFragment.onBack());
    // showTechSupport is read once here. A null fragment, or a false answer, hides the support
    // line with GONE, so it takes no space.
    fragmentErrorTechSupport.setVisibility(errorFragment != null && errorFragment.showTechSupport() ? View.VISIBLE : View.GONE);
  }

  @NonNull
  public static BjyShowFragmentPadErrorBinding bind(@NonNull View view) {
    // bind only constructs the binding. Both variables start null until their setters are called.
    return new BjyShowFragmentPadErrorBinding(view);
  }
}
