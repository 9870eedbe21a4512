/*
 * On tap it closes the progress dialog, clears the session through AccountHelper.logout, opens
 * LoginActivity and finishes the account screen, in that order.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View

import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity

/**
 * 微信换绑成功（没有绑定手机号）后的确认：退出登录，重新登录
 */
class BindWechatSuccessListener(private val activity: AccountSafeActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.dismissProgressDialog()
        AccountHelper.logout()
        activity.nextActivity(LoginActivity::class.java)
        activity.finish()
    }
}
