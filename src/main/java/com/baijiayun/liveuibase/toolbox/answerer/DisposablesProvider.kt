/*
 * Supplies a new, empty CompositeDisposable on each call rather than one shared instance.
 */
package com.baijiayun.liveuibase.toolbox.answerer

import io.reactivex.disposables.CompositeDisposable

internal object DisposablesProvider : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
