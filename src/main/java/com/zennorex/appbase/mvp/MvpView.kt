package com.zennorex.appbase.mvp

import com.zennorex.appbase.view.dialog.DialogHelper

/**
 * MVP 的 View：Presenter 通过它提示用户
 */
interface MvpView {

    fun showToast(toast: String)

    fun getDialog(): DialogHelper

    fun showProgressDialog(msg: String)

    /**
     * @param title  标题
     * @param contetn 内容
     * @param btn 确定按钮内容
     */
    fun showTipDialog(title: String?, contetn: String?, btn: String?)

    fun dismissProgressDialog()
}
