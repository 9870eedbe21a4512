/*
 * Final step of a phone change. The new number arrives as an extra and is shown read-only, a code
 * is sent to it, and mobileChange submits the old number, the new number and the code. On success
 * the cached user gets the new number and is saved through AccountHelper, and both this screen and
 * ChangePhone1Activity close. A number already bound to another account gets a tip dialog.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.CountDownUtil
import com.welrenor.duomiread.utils.ResourcesUtil
import kotlinx.android.synthetic.main.activity_changephone2.*

/**
 * 更换手机号2：新手机号收到的验证码验证后更换
 */
class ChangePhone2Activity : BaseActivity(), View.OnClickListener {

    private var countDownUtil: CountDownUtil? = null
    // Read lazily from the intent on first use; a missing extra becomes an empty string.
    private val oidPhone: String by lazy { intent.getStringExtra("oidPhone") ?: "" }
    private val newPhone: String by lazy { intent.getStringExtra("newPhone") ?: "" }

    private val presenter = UserPresenter(object : UserControl(this) {
        override fun sendMobileCodeFail() {
            countDownUtil?.cancelCount()
        }

        override fun bindPhoneSuccess() {
            // The cached user is changed in place and then passed back to AccountHelper.update.
            AccountHelper.getUser().mobile = newPhone
            AccountHelper.update(AccountHelper.getUser())
            showToast("手机号更换成功")
            // Closes the earlier step through AppManager before finishing this one, so pressing
            // back does not return to it.
            AppManager.getAppManager().finishActivity(ChangePhone1Activity::class.java)
            finish()
        }

        override fun showHadBindPhoneTip() {
            showTipDialog(ResourcesUtil.getString(R.string.tip), "该手机号已绑定其他账号", ResourcesUtil.getString(R.string.confirm))
        }
    })

    override fun getPresenter(): MvpPresenter? = presenter

    override fun setViewId(): Int = R.layout.activity_changephone2

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("更换手机号")
        toolbar.addOnBackListener { onBackPressed() }
        phoneTv.text = newPhone
        ViewUtils.setOnClickListeners(this, getAuthCode, registerTv)
        registerTv.observer(authCodeEt)
    }

    override fun onClick(v: View?) {
        when (v) {
            getAuthCode -> {
                // Runs 60000 ms in 1000 ms ticks; a send failure cancels it through
                // sendMobileCodeFail.
                countDownUtil = CountDownUtil(getAuthCode, 60000, 1000)
                countDownUtil?.start()
                // The code goes to the new number, with "2" and the old number passed alongside.
                presenter.sendMobileCode(newPhone, "2", oidPhone)
            }
            registerTv -> presenter.mobileChange(oidPhone, newPhone, authCodeEt.text.toString(), "")
        }
    }
}
