/*
 * Shows a promotional popup built from a PopUpWindowBean. The bean's imgUrl is loaded into the
 * background image. Tapping that image, or the button (which is hidden), routes by the bean's type
 * string to a book detail, VIP, recharge, invite or welfare screen, and then dismisses. The VIP
 * and recharge types send logged-out users to LoginActivity instead. initData runs from onCreate
 * after setContentView, because findViewById only finds these views once the layout is set.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.PopUpWindowBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity

class EventDialog2(private val activity: Activity, private var bean: PopUpWindowBean.WindowBean?) : AlertDialog(activity, R.style.bottom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_event2)
        initData()
    }

    fun initData() {
        ImageLoadUtils.loadImageNoPlace(activity, bean?.imgUrl, findViewById<ImageView>(R.id.iv_event_bg)!!)
        findViewById<Button>(R.id.btn_buy_now)!!.text = bean?.name
        findViewById<ImageView>(R.id.closeIv)!!.setOnClickListener { dismiss() }
        // The button's text is set above, but it is hidden here, so in practice the background
        // image is the only tap target that reaches click.
        findViewById<Button>(R.id.btn_buy_now)!!.visibility = View.GONE
        findViewById<Button>(R.id.btn_buy_now)!!.setOnClickListener { click() }
        findViewById<ImageView>(R.id.iv_event_bg)!!.setOnClickListener { click() }
    }

    private fun click() {
        // A null or unknown type matches no branch, so the tap just dismisses the dialog.
        when (bean?.type) {
            "1" -> {
                // On a null sourceId, toString yields the string "null" rather than throwing.
                BookDetailActivity.startActivity(activity, bean?.sourceId.toString())
            }
            "2" -> {
                // The host activity must be a BaseActivity; the cast throws ClassCastException
                // otherwise.
                if (AccountHelper.isLogin()) {
                    (activity as BaseActivity).nextActivity(VipActivity::class.java)

                } else {
                    (activity as BaseActivity).nextActivity(LoginActivity::class.java)
                }
            }
            "3" -> {
                if (AccountHelper.isLogin()) {
                    (activity as BaseActivity).nextActivity(RechargeActivity::class.java)
                } else {
                    (activity as BaseActivity).nextActivity(LoginActivity::class.java)
                }
            }
            "4" -> {
                Invite2BookActivity.startActivity(activity, bean?.sourceId.toString())

            }
            "5" -> {
                //福利活动
                (activity as BaseActivity).nextActivity(WelfareCenterActivity::class.java)
            }
        }
        // Runs after every branch, including when no branch matched, so each tap closes the popup.
        dismiss()
    }
}
