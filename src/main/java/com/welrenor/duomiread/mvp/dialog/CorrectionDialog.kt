/*
 * Collects a free-text error report and sends it as feedback over the network. A submit tap is
 * first checked for blank input, then submit starts the request on an IO thread and handles the
 * reply on the main thread. The subscription is kept in disposeable so that dismiss can cancel it,
 * and the listener runs only after a successful reply.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.FeedBackRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_correction.*

/**
 * 纠错：把用户写下的错字说明作为反馈提交，提交成功后关闭并回调 listener
 */
class CorrectionDialog(activity: Activity, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {
    private var listener: (() -> Unit)? = listener
    private var disposeable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_correction)
        closeIv.setOnClickListener { dismiss() }
        submitBtn.setOnClickListener {
            // isNullOrBlank rejects empty or whitespace-only text, so no request is sent for it.
            if (contentEt.text.isNullOrBlank()) {
                ToastTools.showToast("请描述错误内容")
            } else {
                submit(contentEt.text.toString())
            }
        }
    }

    private fun submit(text: String) {
        // Each call stores its subscription here, replacing any earlier one, and dismiss cancels
        // whatever is stored.
        disposeable = RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .feedBack(FeedBackRequest(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(s: String) {
                        ToastTools.showToast("感谢纠错，我们会尽快处理")
                        dismiss()
                        listener?.invoke()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // On failure the dialog stays open with the typed text kept, so the user
                        // can tap submit again.
                        ToastTools.showToast("提交失败，请重试")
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
