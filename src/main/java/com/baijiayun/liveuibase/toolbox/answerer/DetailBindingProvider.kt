/*
 * Each invoke call inflates and binds a new detail layout using the window's context.
 */
package com.baijiayun.liveuibase.toolbox.answerer

import android.view.View
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowDetailBinding

internal class DetailBindingProvider(private val window: AdminAnswererWindow)
    : () -> UibaseAnswererWindowDetailBinding {
    override fun invoke(): UibaseAnswererWindowDetailBinding {
        // No parent is passed, so the returned root is not attached to anything.
        return UibaseAnswererWindowDetailBinding.bind(
                View.inflate(window.context, R.layout.uibase_answerer_window_detail, null)
        )
    }
}
