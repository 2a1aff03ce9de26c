package com.welreno.ydlcommon.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A presenter that holds its view and a model made by [createModel], and keeps the requests it
 * starts ([addDisposable]).
 */
abstract class RxPresenter<V, M>(protected val view: V) {

    protected val model: M by lazy { createModel() }

    private val disposables = CompositeDisposable()

    abstract fun createModel(): M

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
