/*
 * Routes five rows. Four open their screens through nextActivity, while logout clears the account,
 * posts REFRESHACCOUNTINFO on the default EventBus for any subscriber, and closes settings. The
 * visibility of the login-only rows is recomputed in onResume rather than in initData, so
 * returning from a screen that changed the login state updates them.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.mine.setting.control.ControlActivity
import com.welrenor.duomiread.mvp.mine.setting.turning.TurningActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import kotlinx.android.synthetic.main.setting_activity.*

import org.greenrobot.eventbus.EventBus

/**
 * 设置：账号安全、翻页方式、控制中心、关于，退出登录
 */
class SettingActivity : BaseActivity(), View.OnClickListener {

    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int = R.layout.setting_activity

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("设置")
        toolbar.addOnBackListener { onBackPressed() }
        ViewUtils.setOnClickListeners(this, accountSafeTv, turningTv, controlTv, aboutTv, logoutTv)
    }

    override fun onResume() {
        super.onResume()
        // 账号安全和退出登录只对已登录的用户显示
        accountSafeTv.visibility = if (AccountHelper.isLogin()) View.VISIBLE else View.GONE
        // Logout copies the account-safety row's visibility, so both rows appear or hide together.
        logoutTv.visibility = accountSafeTv.visibility
    }

    override fun onClick(v: View?) {
        when (v) {
            accountSafeTv -> nextActivity(AccountSafeActivity::class.java)
            turningTv -> nextActivity(TurningActivity::class.java)
            controlTv -> nextActivity(ControlActivity::class.java)
            aboutTv -> nextActivity(AboutActivity::class.java)
            logoutTv -> {
                // Logging out before posting the event means subscribers already see the
                // logged-out state.
                AccountHelper.logout()
                EventBus.getDefault().post(CommonConstants.REFRESHACCOUNTINFO)
                finish()
            }
        }
    }
}
