/*
 * Raises the new-Q&A flags on a question-send event, choosing by current user and question status.
 * Only the first matching branch runs, in order: admin, published bit, own question.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPQuestionSendModel
import com.baijiayun.liveuibase.toolbox.questionanswer.QuestionStatus
import com.baijiayun.liveuibase.utils.isAdmin

class QuestionSendHandler(private val thisWith: RouterViewModel, private val liveRoomViewModel:LiveRoomViewModel) : (LPQuestionSendModel) -> Unit {
    override fun invoke(model: LPQuestionSendModel) {
        when {
            // Admins are flagged for any question, so hasNewQaPublished is never set for them
            // here.
            thisWith.liveRoom.isAdmin -> {
                liveRoomViewModel.routerViewModel.hasNewQa.setValue(true)
            }
            // Parsed as (status and published bit) != 0, so any status carrying that bit matches,
            // whatever else is set.
            model.status and QuestionStatus.QuestionPublished.status != 0 -> {
                liveRoomViewModel.routerViewModel.hasNewQaPublished.setValue(true)
                liveRoomViewModel.routerViewModel.hasNewQa.setValue(true)
            }
            // Unpublished questions flag only their sender; other users see no change.
            model.from.number == thisWith.liveRoom.currentUser.number -> {
                liveRoomViewModel.routerViewModel.hasNewQa.setValue(true)
            }
        }
    }

}
