/*
 * Runs the phone-and-code login screen and its alternatives. onClick sends codes, logs in, starts
 * visitor login, opens account login or the agreement, or asks Umeng for WEIXIN or QQ platform
 * info. authListener passes that data to the presenter's qqLogin or wechatLogin. A successful
 * login reaches the anonymous UserControl's loginSuccess. It either saves a sex picked before
 * login, continuing in editInfoSuccess once that request succeeds, or goes straight to turn2Edit,
 * which may open the profile editor and always finishes this screen.
 */
package com.welrenor.duomiread.mvp.user.login

import android.content.Intent
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.agreement.AgreementActivity
import com.welrenor.duomiread.mvp.user.register.RegisterActivity
import com.welrenor.duomiread.utils.AuthCodeUtils
import com.welrenor.duomiread.utils.CountDownUtil
import com.welrenor.duomiread.R
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.login_activity.*

/**
 * 手机号验证码登录（未登录时各处打开的登录页），另有游客登录、账号密码登录、微信/QQ登录和注册
 */
class LoginActivity : BaseActivity(), View.OnClickListener {
    // Held so sendMobileCodeFail can stop the running countdown; null until the first code
    // request.
    private var countDownUtil: CountDownUtil? = null

    var authListener: UmengListener.AuthListener = object : UmengListener.AuthListener {
        override fun complete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            // Results from platforms other than QQ and WEIXIN are ignored.
            if (platform == SHARE_MEDIA.QQ) presenter.qqLogin(data) else if (platform == SHARE_MEDIA.WEIXIN) presenter.wechatLogin(data)
        }

        override fun cancel(platform: SHARE_MEDIA, action: Int) {
            showToast("取消登录")
            dialogHelper?.dismissProgressDialog()
        }

        override fun error(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dialogHelper?.dismissProgressDialog()
            // Only a missing-app error gets a toast, and it is recognised by the library's message
            // text; other errors just close the progress dialog.
            if (t.message?.contains("没有安装应用") == true) {
                showToast(if (platform == SHARE_MEDIA.WEIXIN) "未安装微信,无法使用微信登录" else "未安装QQ,无法使用QQ登录")
            }
        }
    }

    private val presenter: UserPresenter = UserPresenter(object : UserControl(this) {
        // 与账号密码登录一样：登录前选过性别则先保存，再看是否去完善资料
        override fun loginSuccess() {
            // Base handling runs first; then this screen chooses between saving the sex and
            // leaving.
            super.loginSuccess()
            val sex = SPUtils.getString("login_set_sex")
            // Only "1" and "2" count as a chosen sex; any other or missing value skips the edit
            // request.
            if (sex == "1" || sex == "2") setSex(sex) else turn2Edit()
        }

        override fun editInfoSuccess(value: String) {
            // Reached after the edit request from setSex succeeds; value is not used.
            turn2Edit()
        }

        override fun sendMobileCodeFail() {
            // Stops the 60-second countdown that onClick started for this request.
            countDownUtil?.cancelCount()
        }
    })

    fun setSex(sex: String) {
        presenter.editInfo(sexString = sex)
    }

    fun turn2Edit() {
        // The editor opens only when the caller passed needTurn2Edit and whether_all is still
        // false; either way this screen closes.
        if (intent.hasExtra("needTurn2Edit") && !SPUtils.getBoolean("whether_all", false)) {
            nextActivity(EditInfoActivity::class.java)
        }
        finish()
    }

    override fun getPresenter(): MvpPresenter? = presenter

    override fun setViewId(): Int = R.layout.login_activity

    override fun initData() {
        super.initData()
        toolbar.setTitleContent("手机号登录")
        toolbar.moreTitleContent = "注册"
        toolbar.setStatusBarFontDark(this)
        toolbar.addOnBackListener { onBackPressed() }
        toolbar.addOnMoreListener { nextActivity(RegisterActivity::class.java) }

        ViewUtils.setOnClickListeners(this, getAuthCode, loginTv, accountLoginTv, visitorLoginTv, wechatLogin, qqLogin, protocolLogin)
        // loginTv is enabled only while both phone and code are non-empty, getAuthCode only while
        // the phone is non-empty.
        loginTv.observer(phoneEt, authCodeEt)
        getAuthCode.observer(phoneEt)

        // Prefills the phone number passed in MOBILE.
        if (intent.hasExtra("MOBILE")) {
            phoneEt.setTextEx(intent.getStringExtra("MOBILE"))
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            getAuthCode -> {
                // 24 小时内发送次数有限
                if (!AuthCodeUtils.canSend()) {
                    showToast("验证码获取次数过多，请稍后再试")
                    return
                }
                // The count rises before the request is sent, so a failed send still counts toward
                // the limit.
                AuthCodeUtils.addSendCount()
                // 60000 ms total in 1000 ms steps: a 60-second countdown on the button.
                countDownUtil = CountDownUtil(getAuthCode, 60000, 1000)
                countDownUtil?.start()
                presenter.sendMobileCode(phoneEt.textEx)
            }
            loginTv -> presenter.login(phoneEt.textEx, authCodeEt.text.toString(), "", "2")
            visitorLoginTv -> presenter.visitorLogin()
            accountLoginTv -> {
                // 带上手机号和 needTurn2Edit，账号密码登录后走同样的流程
                val intent = Intent(this, AccountLoginActivity::class.java)
                intent.putExtra("MOBILE", phoneEt.textEx)
                if (getIntent().hasExtra("needTurn2Edit")) {
                    intent.putExtra("needTurn2Edit", true)
                }
                startActivity(intent)
                // This screen is finished, so going back from account login does not return to it.
                finish()
            }
            protocolLogin -> nextActivity(AgreementActivity::class.java)
            wechatLogin -> UmengUtil.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
            qqLogin -> UmengUtil.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng's platform login delivers its result through this call; without the forward,
        // authListener would not hear back once the WEIXIN or QQ app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
