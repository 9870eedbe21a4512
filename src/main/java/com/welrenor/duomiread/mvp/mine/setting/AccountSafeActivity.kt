/*
 * Shows which sign-in methods the current account has bound and lets the user bind or change a
 * phone number or WeChat. initData loads the local user, wires the two buttons and asks the
 * presenter for the bound accounts; the presenter's callbacks fill mBean and restyle the buttons.
 * Tapping the phone button opens a change or bind screen depending on mBean, while the WeChat
 * button asks Umeng for WeChat data and authListener sends the openid to the presenter. If that
 * WeChat is already tied to another account, two prompts must both be confirmed before the change
 * is sent.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.zennorex.appbase.view.CommonToolBar
import com.brivebex.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BindAccountsBean
import com.welrenor.duomiread.model.bean.LoginUserBean
import com.welrenor.duomiread.mvp.mine.editinfo.BindPhoneActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.utils.ResourcesUtil
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 账号安全
 */
class AccountSafeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Local user from AccountHelper, set in initData; only its mobile is displayed, while whether
     * a phone is bound is decided from mBean.
     */
    var mUser: LoginUserBean? = null
    /**
     * Bind state from the last presenter result; while it is null, both the phone and the WeChat
     * taps behave as if nothing is bound.
     */
    var mBean: BindAccountsBean? = null
    private var presenter = UserPresenter(object : UserControl(this) {
        // Only switches buttons to the bound style; an empty mobile or an isWXopenId of 0 leaves
        // the layout defaults in place.
        override fun showUsersBindAccounts(bean: BindAccountsBean) {
            mBean = bean
            if (!TextUtils.isEmpty(bean.moblie)) {
                setViewBg(findViewById<TextView>(R.id.tv_bind_phone), true)
                findViewById<TextView>(R.id.tv_phone_state).text = mUser?.mobile
            }
            if (bean.isWXopenId != 0) {
                setViewBg(findViewById<TextView>(R.id.tv_bind_wechat), true)
                findViewById<TextView>(R.id.tv_wechat_state).text = "已绑定"
            }
        }

        // Records the WeChat bind in mBean so a later tap takes the change path. An account with
        // no phone gets a tip dialog asking the user to log in again, with
        // BindWechatSuccessListener as its confirm handler; an account with a phone gets only a
        // toast and the bound styling.
        override fun bindWechatSuccess() {
            mBean?.isWXopenId = 1
            if (TextUtils.isEmpty(mBean?.moblie)) {
                dialogHelper?.let { helper ->
                    helper.showTipDialog(ResourcesUtil.getString(R.string.tip),
                        "微信更换成功,请重新登录",
                        ResourcesUtil.getString(R.string.confirm), BindWechatSuccessListener(this@AccountSafeActivity)
                    )
                }
            }else
            {
                showToast("微信绑定成功")
                setViewBg(findViewById<TextView>(R.id.tv_bind_wechat), true)
                findViewById<TextView>(R.id.tv_wechat_state).text = "已绑定"
            }
        }

        // The id received here is kept through both prompts and sent with the final change
        // request.
        override fun showHadBindTip(wxId: String?) {
            showRebindTipDialog(wxId)
        }
    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.activity_account_safe
    }

    override fun initData() {
        super.initData()
        //标题栏
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            setStatusBarFontDark(this@AccountSafeActivity)
            setTitleContent("账号安全")
            addOnBackListener {
                onBackPressed()
            }
        }
        //获取本地用户
        mUser = AccountHelper.getUser()
        //设置点击事件
        ViewUtils.setOnClickListeners(
            this@AccountSafeActivity,
            findViewById<TextView>(R.id.tv_bind_phone),
            findViewById<TextView>(R.id.tv_bind_wechat)
        )
        // Requested after mUser is set, so the callback can show the user's mobile.
        presenter.getUsersBindAccounts()
    }

    /**
     * There is no else branch, so passing false leaves the view as it is; a bound button reads 更换
     * in white on the yj_mainc_12 drawable.
     */
    fun setViewBg(view: TextView, isBind: Boolean) {
        if (isBind) {
            view.text = "更换"
            view.setTextColor(Color.parseColor("#ffffff"))
            view.background = ContextCompat.getDrawable(this, R.drawable.yj_mainc_12)
        }
    }

    /**
     * findViewById returns the same view instances the listener was registered on, so the identity
     * comparison picks the tapped button.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_bind_phone)) {
            //手机号点击
            if (!TextUtils.isEmpty(mBean?.moblie)) {
                nextActivity(ChangePhone1Activity::class.java)
            } else {
                nextActivity(BindPhoneActivity::class.java)
            }
        } else if (v == findViewById<TextView>(R.id.tv_bind_wechat)) {
            UmengUtil.getPlatformInfo(this@AccountSafeActivity, SHARE_MEDIA.WEIXIN, authListener)
        }
    }

    /**
     * Receives the result of the Umeng WeChat request started in onClick; complete reads the
     * openid entry from the returned map.
     */
    var authListener: UmengListener.AuthListener = object : UmengListener.AuthListener {
        override fun complete(
            platform: SHARE_MEDIA,
            action: Int,
            data: Map<String, String>
        ) {
            // Only isWXopenId equal to 1 counts as bound here and sends a change request; null, 0
            // or any other value sends a bind request.
            if (mBean?.isWXopenId == null || mBean?.isWXopenId != 1) {
                presenter.bindingWeOrPhone(data["openid"], "2", null)
            } else {
                presenter.wechatAppChange(data["openid"], "1")
            }
        }

        override fun cancel(platform: SHARE_MEDIA, action: Int) {
            showToast("取消绑定")
        }

        // Errors without a message show nothing.
        override fun error(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            t.message?.let {
                showToast(it)
            }
        }
    }

    /**
     * 微信绑定弹窗提示点击
     */
    fun showRebindTipDialog(wxId: String?) {
        // First of two prompts; confirming opens the second one, and the change request is sent
        // only from that second prompt.
        dialogHelper?.showNormalDialog(
            "提示",
            "此微信已经绑定至其他账号,\n是否更换绑定至本账号?",
            "确认",
            "取消",
            View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
                showRebindConfirmDialog(wxId)
            },
            View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
            })
    }

    private fun showRebindConfirmDialog(wxId: String?) {
        dialogHelper?.showNormalDialog(
            "提示",
            "确定后,原账号将无法以此微信登录,请确保\n该账号有其他登录方式,以免信息丢失!",
            "确认",
            "取消",
            View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
                // Only this confirm sends the change, using the id passed down from
                // showHadBindTip.
                presenter.wechatAppChange(wxId, "2")
            },
            View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
            })
    }
}
