/*
 * Passes each lottery command model it is invoked with, unchanged, into the router view model's
 * actionCommandLotteryStart value.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPCommandLotteryModel

class LotteryStartForwarder(private val thisWith: RouterViewModel): (LPCommandLotteryModel) -> Unit {
    override fun invoke(model: LPCommandLotteryModel) {
        thisWith.actionCommandLotteryStart.setValue(model)
    }
}
