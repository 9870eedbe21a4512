/*
 * First step of changing the phone number: the user enters the old and new numbers, the presenter
 * verifies them, and on success the next screen opens with both numbers. The submit button is
 * registered for clicks and is also given both input fields to observe.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.widget.ObserverButton
import com.welrenor.duomiread.widget.XEditText

/**
 * 更换手机号1
 */
class ChangePhone1Activity : BaseActivity(), View.OnClickListener {

    private val presenter = UserPresenter(object : UserControl(this@ChangePhone1Activity) {
        override fun mobileVerifySucceed(oidPhone: String, newPhone: String) {
            // Both numbers come from the presenter's callback, not re-read from the fields; the
            // next screen has to read the extras under the keys oidPhone and newPhone.
            val intent = Intent(this@ChangePhone1Activity, ChangePhone2Activity::class.java)
            intent.putExtra("oidPhone", oidPhone)
            intent.putExtra("newPhone", newPhone)
            this@ChangePhone1Activity.startActivity(intent)
        }
    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.activity_changephone1
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setTitleContent("更换手机号")
            setStatusBarFontDark(this@ChangePhone1Activity)
            addOnBackListener {
                onBackPressed()
            }
        }
        //点击事件
        ViewUtils.setOnClickListeners(this, findViewById<ObserverButton>(R.id.registerTv))

        // The same button that submits also receives the old and new number fields, in that order.
        findViewById<ObserverButton>(R.id.registerTv).observer(
            arrayOf<EditText>(
                findViewById<XEditText>(R.id.phoneEt_oid),
                findViewById<XEditText>(R.id.phoneEt_new)
            )
        )
    }

    override fun onClick(v: View?) {
        when(v){
            findViewById<ObserverButton>(R.id.registerTv)->{
                // Passes textEx of each field, old number first and new second; nothing is checked
                // here, so validation rests with mobileVerify.
                presenter.mobileVerify(findViewById<XEditText>(R.id.phoneEt_oid).textEx,findViewById<XEditText>(R.id.phoneEt_new).textEx)
            }
        }
    }

}
