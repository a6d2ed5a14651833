/*
 * Supplies a new ErrorFragmentModel on each call, as a no-argument Kotlin function that
 * LiveShowErrorFragment passes to BaseViewModelFactory.
 */
package com.baijiayun.liveshow.ui.error;

import com.baijiayun.liveuibase.error.ErrorFragmentModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the {@link ErrorFragmentModel} used by {@link LiveShowErrorFragment}.
 */
public final class ErrorModelProvider extends Lambda<ErrorFragmentModel> implements Function0<ErrorFragmentModel> {
    public static final ErrorModelProvider INSTANCE = new ErrorModelProvider();

    public ErrorModelProvider() {
        // Arity zero matches Function0.
        super(0);
    }

    @NotNull
    @Override
    public final ErrorFragmentModel invoke() {
        return new ErrorFragmentModel();
    }
}
