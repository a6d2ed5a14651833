/*
 * Supplies a fresh answering-layout binding for an AdminAnswererWindow each time it is invoked as
 * a function.
 */
package com.baijiayun.liveuibase.toolbox.answerer

import android.view.View
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowAnsweringBinding

internal class AnsweringBindingProvider(private val window: AdminAnswererWindow)
    : () -> UibaseAnswererWindowAnsweringBinding {
    override fun invoke(): UibaseAnswererWindowAnsweringBinding {
        // The parent is null, so the root stays unattached until the caller adds it.
        return UibaseAnswererWindowAnsweringBinding.bind(
                View.inflate(window.context, R.layout.uibase_answerer_window_answering, null)
        )
    }
}
