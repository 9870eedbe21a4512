/*
 * Sends the trimmed code from the input to UserPresenter.getGiftBookReward. On success it shows
 * InviteCodeDialog with the returned News text and finishes when the dialog's callback runs. The
 * exchange button is tied to the code field through observer, and a null News shows an empty
 * message instead of failing.
 */
package com.welrenor.duomiread.mvp.mine.invite

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import com.welrenor.duomiread.mvp.dialog.InviteCodeDialog
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import kotlinx.android.synthetic.main.invite_code_activity.*

/**
 * 邀请码兑换：输入好友的邀请码，领取好友赠送的书
 */
class InviteCodeActivity : BaseActivity() {

    private val presenter = UserPresenter(object : UserControl(this) {
        override fun getGiftBookRewardSucceed(bean: GiftBookRewardBean) {
            InviteCodeDialog(this@InviteCodeActivity, bean.News ?: "") { finish() }.show()
        }
    })

    override fun getPresenter(): MvpPresenter? = presenter

    override fun setViewId(): Int = R.layout.invite_code_activity

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("邀请码兑换")
        toolbar.addOnBackListener { onBackPressed() }
        exchangeTv.observer(codeEt)
        exchangeTv.setOnClickListener { presenter.getGiftBookReward(codeEt.text.toString().trim()) }
    }
}
