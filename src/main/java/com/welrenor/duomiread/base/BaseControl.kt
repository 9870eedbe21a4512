/*
 * Delegation base for presenter callbacks: each overridden MvpView method forwards unchanged to
 * the page view given at construction. A subclass therefore only adds its own callbacks and still
 * shows toasts and dialogs through that page.
 */
package com.welrenor.duomiread.base

import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.view.dialog.DialogHelper

/**
 * Presenter 回调的基类：MvpView 的方法都交给页面 view
 */
open class BaseControl(private val view: MvpView) : MvpView {

    override fun showToast(toast: String) = view.showToast(toast)

    override fun getDialog(): DialogHelper = view.getDialog()

    override fun showProgressDialog(msg: String) = view.showProgressDialog(msg)

    override fun showTipDialog(title: String?, contetn: String?, btn: String?) = view.showTipDialog(title, contetn, btn)

    override fun dismissProgressDialog() = view.dismissProgressDialog()
}
