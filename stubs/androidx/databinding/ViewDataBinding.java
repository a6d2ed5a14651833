package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

/**
 * Stand-in for data binding's ViewDataBinding (androidx.databinding:databinding-runtime is not
 * served): a binding over a layout's views that its variables fill, in their setters or in
 * executeBindings, which runs again when the lifecycle owner, whose lifetime the layout's LiveData
 * are observed in, is set.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private final View root;
    @Nullable
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        executeBindings();
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    protected void executeBindings() {
    }
}
