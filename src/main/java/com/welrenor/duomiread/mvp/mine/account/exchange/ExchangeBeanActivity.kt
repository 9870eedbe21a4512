/*
 * Shows the bean balance and one radio button per withdrawal tier, then submits the chosen tier.
 * withdrawLoad runs last in initData, and its result rebuilds the radio group with each tier's id
 * stored in the button's tag. Submit reads that tag back from the checked button. A successful
 * withdrawal opens the detail screen with the returned record's fields and then finishes.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.view.View
import android.widget.RadioButton
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.model.bean.WithdrawLoadBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import kotlinx.android.synthetic.main.exchange_bean_activity.*

/**
 * 书豆提现：从 withdrawLoad 的 SettingList 选一档金额，withdrawBookbean 提交后打开这笔提现的详情
 */
class ExchangeBeanActivity : BaseActivity() {

    private val presenter = MinePresenter(object : MineControl(this) {
        override fun showWithdrawLoad(bean: WithdrawLoadBean) {
            beansTv.text = "当前书豆：${bean.bookbeansCount}"
            // Clearing first means a repeated load replaces the tiers instead of appending
            // duplicates.
            amountRg.removeAllViews()
            bean.SettingList?.forEach { setting ->
                amountRg.addView(RadioButton(this@ExchangeBeanActivity).apply {
                    // A generated id lets the RadioGroup track the checked state and lets submit
                    // find the button again with findViewById.
                    id = View.generateViewId()
                    tag = setting.Id
                    text = "${setting.Amount}元（${setting.BookbeansCount}书豆）"
                })
            }
            // Preselects the first tier so that submit has a selection; with no tiers, nothing is
            // checked.
            if (amountRg.childCount > 0) amountRg.check(amountRg.getChildAt(0).id)
        }

        override fun showwithdrawOk(value: ExchangeRecordBean) {
            showToast("提现申请已提交")
            ExchangeDetailActivity.startActivity(this@ExchangeBeanActivity, value.status, value.amount, value.number, value.createTime, value.arrivalTime)
            finish()
        }
    })

    override fun setViewId(): Int = R.layout.exchange_bean_activity

    override fun getPresenter(): MvpPresenter? = presenter

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("书豆提现")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        submitTv.setOnClickListener {
            // With nothing checked, the lookup yields null and the click is ignored; otherwise the
            // tag holds the tier id set when the buttons were built.
            val checked = amountRg.findViewById<RadioButton>(amountRg.checkedRadioButtonId) ?: return@setOnClickListener
            presenter.withdrawBookbean(checked.tag as String)
        }
        presenter.withdrawLoad()
    }
}
