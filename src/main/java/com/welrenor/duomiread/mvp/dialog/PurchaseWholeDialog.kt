/*
 * Shows a book's whole-book price and the account's coin balance, and buys the whole book with
 * coins on request. A buy tap disables the button, sends the purchase on an IO thread and handles
 * the reply on the main thread. Success closes the dialog and then runs the listener; failure
 * enables the button again and shows a message. dismiss also cancels a pending request through the
 * stored disposable.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.PurchaseWholeRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_purchase_whole.*

/**
 * 全本购买：显示全本价格和书币余额，用书币买下整本书，成功后关闭并回调 listener
 */
class PurchaseWholeDialog(activity: Activity, private val detail: NovelDetailBean?, private val account: AccountInfoBean, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {
    private var listener: (() -> Unit)? = listener
    private var disposeable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_whole)
        nameTv.text = detail?.novelName
        // A null detail or a null totalMoney shows 0 as the price.
        priceTv.text = "全本价格：${detail?.totalMoney ?: 0}书币"
        balanceTv.text = "书币余额：${account.bookCoin}"
        closeIv.setOnClickListener { dismiss() }
        buyBtn.setOnClickListener { purchaseWhole() }
    }

    private fun purchaseWhole() {
        // Disabling the button first stops a second tap from sending another purchase while one is
        // pending; onError turns it back on.
        buyBtn.isEnabled = false
        disposeable = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .purchaseWhole(PurchaseWholeRequest(detail?.novelId, CommonConstants.BOOKCOIN))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(s: String) {
                        dismiss()
                        listener?.invoke()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        buyBtn.isEnabled = true
                        // An ApiException carries a server message, which is shown as is; any
                        // other error gets the generic retry text.
                        ToastTools.showToast(if (e is ApiException) e.msg else "购买失败，请重试")
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun dismiss() {
        super.dismiss()
        disposeable?.dispose()
    }
}
