package com.baijiayun.liveuibase.error

import androidx.lifecycle.ViewModel

/**
 * What the room's error page shows: its title, whether to offer support, and how the error is
 * handled (what its button does).
 */
class ErrorFragmentModel : ViewModel() {
    enum class HandlerWay {
        ERROR_HANDLE_REENTER, ERROR_HANDLE_CONFLICT, ERROR_HANDLE_RECONNECT, ERROR_HANDLE_FINISH, ERROR_HANDLE_NOTHING
    }

    var title = ""
    var shouldShowTechContact = false
    var handlerWay = HandlerWay.ERROR_HANDLE_NOTHING

    fun init(handlerWay: HandlerWay, title: String, shouldShowTechContact: Boolean) {
        this.handlerWay = handlerWay
        this.title = title
        this.shouldShowTechContact = shouldShowTechContact
    }
}
