/*
 * Takes a phone number and an SMS code and asks UserPresenter to bind them, closing on success.
 * The code button starts a countdown before the request goes out, and a send failure cancels that
 * countdown so the button can be used again. Each button is tied through observer to the fields it
 * depends on.
 */
package com.welrenor.duomiread.mvp.mine.editinfo

import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.CountDownUtil
import kotlinx.android.synthetic.main.bind_phone_activity.*

/**
 * 绑定手机号：短信验证码验证后绑定到当前账号
 */
class BindPhoneActivity : BaseActivity(), View.OnClickListener {

    private var countDownUtil: CountDownUtil? = null

    private val presenter = UserPresenter(object : UserControl(this) {
        override fun sendMobileCodeFail() {
            countDownUtil?.cancelCount()
        }

        override fun bindPhoneSuccess() {
            finish()
        }
    })

    override fun getPresenter(): MvpPresenter? = presenter

    override fun setViewId(): Int = R.layout.bind_phone_activity

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("绑定手机号")
        toolbar.addOnBackListener { onBackPressed() }
        ViewUtils.setOnClickListeners(this, getAuthCode, bindTv)
        bindTv.observer(phoneEt, authCodeEt)
        getAuthCode.observer(phoneEt)
    }

    override fun onClick(v: View?) {
        when (v) {
            getAuthCode -> {
                // Runs 60000 ms in 1000 ms ticks, so sixty one-second steps; each tap replaces the
                // stored CountDownUtil reference.
                countDownUtil = CountDownUtil(getAuthCode, 60000, 1000)
                countDownUtil?.start()
                presenter.sendMobileCode(phoneEt.textEx)
            }
            bindTv -> presenter.bindingWeOrPhone(phoneEt.textEx, "1", authCodeEt.text.toString())
        }
    }
}
