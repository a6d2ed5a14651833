package com.baijiayun.liveuibase.toolbox.questionanswer

/**
 * The bits of a Q&A question's status.
 */
enum class QuestionStatus(val status: Int) {
    QuestionPublished(1)
}
