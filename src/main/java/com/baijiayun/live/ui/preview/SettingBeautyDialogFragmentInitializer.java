/*
 * Builds a new beauty settings dialog each time it is invoked, so a lazy holder can create the
 * dialog on first use.
 */
package com.baijiayun.live.ui.preview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SettingBeautyDialogFragmentInitializer extends Lambda<SettingBeautyDialogFragment> implements Function0<SettingBeautyDialogFragment> {
    public static final SettingBeautyDialogFragmentInitializer INSTANCE = new SettingBeautyDialogFragmentInitializer();

    public SettingBeautyDialogFragmentInitializer() {
        // The 0 is the function's arity, which matches the no-argument invoke of Function0.
        super(0);
    }

    @Override
    @NotNull
    public final SettingBeautyDialogFragment invoke() {
        return SettingBeautyDialogFragment.Companion.newInstance();
    }
}
