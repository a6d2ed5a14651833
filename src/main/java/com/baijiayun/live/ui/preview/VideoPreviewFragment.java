/*
 * Runs the screen shown before class starts. It binds the layout, wires three throttled controls
 * and starts the local camera preview once camera permission is granted. The start button asks the
 * live room to begin the class. The beauty and camera labels each open a settings dialog that is
 * built lazily and then reused. Each emission of the speak queue's active-user stream runs the
 * permission path again. On a grant, the shared shouldAttachVideo flag is set, which reveals the
 * camera container, and the recorder renders into that container.
 */
package com.baijiayun.live.ui.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.live.ui.R;
import com.baijiayun.live.ui.databinding.BjyFragmentVideoPreviewBinding;
import com.baijiayun.liveuibase.base.BasePadFragment;
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoPreviewFragment extends BasePadFragment {
    public static final Companion Companion = new Companion();
    /**
     * Holds a value only between onViewCreated and onDestroyView, so always read it through
     * getBinding.
     */
    private BjyFragmentVideoPreviewBinding _binding;
    /**
     * Each dialog is created on the first getter call, and later calls return that same instance,
     * so repeated clicks show one dialog object.
     */
    private final Lazy settingBeautyDialogFragmentLazy = LazyKt.lazy(SettingBeautyDialogFragmentInitializer.INSTANCE);
    private final Lazy settingCameraDialogFragmentLazy = LazyKt.lazy(SettingCameraDialogFragmentInitializer.INSTANCE);

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final VideoPreviewFragment newInstance() {
            // The bundle is empty, so no values are passed to the fragment.
            Bundle args = new Bundle();
            VideoPreviewFragment fragment = new VideoPreviewFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjy_fragment_video_preview;
    }

    private final BjyFragmentVideoPreviewBinding getBinding() {
        BjyFragmentVideoPreviewBinding bjyFragmentVideoPreviewBinding = this._binding;
        // Throws when called outside the view's lifetime, because _binding is null there.
        Intrinsics.checkNotNull(bjyFragmentVideoPreviewBinding);
        return bjyFragmentVideoPreviewBinding;
    }

    private final SettingBeautyDialogFragment getSettingBeautyDialogFragment() {
        return (SettingBeautyDialogFragment) this.settingBeautyDialogFragmentLazy.getValue();
    }

    private final SettingCameraDialogFragment getSettingCameraDialogFragment() {
        return (SettingCameraDialogFragment) this.settingCameraDialogFragmentLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the binding does not outlive the destroyed view.
        this._binding = null;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this._binding = BjyFragmentVideoPreviewBinding.bind(view);
        view.setOnTouchListener((v, event) -> consumeTouch(v, event));
        RxUtils.Companion companion = RxUtils.Companion;
        // throttleFirst(1, SECONDS) lets the first click through and drops any others in the next
        // second, so a double tap sends one class-start request. These click subscriptions are
        // disposed when the fragment itself reaches ON_DESTROY.
        Button button = getBinding().startClassBtn;
        ((ObservableSubscribeProxy) companion.clicks(button).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))).subscribe(it -> getRouterViewModel().getLiveRoom().requestClassStart());
        TextView textView = getBinding().beautyTv;
        ((ObservableSubscribeProxy) companion.clicks(textView).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))).subscribe(it -> showDialogFragment(getSettingBeautyDialogFragment()));
        // The active-user subscription that follows is tied to the view lifecycle instead. It
        // calls startLocalPreView on every emission, so the permission request can repeat.
        TextView textView2 = getBinding().cameraSettingTv;
        ((ObservableSubscribeProxy) companion.clicks(textView2).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))).subscribe(it -> showDialogFragment(getSettingCameraDialogFragment()));
        ((ObservableSubscribeProxy) getRouterViewModel().getLiveRoom().getSpeakQueueVM().getObservableOfActiveUsers().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))).subscribe(it -> startLocalPreView());
        // The container is shown only while the flag is true. Any other value hides it with GONE,
        // so it takes no layout space.
        getRouterViewModel().getShouldAttachVideo().observe(getViewLifecycleOwner(), isAttached -> {
            FrameLayout cameraView = getBinding().cameraView;
            cameraView.setVisibility(isAttached ? View.VISIBLE : View.GONE);
        });
        // The beauty label is made visible here, whatever state the layout gives it at first.
        getBinding().beautyTv.setVisibility(View.VISIBLE);
    }

    // Consumes every touch so it does not reach the views below this screen.
    private static final boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    // Asks for the camera permission and starts the local preview once it is granted.
    private final void startLocalPreView() {
        // The tips view is built for the camera permission, and the resulting observable emits a
        // Boolean that says whether the permission was granted.
        Observable permissionRequest = AppPermissions.newPermissions(getActivity()).request(PermissionTipBuilderFactory.createPermissionTipsView(getContext(), "android.permission.CAMERA"), "android.permission.CAMERA");
        ((ObservableSubscribeProxy) permissionRequest.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))).subscribe(granted -> {
            if ((Boolean) granted) {
                // The flag is set before the preview starts, so the observer registered in
                // onViewCreated makes the camera container visible before the recorder draws into
                // it.
                getRouterViewModel().getShouldAttachVideo().setValue(Boolean.TRUE);
                getRouterViewModel().getLiveRoom().getRecorder().startLocalPreview(getBinding().cameraView);
            } else {
                Context context = getContext();
                Resources resources;
                String message;
                // The message is read from resources only when a context is present. Otherwise it
                // stays null and the toast is built with those values.
                if (context != null && (resources = context.getResources()) != null) {
                    message = resources.getString(R.string.live_no_camera_mic_permission);
                } else {
                    message = null;
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
