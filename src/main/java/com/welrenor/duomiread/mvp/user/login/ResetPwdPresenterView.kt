/*
 * After a successful password reset, shows a toast, closes the step-one screen through AppManager
 * and finishes step two, leaving the screen that opened them.
 */
package com.welrenor.duomiread.mvp.user.login

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.mvp.user.UserControl

/**
 * 重置密码第二步的结果：成功后关掉两步的页面，回到登录页用新密码登录
 */
class ResetPwdPresenterView(private val activity: ResetPwdStep2Activity, view: MvpView) : UserControl(view) {
    override fun resetPwdSuccess() {
        showToast("密码设置成功")
        AppManager.getAppManager().finishActivity(ResetPwdStep1Activity::class.java)
        activity.finish()
    }
}
