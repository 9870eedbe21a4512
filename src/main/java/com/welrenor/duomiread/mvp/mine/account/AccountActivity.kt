/*
 * Shows the user's account balances (book coins, book beans, coupons, coupon progress and activity
 * progress) and links to the recharge, expense, exchange and record screens. Each onResume asks
 * the presenter for account info and withdrawal info. The anonymous MineControl fills the views
 * and stores the bean and rule text, and the withdrawal reply sets isOpen and reveals withdrawTv.
 * mBean and isOpen gate the rule dialog and the beans button, so both stay inert until those
 * replies arrive.
 */
package com.welrenor.duomiread.mvp.mine.account

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.text.toSpannable

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.zennorex.appbase.view.dialog.DialogHelper
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeRecordActivity
import com.welrenor.duomiread.mvp.mine.account.expenses.ExpensesActivity
import com.welrenor.duomiread.mvp.mine.account.recharge.RechargeRecordActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity

import org.greenrobot.eventbus.EventBus

class AccountActivity : BaseActivity(), View.OnClickListener {

    /**
     * Last account reply; it is null until showAccountInfo runs, and the rule dialog and the beans
     * button use it as a loaded flag.
     */
    private var mBean: AccountInfoBean? = null
    var rule: String? = null
    /**
     * The control object captures this activity, so its overrides write straight into this
     * screen's views and fields.
     */
    private var presenter: MinePresenter? = MinePresenter(object : MineControl(this) {

        override fun showAccountInfo(bean: AccountInfoBean?) {
            mBean = bean
            findViewById<TextView>(R.id.goldNumTv).text = bean?.bookCoin.toString()
            findViewById<TextView>(R.id.beansNumTv).text = bean?.bookBean.toString()
            findViewById<TextView>(R.id.bookCouponNumTv).text = bean?.bookCoupon.toString()


            // Progress toward the next coupon is the remainder: fragmentValue 23 and cutValue 10
            // show 3/10, with the bar at 3 of 10. cutValue must be nonzero or the Int modulo
            // throws, and bean must be non-null from here on.
            val fragmentValue = bean!!.fragmentValue % bean.cutValue
            findViewById<TextView>(R.id.bookCouponProgressTv).text =
                    "$fragmentValue/${bean.cutValue}"
            findViewById<ProgressBar>(R.id.bookCouponProgress).apply {
                max = bean.cutValue
                progress = bean.fragmentValue % bean.cutValue
            }
            findViewById<TextView>(R.id.activityNumTv).text =
                    "${bean.activeValue}/${bean.activeTotal}"
            // Stored for the rule dialog opened from the toolbar's more button.
            rule = bean.mark
        }

        override fun showWithdrawCode(value: String) {
            // "1" means withdrawal is available for this account
            if (value == "1") {
                isOpen = true
                findViewById<AppCompatTextView>(R.id.withdrawTv).visibility = View.VISIBLE
            }
        }
    })
    /**
     * Set only by showWithdrawCode; it stays false until that reply carries the available value.
     */
    private var isOpen: Boolean = false

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@AccountActivity)
            setTitleContent("我的账户")
            setMoreResource(R.mipmap.account_tip)
            addOnBackListener(View.OnClickListener { onBackPressed() })
            // Does nothing before the first account reply, since the rule text comes from it.
            addOnMoreListener(View.OnClickListener {
                if (mBean == null) {
                    return@OnClickListener
                }
                val mDialog = dialogHelper?.showCommonDialog<DialogHelper.CommonWhiteDialog>(
                        R.layout.report_book_dialog,
                        10F,
                        Gravity.CENTER)
                mDialog?.setText(resources.getString(R.string.account_rule_title).toSpannable(), rule?.toSpannable())
                // The dialog is not cancelable and its left button is hidden, so only the confirm
                // button closes it.
                mDialog?.isCancelable = false
                mDialog?.getRightTv()?.isEnabled = true
                mDialog?.getRightTv()?.text = resources.getString(R.string.confirm)
                mDialog?.addOnRightListener(View.OnClickListener {
                    mDialog.dismiss()
                })
                mDialog?.getLeftTv()?.visibility = View.GONE
            })
        }
        ViewUtils.setOnClickListeners(this,
                findViewById(R.id.rechargeRecordTv),
                findViewById(R.id.expensesTv),
                findViewById<ConstraintLayout>(R.id.bookCouponCl),
                findViewById<ConstraintLayout>(R.id.activityCl),
                findViewById(R.id.beansMoreTv),
                findViewById(R.id.goldMoreTv),
                findViewById(R.id.withdrawTv))
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against fresh findViewById lookups; views are compared with
        // equals, which for View is identity.
        when (v) {
            findViewById<AppCompatTextView>(R.id.rechargeRecordTv) -> {
                nextActivity(RechargeRecordActivity::class.java)
            }
            findViewById<AppCompatTextView>(R.id.withdrawTv) -> {
                nextActivity(ExchangeRecordActivity::class.java)
            }
            findViewById<AppCompatTextView>(R.id.expensesTv) -> {
                nextActivity(ExpensesActivity::class.java)
            }
            findViewById<TextView>(R.id.goldMoreTv) -> {
                nextActivity(RechargeActivity::class.java)
            }
            // The coupon and activity panels both post GOTODISCOVER on the default EventBus and
            // then close this screen.
            findViewById<ConstraintLayout>(R.id.bookCouponCl) -> {
                EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
                onBackPressed()
            }
            findViewById<ConstraintLayout>(R.id.activityCl) -> {
                EventBus.getDefault().post(CommonConstants.GOTODISCOVER)
                onBackPressed()
            }
            // Shows the coming-soon toast when the account has not loaded or withdrawal is not
            // open. When withdrawal is open, it opens ExchangeActivity only if the application id
            // matches; otherwise the click does nothing.
            findViewById<TextView>(R.id.beansMoreTv) -> {
                if (mBean == null) {
                    showToast(resources.getString(R.string.comming_soon))
                    return
                }
                if (isOpen) {
                    if (BuildConfig.APPLICATION_ID == "com.welrenor.duomiread") {
                        nextActivity(ExchangeActivity::class.java)
                    }
                } else {
                    showToast(resources.getString(R.string.comming_soon))
                }
            }
        }
    }

    override fun setViewId(): Int {
        return R.layout.account_activity
    }

    /**
     * Repeats both requests on every resume, so coming back from another screen asks for fresh
     * balances and withdrawal state.
     */
    override fun onResume() {
        super.onResume()
        presenter?.accountInfo()
        presenter?.withdrawInfo()
    }
}
