/*
 * Lets a user type free-text feedback and send it to the server. initData sets up the toolbar, a
 * live character counter and the submit button. A tap on submit sends only when the user is logged
 * in; feedBack then posts the typed text through UserApi on an IO thread and handles the reply on
 * the main thread. Success shows a toast and leaves the screen, while a failure keeps the screen
 * open and shows a message.
 */
package com.welrenor.duomiread.mvp.mine.help

import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.FeedBackRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.widget.ObserverButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class FeedbackActivity: BaseActivity() {
    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int {
        return R.layout.feedback_activity
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@FeedbackActivity)
            setTitleContent("反馈")
            setMoreResource(R.mipmap.feedback_close)
            addOnBackListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
            // The close action differs from the back arrow only by first asking AppManager to
            // finish HelpActivity, then going back.
            addOnMoreListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppManager.getAppManager().finishActivity(HelpActivity::class.java)
                    onBackPressed()
                }
            })
        }
        // Only the presence of the FromSearch extra matters; its value is never read, and it only
        // swaps the input hint.
        if (intent.hasExtra("FromSearch")) {
            findViewById<AppCompatEditText>(R.id.feddbackEt).hint = "告诉我们您想看的小说名，作者名或主角名~"
        }
        findViewById<AppCompatEditText>(R.id.feddbackEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Rewrites the counter on every edit with the current length, so typing "abc" shows
            // "3/300".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.numTv).setText("" + s?.length + "/300")
            }

        })
        findViewById<ObserverButton>(R.id.feedbackTv).observer(findViewById<AppCompatEditText>(R.id.feddbackEt))
        findViewById<ObserverButton>(R.id.feedbackTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A logged-out tap sends nothing: it shows a toast and opens LoginActivity, and
                // the user must tap again after returning.
                if (AccountHelper.isLogin()) {
                    feedBack()
                } else {
                    showToast("您还没有登录，请先登录")
                    nextActivity(LoginActivity::class.java)
                }
            }
        })
    }

    private fun feedBack() {
        RetrofitUtil.getInstance()
            .getProxy(UserApi::class.java)
            .feedBack(FeedBackRequest(findViewById<AppCompatEditText>(R.id.feddbackEt).text.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onComplete() {
                }

                override fun onNext(bean: String) {
                    showToast("提交成功")
                    onBackPressed()
                }

                // ApiException carries a server message that is shown as is; any other failure,
                // such as a network error, gets a generic retry toast.
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        showToast(e.getMsg())
                    } else {
                        showToast("服务超时，请重试")
                    }
                }

            })
    }
}
