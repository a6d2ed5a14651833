/*
 * Shows a fixed-width, centered confirmation dialog whose logo, title, content and two button
 * labels come from a CustomUserModel read from the fragment arguments. The view binding is created
 * in onViewCreated and cleared in onDestroyView, so view access is valid only between those two
 * calls. onStart gives the window a rounded background, and setWindowParams sizes and dims it.
 * Clicks on the two buttons go through private forwarders to listeners the caller sets, so
 * listeners can be set before or after the view exists.
 */
package com.baijiayun.livebase.widgets.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.bumptech.glide.Glide;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.databinding.DialogCustomUserBinding;
import com.baijiayun.livebase.models.CustomUserModel;

import java.io.Serializable;
import java.util.Objects;

public class CustomUserDialog extends BaseDialogFragment {

    /**
     * Stays null unless the arguments hold a CustomUserModel under this class's simple name.
     */
    public CustomUserModel customUserModel;
    /**
     * Non-null only from onViewCreated until onDestroyView, which nulls it so the destroyed view
     * hierarchy is not kept alive.
     */
    public DialogCustomUserBinding binding;

    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener onNegativeClickListener;

    /**
     * The listener field is read at click time, so a listener set after the view is bound still
     * takes effect. A null listener turns the click into a no-op.
     */
    private void firePositiveClick(View view) {
        if (onPositiveClickListener != null) onPositiveClickListener.onClick(view);
    }

    private void fireNegativeClick(View view) {
        if (onNegativeClickListener != null) onNegativeClickListener.onClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_custom_user;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is dereferenced directly here. requireNonNull throws at once if the
        // background drawable resource cannot be loaded, instead of passing null into
        // DrawableBuilder, which adds a 4dp corner radius.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new DrawableBuilder()
                .baseDrawable(Objects.requireNonNull((ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.bjy_base_bg_custom_dialog, null))))
                .cornerRadius(UtilsKt.getDp(4))
                .build());
    }

    /**
     * Both overrides return false, so the base class is told the dialog cannot be dismissed by an
     * outside touch or by cancel. Closing is left to the button listeners.
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleBar();
        binding = DialogCustomUserBinding.bind(view);

        // The secondary (navigate) button gets a 1dp gray outline and the positive button a solid
        // blue fill, both with 4dp corners.
        binding.navigateTv.setBackground(new DrawableBuilder()
                .cornerRadius(UtilsKt.getDp(4))
                .strokeWidth(UtilsKt.getDp(1))
                .strokeColor(0xFFDCDEE2)
                .build());

        binding.positiveTv.setBackground(new DrawableBuilder()
                .cornerRadius(UtilsKt.getDp(4))
                .solidColor(0xFF1E5EFF)
                .build());

        if (getArguments() != null) {
            // The key is the simple class name, "CustomUserDialog". Callers must store the model
            // under exactly that key, or nothing is filled in.
            Serializable serializable = getArguments().getSerializable(CustomUserDialog.class.getSimpleName());
            if (serializable instanceof CustomUserModel) {
                customUserModel = (CustomUserModel) serializable;
                // A local resource id wins. The URL is loaded through Glide only when the id is 0
                // and the URL starts with "http", which also matches "https". Otherwise the logo
                // from the layout stays.
                if (customUserModel.logoResId != 0) {
                    binding.logoIv.setImageResource(customUserModel.logoResId);
                } else if (!TextUtils.isEmpty(customUserModel.logoUrl) &&
                        customUserModel.logoUrl.startsWith("http")) {
                    Glide.with(view.getContext())
                            .load(customUserModel.logoUrl)
                            .into(binding.logoIv);
                }

                // Each empty or null text field leaves the text defined in the layout unchanged.
                if (!TextUtils.isEmpty(customUserModel.title)) {
                    binding.titleTv.setText(customUserModel.title);
                }
                if (!TextUtils.isEmpty(customUserModel.content)) {
                    binding.contentTv.setText(customUserModel.content);
                }
                if (!TextUtils.isEmpty(customUserModel.positiveText)) {
                    binding.positiveTv.setText(customUserModel.positiveText);
                }
                if (!TextUtils.isEmpty(customUserModel.navigateText)) {
                    binding.navigateTv.setText(customUserModel.navigateText);
                }
            }
        }

        // The forwarders are attached even when no model was found, so the buttons still report
        // clicks.
        binding.positiveTv.setOnClickListener(this::firePositiveClick);
        binding.navigateTv.setOnClickListener(this::fireNegativeClick);
    }

    public void setOnNegativeClickListener(View.OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setOnPositiveClickListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams windowParams) {
        // The window is dimmed by half behind a 320dp-wide, content-height dialog at the screen
        // center.
        windowParams.dimAmount = 0.5f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.width = UtilsKt.getDp(320);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
    }

    /**
     * Empty because all view setup happens in onViewCreated, where the binding is available.
     */
    @Override
    public void init(Bundle savedInstanceState, Bundle arguments) {

    }
}
