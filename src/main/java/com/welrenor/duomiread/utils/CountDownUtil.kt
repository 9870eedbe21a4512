/*
 * CountDownTimer for a verification code button. It shows the remaining whole seconds followed by
 * tip on a TextView and keeps the button disabled while counting. Both onFinish and cancelCount
 * restore the label and enable the button. An optional XEditText is disabled and re-enabled
 * alongside it. currentMillisInFuture keeps the last tick's remaining time so callers can save the
 * progress.
 */
package com.welrenor.duomiread.utils

import android.os.CountDownTimer
import android.widget.TextView

import com.welrenor.duomiread.widget.XEditText

/**
 * 登录时获取验证码 对应验证码倒计时
 */
class CountDownUtil (
    private val tv: TextView, millisInFuture: Long = 60000,
    countDownInterval: Long = 1000
) : CountDownTimer(millisInFuture, countDownInterval) {

    private var edittext: XEditText? = null
    private var tip = "s后重发"

    private var onTickClickable :Boolean = false

    /**
     * Stays 0 until the first tick, then holds the milliseconds reported by the latest tick.
     */
    public var currentMillisInFuture: Long = 0L

    override fun onFinish() {
        tv.isEnabled = true
        tv.text = "获取验证码"
        if(edittext!=null){
            edittext?.isEnabled =true
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        currentMillisInFuture = millisUntilFinished
        // The button stays disabled during ticks unless setClickAble(true) was called.
        tv.isEnabled = onTickClickable
        // Integer division drops the fraction: 59500 ms shows as "59s后重发".
        tv.text = ((millisUntilFinished / 1000).toString() + tip)
        if(edittext!=null){
            edittext?.isEnabled =false
        }
    }

    public fun cancelCount() {
        cancel()
        tv.isEnabled = true
        tv.text = "获取验证码"
        if(edittext!=null){
            edittext?.isEnabled =true
        }
    }

    /** 手机号输入框 无效化跟有效化  */
    public fun setEdittext(edittext: XEditText) {
        this.edittext = edittext
    }

    /** 提示重发 字样  */
    public fun setTipText(tip: String) {
        this.tip = tip
    }

    public fun setClickAble(clickAble: Boolean) {
        onTickClickable = clickAble
    }
}
