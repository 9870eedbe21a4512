/*
 * Receives the novel detail for the current book and opens a whole-book purchase dialog with it.
 * The dialog's success callback updates ReadActivity directly. It shows a success dialog, hides
 * the buy and bookshelf buttons, clears and reloads the catalogue, and marks the book as purchased
 * and shelved. A failed request only shows a toast.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View
import android.widget.ImageView

import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.mvp.dialog.PurchaseWholeDialog

import io.reactivex.observers.DisposableObserver

class NovelDetailObserver(private val activity: ReadActivity) : DisposableObserver<NovelDetailBean>() {
    override fun onNext(value: NovelDetailBean) {
        // mAccountBean must already be set. ReadActivityControl.showAccountInfo stores it before
        // requesting the novel detail.
        activity.mDialog = PurchaseWholeDialog(activity, value, activity.mAccountBean!!) {
            activity.dialogHelper?.showBuySuccessDialog()
            activity.findViewById<ImageView>(R.id.readBuy).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.bookshelfIv).visibility = View.GONE
            // The adapter is emptied before getCatlog runs, so the old catalogue entries are
            // dropped before the catalogue is fetched again.
            activity.adapter?.setNewData(null)
            activity.readFragment?.getCatlog()
            activity.mCollBook?.purchaseState = true
            activity.mCollBook?.isShelves=true
        }
        // The dialog is kept in activity.mDialog, so the activity holds a reference to it after it
        // is shown.
        activity.mDialog!!.show()
    }

    override fun onError(e: Throwable) {
        activity.showToast("获取书籍信息失败，请重试")
    }

    override fun onComplete() {

    }
}
