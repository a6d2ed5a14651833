/*
 * Builds a new camera settings dialog each time it is invoked, so a lazy holder can create the
 * dialog on first use.
 */
package com.baijiayun.live.ui.preview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SettingCameraDialogFragmentInitializer extends Lambda<SettingCameraDialogFragment> implements Function0<SettingCameraDialogFragment> {
    public static final SettingCameraDialogFragmentInitializer INSTANCE = new SettingCameraDialogFragmentInitializer();

    public SettingCameraDialogFragmentInitializer() {
        // The 0 is the function's arity, which matches the no-argument invoke of Function0.
        super(0);
    }

    @Override
    @NotNull
    public final SettingCameraDialogFragment invoke() {
        return SettingCameraDialogFragment.Companion.newInstance();
    }
}
