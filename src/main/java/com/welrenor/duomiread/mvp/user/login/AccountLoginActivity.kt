/*
 * Handles phone-and-password login plus WeChat and QQ login through the Umeng SDK. Taps in onClick
 * either start a request on UserPresenter or start a third-party auth, whose result arrives in
 * authListener and is forwarded to the presenter. onActivityResult hands activity results to
 * UMShareAPI so the SDK can finish that auth. On loginSuccess the screen either sends a stored sex
 * value and waits for editInfoSuccess, or goes straight to turn2Edit, which may open profile
 * editing and always finishes this screen.
 */
package com.welrenor.duomiread.mvp.user.login

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.agreement.AgreementActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.accountlogin_activity.*

class AccountLoginActivity : BaseActivity() , View.OnClickListener{
    // Whether the password field shows plain text; checkPwd toggles it and initPwd applies it.
    private var isShowPwd = false
    var authListener: UmengListener.AuthListener = object : UmengListener.AuthListener{
        override fun complete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            // Platforms are matched by enum name; a result from any other platform is ignored.
            if (platform.name == SHARE_MEDIA.QQ.name){
                presenter.qqLogin(data)
            }else if (platform.name == SHARE_MEDIA.WEIXIN.name){
                presenter.wechatLogin(data)
            }
        }

        override fun cancel(platform: SHARE_MEDIA, action: Int) {
            showToast("取消登录")
            dialogHelper?.dismissProgressDialog()
        }

        override fun error(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dialogHelper?.dismissProgressDialog()
            // Only a failure whose message contains the not-installed text gets a toast; any other
            // error just closes the progress dialog.
            if(t.message?.contains("没有安装应用") == true){
                if (platform.name == SHARE_MEDIA.WEIXIN.name) {
                    showToast("未安装微信,无法使用微信登录")
                } else {
                    showToast("未安装QQ,无法使用QQ登录")
                }
            }
        }
    }

    private var presenter = UserPresenter(
        object : UserControl(this) {

            override fun loginSuccess() {
                super.loginSuccess()
                // A stored value of "1" or "2" is sent to the server first, and turn2Edit then
                // runs from editInfoSuccess; any other value goes to turn2Edit at once.
                var str = SPUtils.getString("login_set_sex")
                if (str == "1" ||str == "2"){
                    setSex(str)
                }else{
                    turn2Edit()
                }
            }


            override fun editInfoSuccess(value: String) {
                turn2Edit()
            }


            override fun sendMobileCodeFail() {
            }
        }
    )

    fun setSex(sex: String) {
        presenter.editInfo(sexString = sex)
    }

    fun turn2Edit(){
        // The profile editor opens only when the caller asked for it with needTurn2Edit and the
        // whether_all flag is false or unset; either way the screen finishes.
        if (intent.hasExtra("needTurn2Edit")){
            if (!SPUtils.getBoolean("whether_all", false)){
                nextActivity(EditInfoActivity::class.java)
            }
        }
        finish()
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.accountlogin_activity
    }

    override fun initData() {
        super.initData()
        var toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setTitleContent("账号密码登录")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        toolbar.setMoreColor(toolbar.resources.getColor(R.color.main_color))
        toolbar.setStatusBarFontDark(this)

        ViewUtils.setOnClickListeners(this , loginTv , authCodeLoginTv , protocolLogin , loginProblemTv , checkPwd , wechatLogin , qqLogin)

        loginTv.observer(phoneEt , pwdEt)

        if(intent.hasExtra("MOBILE")){
            phoneEt.setTextEx(intent.getStringExtra("MOBILE"))
        }
    }

    fun initPwd() {
        // Changing inputType can move the cursor, so its position is saved here and restored
        // afterwards.
        var selection = pwdEt.selectionStart
        if (isShowPwd){
            checkPwd.setImageResource(R.mipmap.close_check_pwd_ic)
            pwdEt.inputType = EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }else{
            checkPwd.setImageResource(R.mipmap.check_pwd_ic)
            pwdEt.inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
        }
        pwdEt.setSelection(selection)
    }

    override fun onClick(v: View?) {
        when(v){
            loginTv -> presenter.login(phoneEt.textEx ,"",pwdEt.text.toString() , "1")
            authCodeLoginTv ->{
                // This local intent shadows the activity's own, so getIntent() reads the launching
                // extras. The phone number and the needTurn2Edit flag are carried to the
                // code-login screen, then this screen closes.
                var intent = Intent(this@AccountLoginActivity, LoginActivity::class.java)
                intent.putExtra("MOBILE", phoneEt.getTextEx())
                if (getIntent().hasExtra("needTurn2Edit")){
                    intent.putExtra("needTurn2Edit", true)
                }
                startActivity(intent)
                onBackPressed()
            }
            protocolLogin ->{
                nextActivity(AgreementActivity::class.java)
            }
            checkPwd ->{
                isShowPwd = !isShowPwd
                initPwd()
            }
            loginProblemTv ->{
                nextActivity(ResetPwdStep1Activity::class.java)
            }
            wechatLogin -> {
                // The auth result comes back asynchronously through authListener.
                UmengUtil.getPlatformInfo(this , SHARE_MEDIA.WEIXIN ,authListener)
            }
            qqLogin -> {
                UmengUtil.getPlatformInfo(this , SHARE_MEDIA.QQ , authListener)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the Umeng SDK so a WeChat or QQ authorization started here can
        // complete and reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
