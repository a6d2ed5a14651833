/*
 * Subclasses give the layout id and init. onCreateView drops the dialog's title and inflates the
 * layout. onStart, once the dialog's window exists, passes its params through setWindowParams and
 * applies them.
 */
package com.baijiayun.groupclassui.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog of the group-class screen: its layout, set up by init, in a window set by
 * setWindowParams.
 */
public abstract class BaseGroupDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, which happens only after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);
        // Runs before this method returns the view, so getView() is still null inside init.
        init(savedInstanceState, getArguments());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        setWindowParams(params);
        // setAttributes is what makes the window take the changed params.
        window.setAttributes(params);
    }

    /**
     * Called on every onStart, so a subclass's params are applied again each time the dialog
     * starts.
     */
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
    }
}
