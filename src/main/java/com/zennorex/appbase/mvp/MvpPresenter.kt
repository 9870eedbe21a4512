package com.zennorex.appbase.mvp

/**
 * MVP 的 Presenter：页面 onResume 时 subscribe，离开时 unSubscribe
 */
interface MvpPresenter {

    fun subscribe()

    fun unSubscribe()
}
