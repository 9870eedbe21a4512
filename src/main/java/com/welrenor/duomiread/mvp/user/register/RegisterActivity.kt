/*
 * Registration screen where the user asks for a verification code for a phone number and then
 * registers with that number and code, through UserPresenter and the UserControl callbacks
 * declared inline. The countdown on the get-code button outlives the screen. onDestroy saves the
 * remaining milliseconds and the closing time to SPUtils. initData subtracts the time since
 * closing and resumes the countdown if any is left, then zeroes both keys. A successful
 * registration finishes this screen and both login screens before opening MainActivity.
 */
package com.welrenor.duomiread.mvp.user.register

import android.view.View

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.KeyboardUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.agreement.AgreementActivity
import com.welrenor.duomiread.mvp.user.login.AccountLoginActivity
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.CountDownUtil
import kotlinx.android.synthetic.main.register_activity.*

class RegisterActivity : BaseActivity(), View.OnClickListener{


    private var presenter = UserPresenter(object : UserControl(this) {
        override fun wrongPhone() {

        }


        // The countdown is started in onClick before the code request is sent, so a failed request
        // cancels it and makes the button usable again before focusing the phone field.
        override fun sendMobileCodeFail() {
            countDownUtil?.cancelCount()
            KeyboardUtils.showSoftInput(context, phoneEt, 2000)
        }


        // Finishing the login screens keeps them from staying behind MainActivity once the user is
        // registered.
        override fun registerSuccess() {
            AppManager.getAppManager().finishActivity(RegisterActivity::class.java)
            AppManager.getAppManager().finishActivity(LoginActivity::class.java)
            AppManager.getAppManager().finishActivity(AccountLoginActivity::class.java)
            nextActivity(MainActivity::class.java)
        }
    })



    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.register_activity
    }
    // The presenter callbacks read this field only when they run, so it can be declared after the
    // presenter.
    private var countDownUtil: CountDownUtil? = null

    override fun initData() {
        super.initData()
        // Example: 40000 ms were left when the screen closed 15000 ms ago, so the countdown
        // resumes with 25000 ms; had it closed 50000 ms ago the result would be -10000 and no
        // countdown starts.
        val needCountDown = SPUtils.getLong("register_current_millisin_future") - (System.currentTimeMillis() - SPUtils.getLong("register_close_system_time_millis"))
        if (needCountDown > 0) {
            countDownUtil = CountDownUtil(getAuthCode, needCountDown, 1000)
            countDownUtil?.start()
        }
        // Zeroing makes the saved values count once: with both at 0 the next open computes 0 -
        // now, which is negative, so no countdown starts unless onDestroy saved a new one.
        SPUtils.putLong("register_current_millisin_future", 0)
        SPUtils.putLong("register_close_system_time_millis", 0)

        toolbar.moreTitleContent = toolbar.resources.getString(R.string.exist_login)
        toolbar.setStatusBarFontDark(this)
        toolbar.moreColor = toolbar.resources.getColor(R.color.normal_color)
        toolbar.addOnBackListener { onBackPressed() }
        toolbar.addOnMoreListener { onBackPressed() }

        // Taps on these three views all arrive in onClick below.
        ViewUtils.setOnClickListeners(this, getAuthCode, registerTv, protocolLogin)

        registerTv.observer(phoneEt, authCodeEt)
        getAuthCode.observer(phoneEt)
    }

    override fun onDestroy() {
        // The progress is saved only while a countdown exists and the button is still disabled,
        // meaning it is counting; currentMillisInFuture holds the remaining time from its last
        // tick.
        if (countDownUtil != null && !getAuthCode.isEnabled) {
            SPUtils.putLong("register_current_millisin_future", countDownUtil?.currentMillisInFuture!!)
            SPUtils.putLong("register_close_system_time_millis", System.currentTimeMillis())
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when(v){
            getAuthCode ->{
                // Each tap builds a new 60000 ms timer that ticks every 1000 ms, and the timer
                // starts before the request is made.
                countDownUtil = CountDownUtil(getAuthCode,60000,1000)
                countDownUtil?.start()
                presenter.sendMobileCode(phoneEt.textEx)
            }
            registerTv ->{
                presenter.register(phoneEt.textEx,authCodeEt.text.toString())
            }
            protocolLogin->{
                nextActivity(AgreementActivity::class.java)
            }

        }
    }

}
