package com.baijiayun.livebase.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.livebase.R;

/**
 * A dialog of the SDK's screens: an optional title bar (title and close button) over the subclass's
 * layout, which is built from getLayoutId and handed to init; the window is set up by setWindowParams.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context contextReference;
    /** The subclass's layout, inflated from getLayoutId. */
    protected View contentView;
    private View rootView;
    private TextView titleView;

    public abstract int getLayoutId();

    public abstract void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bjy_base_dialog_fragment, container, false);
        titleView = rootView.findViewById(R.id.dialog_base_title);
        rootView.findViewById(R.id.dialog_base_cross).setOnClickListener(v -> dismissAllowingStateLoss());
        ViewGroup content = rootView.findViewById(R.id.dialog_base_content);
        contentView = inflater.inflate(getLayoutId(), content, false);
        content.addView(contentView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState, getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            setWindowParams(windowParams);
            window.setAttributes(windowParams);
        }
    }

    /**
     * Sizes the dialog's window: full width, as high as its content, unless a subclass sets otherwise.
     */
    public void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /** Whether the window animates in and out. */
    public boolean hasWindowAnim() {
        return true;
    }

    /** Shows the title bar with this title. */
    public BaseDialogFragment title(String title) {
        titleView.setText(title);
        rootView.findViewById(R.id.dialog_base_title_bar).setVisibility(View.VISIBLE);
        return this;
    }

    public BaseDialogFragment setTitleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    /** Shows the close button in the title bar. */
    public BaseDialogFragment showCross() {
        rootView.findViewById(R.id.dialog_base_cross).setVisibility(View.VISIBLE);
        return this;
    }

    public BaseDialogFragment contentBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
        return this;
    }
}
