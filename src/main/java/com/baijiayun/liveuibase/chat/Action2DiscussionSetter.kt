/*
 * A callback that sets the router view model's action2Discussion to true.
 */
package com.baijiayun.liveuibase.chat

internal class Action2DiscussionSetter(
    private val fragment: ChatPadFragment
) : Function0<Unit> {

    override fun invoke() {
        fragment.run {
            routerViewModel.action2Discussion.setValue(true)
        }
    }
}
