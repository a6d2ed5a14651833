/*
 * Connects an error page's views to its ErrorViewModel and ErrorFragment. The constructor finds
 * the four views once. Each setter stores its object and reruns executeBindings, which attaches
 * the button listeners whenever a fragment is set. It starts observing the model's title and
 * content only once, on the first call that finds both a model and a lifecycle owner. For the
 * observers to start, the lifecycle owner must therefore already be set when one of these setters
 * runs.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment;
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel;

/**
 * The binding of uibase_fragment_error: the title and content follow errorModel's (in the
 * lifecycle owner's lifetime), the content shows only when errorFragment.checkVisibility lets it,
 * and the buttons call errorFragment's onPositive and onNegative.
 */
public class UibaseFragmentErrorBinding extends ViewDataBinding {
    public final TextView baseErrorTitle;
    public final TextView baseErrorContent;
    public final Button baseErrorPositive;
    public final Button baseErrorNegative;
    private ErrorViewModel mErrorModel;
    private ErrorFragment mErrorFragment;
    /**
     * Set once the observers are added, so later setter calls do not register the title and
     * content observers a second time.
     */
    private boolean observing;

    private UibaseFragmentErrorBinding(View root) {
        super(root);
        baseErrorTitle = root.findViewById(R.id.base_error_title);
        baseErrorContent = root.findViewById(R.id.base_error_content);
        baseErrorPositive = root.findViewById(R.id.base_error_positive);
        baseErrorNegative = root.findViewById(R.id.base_error_negative);
    }

    @NonNull
    public static UibaseFragmentErrorBinding bind(@NonNull View root) {
        return new UibaseFragmentErrorBinding(root);
    }

    public void setErrorModel(ErrorViewModel errorModel) {
        mErrorModel = errorModel;
        executeBindings();
    }

    public ErrorViewModel getErrorModel() {
        return mErrorModel;
    }

    public ErrorFragment getErrorFragment() {
        return mErrorFragment;
    }

    public void setErrorFragment(ErrorFragment errorFragment) {
        mErrorFragment = errorFragment;
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        // The listeners read mErrorFragment when clicked, so they call whichever fragment is set
        // at that moment. With no fragment set, the buttons keep any listeners they had before.
        if (mErrorFragment != null) {
            baseErrorPositive.setOnClickListener(v -> mErrorFragment.onPositive());
            baseErrorNegative.setOnClickListener(v -> mErrorFragment.onNegative());
        }
        // Without a model or an owner yet, only the buttons are wired, and a later setter call
        // tries the observing step again.
        if (mErrorModel == null || getLifecycleOwner() == null || observing) {
            return;
        }
        observing = true;
        mErrorModel.getTitle().observe(getLifecycleOwner(), baseErrorTitle::setText);
        // Each content value is checked against the fragment set when that value arrives, and
        // checkVisibility's result goes straight to setVisibility. Without a fragment, the content
        // view keeps its current visibility.
        mErrorModel.getContent().observe(getLifecycleOwner(), content -> {
            baseErrorContent.setText(content);
            if (mErrorFragment != null) {
                baseErrorContent.setVisibility(mErrorFragment.checkVisibility(content));
            }
        });
    }
}
