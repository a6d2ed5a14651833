/*
 * Factory for the situation-layout binding, inflated anew with the window's context whenever it is
 * invoked.
 */
package com.baijiayun.liveuibase.toolbox.answerer

import android.view.View
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowSituationBinding

internal class SituationBindingProvider(private val window: AdminAnswererWindow)
    : () -> BjyBaseAnswerWindowSituationBinding {
    override fun invoke(): BjyBaseAnswerWindowSituationBinding {
        // The root is inflated without a parent, which leaves attaching it to the caller.
        return BjyBaseAnswerWindowSituationBinding.bind(
                View.inflate(window.context, R.layout.bjy_base_answer_window_situation, null)
        )
    }
}
