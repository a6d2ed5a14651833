package com.baijiayun.livebase.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.utils.ThemeDataUtil;

/**
 * A dialog of the SDK's screens: a title bar (title, an "edit" button and a close button on its right)
 * over the subclass's layout. The subclass gives the layout and fills it in init, with {@code $}
 * reaching its views and {@code contentView} being its layout; its window parameters are set at each
 * start.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected QueryPlus $;
    protected Context contextReference;
    /** The subclass's layout, inflated from getLayoutId. */
    protected View contentView;

    protected abstract int getLayoutId();

    /**
     * Runs once the views exist, before onViewCreated.
     */
    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        setCancelable(isCanceled());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bjy_base_dialog_fragment, container, false);
        root.setBackgroundColor(getContentBackgroundColor());
        ViewGroup content = root.findViewById(R.id.bjy_base_dialog_content);
        contentView = inflater.inflate(getLayoutId(), content, false);
        content.addView(contentView);
        $ = QueryPlus.with(root);
        $.id(R.id.bjy_base_dialog_cross).clicked(v -> dismissAllowingStateLoss());
        init(savedInstanceState, getArguments());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        setWindowParams(windowParams);
        window.setAttributes(windowParams);
    }

    /**
     * Sizes the window: its width wraps the content, its height is the one the content measures (in
     * pixels, for a subclass to scale).
     */
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        DisplayMetrics screen = getResources().getDisplayMetrics();
        requireView().measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        windowParams.height = requireView().getMeasuredHeight();
        windowParams.gravity = Gravity.CENTER;
    }

    /** Whether the window animates in and out. */
    public boolean hasWindowAnim() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Whether back (and so a touch outside) may close the dialog.
     */
    public boolean isCanceled() {
        return true;
    }

    public int getContentBackgroundColor() {
        return ThemeDataUtil.getColorFromThemeConfigByAttrId(contextReference, R.attr.base_theme_window_bg_color);
    }

    public boolean isQueryPlusNull() {
        return $ == null;
    }

    public void hideTitleBar() {
        $.id(R.id.bjy_base_dialog_title_bar).gone();
    }

    public void title(String title) {
        $.id(R.id.bjy_base_dialog_title).text(title);
    }

    public void setTitleTextColor(int color) {
        ((TextView) $.id(R.id.bjy_base_dialog_title).view()).setTextColor(color);
    }

    /** Shows the close button in the title bar. */
    public void showCross() {
        $.id(R.id.bjy_base_dialog_cross).visible();
    }

    public void contentBackgroundColor(int color) {
        $.contentView().setBackgroundColor(color);
    }

    public void editable(boolean editable) {
        $.id(R.id.bjy_base_dialog_edit).visibility(editable ? View.VISIBLE : View.GONE);
    }

    public void editText(String text) {
        $.id(R.id.bjy_base_dialog_edit).text(text);
    }

    public void editClick(View.OnClickListener listener) {
        $.id(R.id.bjy_base_dialog_edit).clicked(listener);
    }

    public void setTitleBackground(Drawable drawable) {
        $.id(R.id.bjy_base_dialog_title_bar).view().setBackground(drawable);
    }

    public void showToast(String message) {
        ToastCompat.showToast(contextReference, message, Toast.LENGTH_SHORT);
    }
}
