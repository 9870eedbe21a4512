/*
 * Sets up a screen that has only a toolbar: dark status-bar text, a fixed title, and a back button
 * that calls onBackPressed. The layout comes from setViewId.
 */
package com.welrenor.duomiread.mvp.mine.setting.control

import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R

/**
 * 控制中心
 */
class ControlActivity : BaseActivity() {

    override fun initData() {
        super.initData()
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("控制中心")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
    }

    override fun setViewId() = R.layout.control_activity

    /**
     * Returning null means this screen runs without a presenter.
     */
    override fun getPresenter(): MvpPresenter? {
        return null
    }

}
