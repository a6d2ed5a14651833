package com.baijiayun.liveuibase.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.uber.autodispose.ScopeProvider
import io.reactivex.CompletableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject

/**
 * A view model of the live UI: its subscriptions (compositeDisposable, or AutoDispose with this as
 * scope) end when it is cleared; toasts it wants shown go out as string ids.
 */
open class BaseViewModel : ViewModel(), ScopeProvider {
    val compositeDisposable = CompositeDisposable()
    val showToastMessage = MutableLiveData<Int>()
    private val cleared = CompletableSubject.create()

    open fun subscribe() {}

    override fun requestScope(): CompletableSource = cleared

    public override fun onCleared() {
        compositeDisposable.dispose()
        cleared.onComplete()
    }
}
