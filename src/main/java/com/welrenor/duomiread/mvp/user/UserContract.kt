/*
 * Defines the MVP contract for account features. The Presenter takes user actions: registration,
 * login by password, code, WeChat or QQ, phone changes, account binding, avatar upload and profile
 * edits. The View receives the matching results as callbacks. Screens implement View, usually by
 * subclassing UserControl, and hold a presenter that calls back into it, so each request method
 * here pairs with one or more callbacks below.
 */
package com.welrenor.duomiread.mvp.user

import android.content.Context
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.BindAccountsBean
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import java.io.IOException

interface UserContract {
    interface Presenter :MvpPresenter {
        fun register(phone : String , authCode : String)

        fun sendMobileCode(phone : String)

        fun verificationCode(phone : String , code : String)

        fun resetPwd(phone : String , code : String , pwd : String, confirmPwd:String)

        /**
         * AccountLoginActivity calls this with an empty authCode, the typed password and type "1"
         * for password login.
         */
        fun login(userName : String , authCode : String , pwd : String , type : String)

        fun visitorLogin()

        fun wechatLogin(data: Map<String, String>)

        fun qqLogin(data: Map<String, String>)

        fun agreement()

        fun getGiftBookReward(key : String)

        fun mobileVerify(oidPhone : String , newPhone : String)

        fun mobileChange(oldPhone: String? , newPhone: String? , code : String? , confirm : String?)

        fun getUsersBindAccounts()

        fun wechatAppChange(wxId: String? , confirm: String?)

        fun bindingWeOrPhone(bindingData : String? , type : String? , code: String?)

        @Throws(IOException::class)
        fun uploadImg(localImgPath : String? , context: Context)

        /**
         * Each field defaults to an empty string, so a caller can name just the one field it
         * changes.
         */
        fun editInfo(headImg: String? = "" , nickName: String? = "" , sex : String? = "")

        fun receivePrizes()

        fun editNick(nick : String?)

    }

    interface View : MvpView {

        fun registerSuccess()

        fun verifiSuccess()

        fun sendMobileCodeFail()

        fun resetPwdSuccess()

        fun loginSuccess()

        fun showAgreement(msg : String)

        fun getGiftBookRewardSucceed(bean : GiftBookRewardBean)

        fun mobileVerifySucceed(oidPhone : String , newPhone : String)

        fun showUsersBindAccounts( bean: BindAccountsBean)

        fun showHadBindTip(wxId : String?)

        fun showHadBindPhoneTip()

        fun wrongPhone()

        fun bindPhoneSuccess()

        fun bindWechatSuccess()

        fun bindQQSuccess()

        fun editInfoSuccess(value : String)
    }
}
