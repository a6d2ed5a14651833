package com.baijiayun.liveuibase.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A view model of a live-room screen: it subscribes to the room in subscribe() and keeps the
 * subscriptions in compositeDisposable; showToastMessage carries the string resource of a toast the
 * screen is to show.
 */
open class BaseViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()
    val showToastMessage = MutableLiveData<Int>()

    open fun subscribe() {}

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
