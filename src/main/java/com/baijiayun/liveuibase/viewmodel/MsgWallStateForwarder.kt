/*
 * Passes each message model it is invoked with, unchanged, into the router view model's
 * actionMsgWallState value.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPMessageModel

class MsgWallStateForwarder(private val thisWith: RouterViewModel): (LPMessageModel) -> Unit {
    override fun invoke(model: LPMessageModel) {
        thisWith.actionMsgWallState.setValue(model)
    }
}
