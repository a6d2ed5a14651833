/*
 * Passes each answer model it is invoked with, unchanged, into the router view model's answerStart
 * value.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPAnswerModel

class AnswerStartForwarder(private val thisWith: RouterViewModel): (LPAnswerModel) -> Unit {
        override fun invoke(model: LPAnswerModel) {
            thisWith.answerStart.setValue(model)
        }
}
