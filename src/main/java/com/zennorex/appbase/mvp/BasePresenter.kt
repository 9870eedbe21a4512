package com.zennorex.appbase.mvp

import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter 基类：请求加入 disposables，unSubscribe 时全部取消
 */
open class BasePresenter : MvpPresenter {

    protected val disposables = CompositeDisposable()

    override fun subscribe() {}

    /**
     * 取消进行中的请求；disposables 仍可使用，再次 subscribe 后的请求照常加入
     */
    override fun unSubscribe() {
        disposables.clear()
    }
}
