/*
 * Pairs the chosen reference model with the fragment's rendered content for it, and passes the
 * pair to the router's referenceModel.
 */
package com.baijiayun.liveuibase.chat

import com.baijiayun.livecore.models.LPMessageReferenceModel

internal class ReferenceSelectionHandler(
    val viewModel: ChatViewModel,
    val fragment: ChatPadFragment
) : Function1<LPMessageReferenceModel, Unit> {

    override fun invoke(it: LPMessageReferenceModel) {
        viewModel.routerViewModel.referenceModel.setValue(it to fragment.getReferenceContent(it))
    }
}
