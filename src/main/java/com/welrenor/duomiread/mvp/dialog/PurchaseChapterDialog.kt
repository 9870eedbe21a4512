/*
 * Bottom sheet for buying chapters. onCreate stretches the window to the display width, pins it to
 * the bottom, and makes bookCouponFl and shubiFl mutually exclusive through their selected state.
 * purchaseWhole sends a whole-book purchase request on the io scheduler and handles the reply on
 * the main thread: success dismisses and runs the listener, and failure dismisses and shows a
 * toast. The subscription is kept in disposeable, so dismiss can cancel a request that is still in
 * flight.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.PurchaseWholeRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class PurchaseChapterDialog(private val activity: Activity, bean: BatchUnlockInfoBean?, accountInfoBean: ArrayList<BookChapterBean>?, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {
    private var unlockInfoBean: BatchUnlockInfoBean? = bean
    private var mUnLockChapterBean: ArrayList<BookChapterBean>? = accountInfoBean
    private var listener: (() -> Unit)? = listener
    private var disposeable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bookdetail_buy_dialog_layout_new)
        // With a null chapter list or null unlock info, it shows a toast and returns before sizing
        // the window or wiring any click listener.
        if (mUnLockChapterBean == null || unlockInfoBean == null) {
            ToastTools.showToast("账户信息获取失败，请重试")
            return
        }
        val wm = activity.windowManager
        val d = wm.defaultDisplay
        val p = window!!.attributes
        // Uses the full display width in pixels, so the sheet spans edge to edge.
        p.width = d.width
        p.gravity = Gravity.BOTTOM
        // The attributes are reassigned because the window only applies edited layout params when
        // they are set back.
        window!!.attributes = p

        findViewById<FrameLayout>(R.id.bookCouponFl)!!.setOnClickListener {
            // Selecting one pane clears the other, so at most one is selected at a time.
            findViewById<FrameLayout>(R.id.bookCouponFl)!!.isSelected = true
            findViewById<FrameLayout>(R.id.shubiFl)!!.isSelected = false
        }
        findViewById<FrameLayout>(R.id.shubiFl)!!.setOnClickListener {
            findViewById<FrameLayout>(R.id.shubiFl)!!.isSelected = true
            findViewById<FrameLayout>(R.id.bookCouponFl)!!.isSelected = false
        }
        findViewById<ImageView>(R.id.downIv)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 整本购买
     *
     * @param novelId
     * @param typeId
     */
    private fun purchaseWhole(novelId: String, typeId: String) {
        disposeable = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .purchaseWhole(PurchaseWholeRequest(novelId.toString(), typeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(s: String) {
                        // Dismissing first also disposes this subscription; the listener runs
                        // afterwards, with the dialog already closed.
                        dismiss()
                        listener?.invoke()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // A failure closes the dialog too, but the listener is not called.
                        dismiss()
                        ToastTools.showToast("购买失败，请重试")
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss and cancels a pending purchase, so its callbacks do not fire on
        // a closed dialog. It is null until a purchase starts.
        disposeable?.dispose()
    }
}
