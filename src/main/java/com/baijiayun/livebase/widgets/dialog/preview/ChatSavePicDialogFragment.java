/*
 * Shows a bottom-anchored dialog with a save button and a cancel button for a single picture URL
 * given to the constructor. The URL is written into the saved state and read back in onCreate.
 * When the framework recreates the fragment with the no-argument constructor, the URL is restored
 * before the base class sees the state. Save starts the gallery save and closes the dialog when
 * that observable emits. Both a repeated save click and onDestroy dispose any save still running.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.LiveBaseUtils;

import androidx.core.content.ContextCompat;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 保存图片弹框，含取消与保存
 */
public final class ChatSavePicDialogFragment extends BaseDialogFragment {


    @Override
    public int getContentBackgroundColor() {
        return ContextCompat.getColor(contextReference, R.color.base_transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjy_dialog_chat_save_pic;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        hideTitleBar();
        $.id(R.id.dialog_save_pic).clicked(v -> {
            // Disposing first means repeated taps never leave two saves running at once.
            RxUtils.Companion.dispose(savePictureDisposable);
            // The dialog closes only after the save observable emits an item. Until then it stays
            // open.
            savePictureDisposable = LiveBaseUtils.savePictureToGallery(getActivity(), pictureUrl).subscribe(object -> {
                RxUtils.Companion.dispose(savePictureDisposable);
                dismissAllowingStateLoss();
            });
        });
        $.id(R.id.dialog_save_pic_cancel).clicked(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onDestroy() {
        RxUtils.Companion.dispose(savePictureDisposable);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restored before super.onCreate. If the key is absent, the current value is kept as the
        // default.
        if (savedInstanceState != null) {
            pictureUrl = savedInstanceState.getString(KEY_PICTURE_URL, pictureUrl);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PICTURE_URL, pictureUrl);
    }

    private static final String KEY_PICTURE_URL = "picture_url";
    /**
     * Non-null by construction: both constructors assign it, and the restore step falls back to
     * the current value.
     */
    private @NotNull String pictureUrl;
    @Nullable
    private Disposable savePictureDisposable;

    @Override
    public void setWindowParams(@NotNull WindowManager.LayoutParams windowParams) {
        int screenWidth = DisplayUtils.getScreenWidthPixels(contextReference);
        int screenHeight = DisplayUtils.getScreenHeightPixels(contextReference);
        //宽或者高取两者最小值的模式限制对话框大小
        windowParams.width = Math.min(screenHeight, screenWidth);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is anchored at the bottom center with no offset and slides with the
        // send-message dialog animation style.
        windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.windowAnimations = R.style.BJYLiveBaseSendMsgDialogAnim;
    }

    /**
     * The framework uses this constructor on recreation. The empty URL it sets is replaced in
     * onCreate from the saved state.
     */
    public ChatSavePicDialogFragment() {
        super();
        this.pictureUrl = "";
    }

    /**
     * The picture URL is required and kept across recreation for the dialog's whole life.
     */
    public ChatSavePicDialogFragment(@NotNull String pictureUrl) {
        super();
        this.pictureUrl = pictureUrl;
    }

}
