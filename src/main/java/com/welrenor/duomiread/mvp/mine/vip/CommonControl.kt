/*
 * Sends the user from the open-membership flow to the recharge screen, passing needFinish so that
 * screen can close itself after a payment and return here.
 */
package com.welrenor.duomiread.mvp.mine.vip

import android.app.Activity
import android.content.Intent
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity

/**
 * 书币不足时的其他支付方式：用户自己先充书币，再用书币开通
 */
class CommonControl(private val activity: Activity) {

    /**
     * 打开充值页；needFinish：支付成功后充值页自己关闭，回到开通页（onResume 刷新余额）
     */
    fun userCodePay() {
        activity.startActivity(Intent(activity, RechargeActivity::class.java).putExtra("needFinish", true))
    }
}
