/*
 * Shows the user service agreement. initData sets up the toolbar and a scrollable text view, then
 * asks the presenter for the agreement. The presenter's showAgreement callback renders the
 * returned HTML into that same view.
 */
package com.welrenor.duomiread.mvp.user.agreement

import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter

class AgreementActivity :BaseActivity(){
    /**
     * The anonymous UserControl overrides only showAgreement; every other View callback keeps the
     * empty body from UserControl.
     */
    private var presenter = UserPresenter(
        object : UserControl(this) {
            override fun showAgreement(msg: String) {
                findViewById<TextView>(R.id.content).text = Html.fromHtml(msg)
            }
        }
    )

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.agreement_activity
    }

    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this , true)
        var toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        toolbar.setTitleContent("用户服务协议")

        val content = findViewById<TextView>(R.id.content)
        // Makes the TextView scroll its own text, so long agreement content stays reachable.
        content.movementMethod = ScrollingMovementMethod()

        presenter.agreement()
    }
}
