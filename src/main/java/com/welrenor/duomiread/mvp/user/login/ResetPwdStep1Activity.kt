/*
 * Runs the first step of a password reset. The user enters a phone number and an SMS code, and a
 * successful check opens ResetPwdStep2Activity with both values. Requesting a code starts a
 * 60-second countdown on the get-code button and asks UserPresenter to send the code. A failed
 * send cancels that countdown. The countdown outlives the screen: onDestroy saves the remaining
 * time and the closing time in SPUtils, and initData resumes from them and then clears them.
 */
package com.welrenor.duomiread.mvp.user.login

import android.content.Intent
import android.support.v7.widget.AppCompatEditText
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.CountDownUtil
import com.welrenor.duomiread.widget.ObserverButton
import com.welrenor.duomiread.widget.XEditText

class ResetPwdStep1Activity : BaseActivity(), View.OnClickListener {


    /**
     * The presenter reports back through these UserControl callbacks. countDownUtil may still be
     * null when sendMobileCodeFail runs, and ?.let then skips the cancel.
     */
    private val presenter: UserPresenter =
            UserPresenter(object : UserControl(this) {
                override fun sendMobileCodeFail() {
                    countDownUtil?.let {
                        it.cancelCount()
                    }
                }

                override fun verifiSuccess() {
                    // ResetPwdStep2Activity reads back the "phone" and "code" extras under these
                    // same keys.
                    startActivity(Intent(this@ResetPwdStep1Activity, ResetPwdStep2Activity::class.java).apply {
                        putExtra("phone", findViewById<XEditText>(R.id.phoneEt).textEx)
                        putExtra("code", findViewById<AppCompatEditText>(R.id.authCodeEt).text.toString())
                    })
                }
            })

    override fun getPresenter(): MvpPresenter? = presenter

    private var countDownUtil: CountDownUtil? = null
    override fun initData() {
        super.initData()

        // Both keys hold 0 unless onDestroy saved a running countdown. With 0, sinceClose is the
        // whole current time and needCountDown is negative, so no countdown starts.
        var countMills = SPUtils.getLong("reset_current_millisin_future")
        val closeTimes = SPUtils.getLong("reset_close_system_time_millis")


        var sinceClose = System.currentTimeMillis() - closeTimes

        // Example: 40000 ms were left when the screen closed 15000 ms ago, so 25000 ms remain and
        // the button resumes counting from there.
        val needCountDown = countMills - sinceClose

        if (needCountDown > 0) {
            countDownUtil = CountDownUtil(findViewById<ObserverButton>(R.id.getAuthCode), needCountDown, 1000)
            countDownUtil?.let {
                it.start()
            }
        }
        // Clearing the keys stops a later opening from resuming the same countdown again.
        SPUtils.putLong("reset_current_millisin_future", 0L)
        SPUtils.putLong("reset_close_system_time_millis", 0L)



        findViewById<CommonToolBar>(R.id.toolbar).let {
            it.setStatusBarFontDark(this)
            it.addOnBackListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }

            })
        }

        ViewUtils.setOnClickListeners(this, findViewById<ObserverButton>(R.id.getAuthCode),
                findViewById<ObserverButton>(R.id.nextTv))

        findViewById<ObserverButton>(R.id.nextTv).observer(
                arrayOf(findViewById<XEditText>(R.id.phoneEt),
                        findViewById<AppCompatEditText>(R.id.authCodeEt)))
        findViewById<ObserverButton>(R.id.getAuthCode).observer(
                arrayOf(findViewById<XEditText>(R.id.phoneEt)))

        findViewById<AppCompatEditText>(R.id.authCodeEt).requestFocus()

        findViewById<XEditText>(R.id.phoneEt).setTextEx(AccountHelper.getUser().mobile)

    }


    override fun onDestroy() {
        if (countDownUtil != null) {
            // Remaining time is saved only while the get-code button is disabled. The closing time
            // lets initData subtract the time spent away.
            if (!findViewById<ObserverButton>(R.id.getAuthCode).isEnabled) {
                val countMills = countDownUtil?.currentMillisInFuture!!
                SPUtils.putLong("reset_current_millisin_future", countMills)
                SPUtils.putLong("reset_close_system_time_millis", System.currentTimeMillis())
            }
        }
        super.onDestroy()
    }

    override fun setViewId(): Int = R.layout.resetpwd_step1_activity
    override fun onClick(v: View?) {
        when (v) {
            findViewById<ObserverButton>(R.id.getAuthCode) -> {
                // Each click replaces countDownUtil with a new 60-second countdown that ticks
                // every second, started before the send request.
                countDownUtil = CountDownUtil(findViewById<ObserverButton>(R.id.getAuthCode), 60000, 1000)
                countDownUtil?.let {
                    it.start()
                }
                presenter.sendMobileCode(findViewById<XEditText>(R.id.phoneEt).text.toString())
            }
            // The phone and code checked here are the same ones that verifiSuccess later forwards
            // to step two.
            findViewById<ObserverButton>(R.id.nextTv) -> presenter.verificationCode(findViewById<XEditText>(R.id.phoneEt).textEx,
                    findViewById<AppCompatEditText>(R.id.authCodeEt).text.toString())
        }
    }
}
