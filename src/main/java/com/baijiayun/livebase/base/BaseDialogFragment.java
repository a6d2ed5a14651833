package com.baijiayun.livebase.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.utils.ThemeDataUtil;

/**
 * A dialog of the live room: a title bar (title and an "edit" button on its right) over the
 * subclass's layout. The subclass gives the layout and fills it in init, with {@code $} reaching its
 * views; its window parameters are set at each start.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected QueryPlus $;
    protected Context contextReference;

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
        inflater.inflate(getLayoutId(), (ViewGroup) root.findViewById(R.id.bjy_base_dialog_content), true);
        $ = QueryPlus.with(root);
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

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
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

    /**
     * Sets the colour behind the dialog's content (0: none, the layout's own shows).
     */
    public void contentBackgroundColor(int color) {
        if (getView() != null) {
            getView().setBackgroundColor(color);
        }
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

    public void editable(boolean editable) {
        $.id(R.id.bjy_base_dialog_edit).visibility(editable ? View.VISIBLE : View.GONE);
    }

    public void editText(String text) {
        $.id(R.id.bjy_base_dialog_edit).text(text);
    }

    public void editClick(View.OnClickListener listener) {
        $.id(R.id.bjy_base_dialog_edit).clicked(listener);
    }
}
