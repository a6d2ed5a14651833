/*
 * Passes each roll-call result model it is invoked with, unchanged, into the router view model's
 * actionRollCallResult value.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPRoomRollCallResultModel

class RollCallResultForwarder(private val thisWith: RouterViewModel): (LPRoomRollCallResultModel) -> Unit {
    override fun invoke(model: LPRoomRollCallResultModel) {
        thisWith.actionRollCallResult.setValue(model)
    }
}
