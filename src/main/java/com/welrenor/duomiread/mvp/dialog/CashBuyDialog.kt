/*
 * Shows a pay dialog whose text comes from the product's name, coin price and fee, and hands each
 * of its two buttons to its own callback.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.VipProductsBean

/**
 * 书币不足时现金开通畅读卡：onCashPay 直接付现金（选支付方式），onOtherPay 走其他支付方式
 */
class CashBuyDialog(activity: Activity, private val item: VipProductsBean.Product?, private val onCashPay: () -> Unit,
                    private val onOtherPay: () -> Unit) : AlertDialog(activity, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cash_buy)
        findViewById<TextView>(R.id.contentTv).text = "书币不足，开通${item?.name}需${item?.coinNumber}书币，可直接支付开通"
        findViewById<TextView>(R.id.cashTv).apply {
            text = "直接支付 ¥${item?.feeAmount}"
            // The dialog does not dismiss itself on either button, so it stays open until the
            // caller or the user closes it.
            setOnClickListener { onCashPay() }
        }
        findViewById<TextView>(R.id.otherTv).setOnClickListener { onOtherPay() }
    }
}
