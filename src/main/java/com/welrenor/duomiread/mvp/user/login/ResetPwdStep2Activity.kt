/*
 * Runs the second step of the password reset. It collects a new password and its confirmation,
 * then calls resetPwd with the phone and code that ResetPwdStep1Activity put in the intent. The
 * confirm button is tied to both password fields, and the checkPwd icon toggles whether the first
 * password field shows its text.
 */
package com.welrenor.duomiread.mvp.user.login

import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.text.InputType
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.widget.ObserverButton

class ResetPwdStep2Activity : BaseActivity(), View.OnClickListener {
    /**
     * Presenter results go to ResetPwdPresenterView, which gets this activity as both of its
     * arguments.
     */
    private val presenter: UserPresenter = UserPresenter(ResetPwdPresenterView(this, this))

    override fun getPresenter(): MvpPresenter? = presenter

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).let {
            it.setStatusBarFontDark(this)
            it.addOnBackListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }

            })
        }
        ViewUtils
                .setOnClickListeners(this,
                        findViewById<ObserverButton>(R.id.confirmTv), findViewById<AppCompatImageView>(R.id.checkPwd))

        findViewById<ObserverButton>(R.id.confirmTv)
                .observer(arrayOf(findViewById<AppCompatEditText>(R.id.pwdEt),
                        findViewById<AppCompatEditText>(R.id.confirmPwdEt)))
    }

    /**
     * False means the password is masked. Each click on checkPwd flips this flag, and initPwd then
     * applies the matching icon and input type.
     */
    private var isShowPwd = false
    fun initPwd() {
        // The cursor position is read before inputType changes and restored afterwards, because
        // setting inputType can move the cursor. Only pwdEt is toggled; confirmPwdEt keeps its
        // type.
        val selection = findViewById<AppCompatEditText>(R.id.pwdEt).selectionStart
        if (isShowPwd) {
            findViewById<AppCompatImageView>(R.id.checkPwd).setImageResource(R.mipmap.close_check_pwd_ic)
            findViewById<AppCompatEditText>(R.id.pwdEt).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            findViewById<AppCompatImageView>(R.id.checkPwd).setImageResource(R.mipmap.check_pwd_ic)
            findViewById<AppCompatEditText>(R.id.pwdEt).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        findViewById<AppCompatEditText>(R.id.pwdEt).setSelection(selection)
    }

    override fun setViewId(): Int = R.layout.resetpwd_step2_activity
    override fun onClick(v: View?) {
        when (v) {
            // getStringExtra returns null if the activity was started without the "phone" or
            // "code" extras. Both password texts are passed as typed for the presenter to handle.
            findViewById<ObserverButton>(R.id.confirmTv) -> presenter.resetPwd(intent.getStringExtra("phone"),
                    intent.getStringExtra("code"),
                    findViewById<AppCompatEditText>(R.id.pwdEt).text.toString(),
                    findViewById<AppCompatEditText>(R.id.confirmPwdEt).text.toString())
            findViewById<AppCompatImageView>(R.id.checkPwd) -> {
                isShowPwd = !isShowPwd
                initPwd()
            }
        }
    }

}
