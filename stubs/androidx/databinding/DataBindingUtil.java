package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data binding library's runtime (its AAR is not served). Where the data binding
 * compiler tags a layout's root "layout/NAME_0" and generates the map to its binding class, a
 * layout here tags its root "binding/" + the binding class's name.
 */
public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("binding/")) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        try {
            return (T) Class.forName(((String) tag).substring("binding/".length())).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
