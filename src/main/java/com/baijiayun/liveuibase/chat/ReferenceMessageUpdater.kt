/*
 * Shows or hides the reference bar from a pair of the referenced message and its rendered content.
 * While a reference is shown, the private-chat start button is disabled. Clearing the reference
 * re-enables the button only if the user isn't individually forbidden and either chat isn't
 * globally forbidden or whispering to the teacher is allowed in forbid-all mode.
 */
package com.baijiayun.liveuibase.chat

import android.text.SpannableStringBuilder
import android.view.View
import com.baijiayun.livecore.models.LPMessageReferenceModel
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutMessageReferenceBinding

internal class ReferenceMessageUpdater(
    private val binding: BjyBaseLayoutMessageReferenceBinding,
    private val fragment: ChatPadFragment
) : Function1<Pair<LPMessageReferenceModel?, SpannableStringBuilder?>?, Unit> {

    override fun invoke(it: Pair<LPMessageReferenceModel?, SpannableStringBuilder?>?) {
        val reference = it?.first
        // A null pair and a pair with a null model both end up here.
        if (reference == null) {
            with(binding) {
                root.visibility = View.GONE
                fragment.binding.apply {
                    chatPrivateStart.isEnabled = !fragment.chatViewModel.isSelfForbidden &&
                        (!fragment.routerViewModel.liveRoom.chatVM.isChatForbidden || fragment.chatViewModel.canWhisperTeacherInForbidAllMode())
                }
            }
        } else {
            with(binding) {
                root.visibility = View.VISIBLE
                // A sender without a name shows empty text instead of "null".
                nameTv.text = reference.from?.name ?: ""
                contentTv.text = it?.second ?: ""
                fragment.binding.apply {
                    chatPrivateStart.isEnabled = false
                }
            }
        }
    }
}
