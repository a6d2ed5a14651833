package com.baijiayun.liveuibase.toolbox.answerer

import com.baijiayun.livecore.models.LPAnswerModel

// Keeps only answer models that are not votes.
internal object NotVotedFilter : (LPAnswerModel) -> Boolean {
    /**
     * Usable directly as a predicate, as in answers.filter(NotVotedFilter).
     */
    override fun invoke(it: LPAnswerModel): Boolean = !it.isVote
}
