/*
 * Gives every UserContract.View callback an empty body, so a screen can subclass it anonymously
 * and override only the results it handles, while BaseControl receives the hosting view.
 */
package com.welrenor.duomiread.mvp.user

import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.base.BaseControl
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.BindAccountsBean
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import org.greenrobot.eventbus.EventBus

open class UserControl(view: MvpView) : BaseControl(view) , UserContract.View{
    override fun editInfoSuccess(value: String) {
    }

    override fun bindQQSuccess() {
    }

    override fun wrongPhone() {

    }

    override fun registerSuccess() {
    }

    override fun verifiSuccess() {
    }

    override fun resetPwdSuccess() {
    }

    /**
     * Posts BaseEventBean(0) on the default EventBus as a login broadcast; subclasses that
     * override this must call super or the event is not sent.
     */
    override fun loginSuccess() {
        EventBus.getDefault().post(BaseEventBean(0));
    }

    override fun showAgreement(msg: String) {
    }

    override fun getGiftBookRewardSucceed(bean: GiftBookRewardBean) {
    }

    override fun mobileVerifySucceed(oidPhone: String, newPhone: String) {
    }

    override fun showUsersBindAccounts(bean: BindAccountsBean) {
    }

    override fun showHadBindTip(wxId: String?) {
    }

    override fun showHadBindPhoneTip() {
    }

    override fun sendMobileCodeFail() {
    }

    override fun bindWechatSuccess() {
    }

    override fun bindPhoneSuccess() {
    }
}
