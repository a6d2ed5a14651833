package com.baijiayun.liveuibase.ascamera.error

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the error page shows (its title and content) and what its positive button does.
 */
class ErrorViewModel : ViewModel() {
    val title = MutableLiveData("")
    val content = MutableLiveData("")
    var handlerWay = ErrorFragment.ErrorType.ERROR_HANDLE_NOTHING
}
