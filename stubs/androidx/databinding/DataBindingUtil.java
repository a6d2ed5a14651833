package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Stand-in for data binding's DataBindingUtil (androidx.databinding:databinding-runtime is not
 * served, and no data binding compiler runs here): a data-bound layout's root carries the name of
 * its binding class as its tag, where data binding's layout processing leaves the tag its
 * generated mapper reads; bind calls that class's static bind(View).
 */
public class DataBindingUtil {

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        if (!(root.getTag() instanceof String)) {
            return null;
        }
        try {
            return (T) Class.forName((String) root.getTag()).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding " + root.getTag(), e);
        }
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }
}
