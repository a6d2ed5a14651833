/*
 * Acts as a factory function that returns a newly inflated question-layout binding on every call.
 */
package com.baijiayun.liveuibase.toolbox.answerer

import android.view.View
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowQuestionBinding

internal class QuestionBindingProvider(private val window: AdminAnswererWindow)
    : () -> UibaseAnswererWindowQuestionBinding {
    override fun invoke(): UibaseAnswererWindowQuestionBinding {
        // bind wraps the inflated root, which has no parent yet.
        return UibaseAnswererWindowQuestionBinding.bind(
                View.inflate(window.context, R.layout.uibase_answerer_window_question, null)
        )
    }
}
