/*
 * Reading settings screen where each switch is loaded from ReadSettingManager and writes its new
 * state back as soon as it is toggled, so there is no separate save step. The auto-pay switch is
 * stored instead under the "whether_auto_pay" preference through SPUtils. It also shows or hides
 * the default pay mode row, which opens PayModeActivity when clicked. The activity has no
 * presenter, and all wiring happens in initData.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.suke.widget.SwitchButton
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.setting.PayModeActivity
import com.welrenor.duomiread.widget.page.ReadSettingManager
import kotlinx.android.synthetic.main.read_setting_activity.*

/**
 * Description:阅读设置
 */
class ReadSettingActivity : BaseActivity(),View.OnClickListener {
    override fun getPresenter():MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.read_setting_activity
    }
    override fun initData() {
        super.initData()
        val toolbar = findViewById(R.id.toolbar) as CommonToolBar
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("阅读设置")
        toolbar.addOnBackListener {
            onBackPressed()
        }
        //音量键翻页
        val volumeTurnPageSb = findViewById(R.id.isVolumeTurnPageSb) as SwitchButton
        // Each switch is seeded from the stored value before its listener is attached, so the
        // initial assignment is not written back as a change.
        volumeTurnPageSb.isChecked = ReadSettingManager.getInstance().isVolumeTurnPage()
        volumeTurnPageSb.setOnCheckedChangeListener { _, isChecked -> ReadSettingManager.getInstance().setVolumeTurnPage(isChecked) }
        //全屏
        val fullScreenSb = findViewById(R.id.isFullScreenSb) as SwitchButton
        fullScreenSb.isChecked = ReadSettingManager.getInstance().isFullScreen()
        fullScreenSb.setOnCheckedChangeListener { _, isChecked -> ReadSettingManager.getInstance().setFullScreen(isChecked) }
        //显示导航栏
        val haveTabSb = findViewById(R.id.isHaveTabSb) as SwitchButton
        haveTabSb.isChecked = ReadSettingManager.getInstance().isHaveTab()
        haveTabSb.setOnCheckedChangeListener { _, isChecked -> ReadSettingManager.getInstance().setHaveTab(isChecked) }
        //自动锁屏
        val autoLockSb = findViewById(R.id.isAutoLockSb) as SwitchButton
        autoLockSb.isChecked = ReadSettingManager.getInstance().isAutoLock()
        autoLockSb.setOnCheckedChangeListener { _, isChecked -> ReadSettingManager.getInstance().setAutoLock(isChecked) }

        val autoPaySb = findViewById(R.id.isAutoPaySb) as SwitchButton
        // Defaults to off when the preference has never been written.
        autoPaySb.isChecked = SPUtils.getBoolean("whether_auto_pay",false)
        // The pay mode row has to match the stored state on entry as well as on each toggle below.
        if (autoPaySb.isChecked) defaultPayModeLl.visibility=View.VISIBLE else defaultPayModeLl.visibility=View.GONE
        autoPaySb.setOnCheckedChangeListener(object :SwitchButton.OnCheckedChangeListener{
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean)  {
                SPUtils.putBoolean("whether_auto_pay",isChecked)
                if (isChecked) defaultPayModeLl.visibility=View.VISIBLE else defaultPayModeLl.visibility=View.GONE
            }

        })

        // Registers this activity as the row's click handler; onClick then picks the action by
        // comparing the clicked view.
        ViewUtils.setOnClickListeners(this,defaultPayModeLl)
    }


    override fun onClick(v: View?) {
        // Only the default pay mode row is handled; clicks on any other view are ignored.
        if (v==defaultPayModeLl) nextActivity(PayModeActivity::class.java)
    }


}
