package com.welrenor.duomiread.mvp.mine.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.R
import kotlinx.android.synthetic.main.pay_mode_activity.*

/**
 * 默认支付方式: the currency auto-pay spends first, kept as "default_pay_mode" ("1" book coins,
 * "2" book beans, the default), which the reader reads when it unlocks a chapter.
 */
class PayModeActivity : BaseActivity() {

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("默认支付方式")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        showMode(SPUtils.getString("default_pay_mode", "2"))
        payLl1.setOnClickListener { SPUtils.putString("default_pay_mode", "1"); showMode("1") }
        payLl2.setOnClickListener { SPUtils.putString("default_pay_mode", "2"); showMode("2") }
    }

    /** Marks the row of the given mode. */
    private fun showMode(mode: String) {
        mark(payTv1, payIv1, mode == "1")
        mark(payTv2, payIv2, mode == "2")
    }

    private fun mark(tv: TextView, iv: ImageView, checked: Boolean) {
        tv.setTextColor(resources.getColor(if (checked) R.color.main_color else R.color.normal_color))
        iv.visibility = if (checked) View.VISIBLE else View.GONE
    }

    override fun setViewId() = R.layout.pay_mode_activity

    override fun getPresenter(): MvpPresenter? = null
}
