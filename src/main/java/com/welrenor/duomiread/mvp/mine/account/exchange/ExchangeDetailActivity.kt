/*
 * Displays one withdrawal record passed entirely as string extras, with no presenter or network
 * call. The companion's startActivity packs the five fields and initData unpacks them under the
 * same keys, so renaming a key means changing both places.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.content.Context
import android.content.Intent
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import kotlinx.android.synthetic.main.exchange_detail_activity.*

/**
 * 提现详情：状态 "1" 处理中、"2" 已到账、"3" 提现失败，与列表一致
 */
class ExchangeDetailActivity : BaseActivity() {

    override fun setViewId(): Int = R.layout.exchange_detail_activity

    override fun getPresenter(): MvpPresenter? = null

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("提现详情")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        // Any status other than the three known codes, including a missing extra, leaves the state
        // text blank.
        tv_state.text = when (intent.getStringExtra("status")) {
            "1" -> "处理中"
            "2" -> "已到账"
            "3" -> "提现失败"
            else -> ""
        }
        tv_amount.text = "微信红包：${intent.getStringExtra("amount")}元"
        tv_number.text = "消耗书豆：${intent.getStringExtra("number")}"
        tv_create_time.text = "申请时间：${intent.getStringExtra("createTime")}"
        // A null and an empty arrival time both collapse to "--".
        tv_arrival_time.text = "到账时间：${intent.getStringExtra("arrivalTime").orEmpty().ifEmpty { "--" }}"
    }

    companion object {
        fun startActivity(context: Context, status: String?, amount: String?, number: String?, createTime: String?, arrivalTime: String?) {
            context.startActivity(Intent(context, ExchangeDetailActivity::class.java)
                    .putExtra("status", status).putExtra("amount", amount).putExtra("number", number)
                    .putExtra("createTime", createTime).putExtra("arrivalTime", arrivalTime))
        }
    }
}
