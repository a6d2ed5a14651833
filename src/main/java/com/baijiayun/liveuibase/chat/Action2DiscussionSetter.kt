/*
 * A callback that passes true to q on the router view model's action2Discussion.
 */
package com.baijiayun.liveuibase.chat

internal class Action2DiscussionSetter(
    private val fragment: ChatPadFragment
) : Function0<Unit> {

    override fun invoke() {
        fragment.run {
            routerViewModel.action2Discussion.q(true)
        }
    }
}
