/*
 * Shows the help and feedback screen with a white toolbar title and back arrow. Back returns
 * through onBackPressed, and the other wired action opens FeedbackActivity.
 */
package com.welrenor.duomiread.mvp.mine.help

import android.support.v7.widget.AppCompatTextView
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R

class HelpActivity: BaseActivity() {
    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int {
        return R.layout.help_activity
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@HelpActivity)
            setTitleContent("帮助与反馈")
            setTitleColor(resources.getColor(android.R.color.white))
            setBtnBackColor(resources.getColor(android.R.color.white))
            addOnBackListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }
        // This entry starts FeedbackActivity without extras, so that screen shows its default hint
        // rather than the FromSearch one.
        findViewById<AppCompatTextView>(R.id.feedbackTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nextActivity(FeedbackActivity::class.java)
            }
        })
    }
}
