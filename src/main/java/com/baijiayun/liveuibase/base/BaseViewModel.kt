package com.baijiayun.liveuibase.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A screen's view model over the room: subscribe starts its subscriptions, which end with it.
 */
abstract class BaseViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()

    abstract fun subscribe()

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
