/*
 * Drives the code login, password login, reset and agreement activities through their views with
 * Robolectric, typing into fields and clicking as a user would. It checks AccountHelper, toasts
 * and whether each screen finishes. Accounts that need a password are made first through
 * UserPresenter by account(), which logs out again so each screen starts logged out. SMS codes are
 * read from the test server's log after the screen asks for one. The last test seeds the stored
 * daily code counter to check the per-day limit.
 */
package com.welrenor.duomiread.mvp.user.login

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.agreement.AgreementActivity
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.view.dialog.DialogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The account screens as the user works them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        AccountHelper.logout()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * Both helpers fail the test through !! if the id is not in the activity's layout.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id)!!.setText(text)
    private fun Activity.press(id: Int) = findViewById<View>(id)!!.performClick()

    /** Asks for a code on the screen and types it in. */
    private fun Activity.typeCode(phone: String) {
        type(R.id.phoneEt, phone)
        press(R.id.getAuthCode)
        // Read only after the button press, since that press makes the server issue the code.
        type(R.id.authCodeEt, TestServer.smsCode(phone))
    }

    /** An account with a password, made through the presenter: SMS sign-up, then a new password. */
    private fun account(phone: String, pwd: String) {
        val presenter = UserPresenter(UserControl(object : MvpView {
            override fun showToast(toast: String) {}
            override fun getDialog(): DialogHelper = throw UnsupportedOperationException()
            override fun showProgressDialog(msg: String) {}
            override fun showTipDialog(title: String?, contetn: String?, btn: String?) {}
            override fun dismissProgressDialog() {}
        }))
        presenter.sendMobileCode(phone)
        // A code login with type "2" creates the account for a new number; the reset below then
        // gives it a password.
        presenter.login(phone, TestServer.smsCode(phone), "", "2")
        presenter.sendMobileCode(phone)
        presenter.resetPwd(phone, TestServer.smsCode(phone), pwd, pwd)
        // Leaves the test logged out, as the screens expect.
        AccountHelper.logout()
    }

    @Test
    fun logInWithPhoneAndPassword() {
        account("13900000001", "abc123")
        val screen = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        screen.type(R.id.phoneEt, "13900000001")
        screen.type(R.id.pwdEt, "abc123")
        screen.press(R.id.loginTv)
        assertTrue(AccountHelper.isLogin())
        assertEquals("13900000001", AccountHelper.getUser().mobile)
        // A successful login closes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logInWithPhoneAndSmsCode() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.typeCode("13900000002")
        screen.press(R.id.loginTv)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13900000002", AccountHelper.getUser().mobile)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun visitorLogin() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.press(R.id.visitorLoginTv)
        assertTrue(AccountHelper.isLogin())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun resetForgottenPasswordThenLogInWithIt() {
        account("13900000003", "old123")
        val step1 = Robolectric.buildActivity(ResetPwdStep1Activity::class.java).setup().get()
        step1.typeCode("13900000003")
        step1.press(R.id.nextTv)
        // Step 2 is built from the intent step 1 started, so it gets whatever step 1 passed on.
        val step2 = Robolectric.buildActivity(ResetPwdStep2Activity::class.java, shadowOf(step1).nextStartedActivity).setup().get()
        step2.type(R.id.pwdEt, "new123")
        step2.type(R.id.confirmPwdEt, "new123")
        step2.press(R.id.confirmTv)
        // Confirming closes both steps.
        assertTrue(step1.isFinishing && step2.isFinishing)

        val login = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        login.type(R.id.phoneEt, "13900000003")
        login.type(R.id.pwdEt, "new123")
        login.press(R.id.loginTv)
        assertTrue(AccountHelper.isLogin())
    }

    @Test
    fun readTheAgreement() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.press(R.id.protocolLogin)
        // Built from the intent the link started, as the system would do.
        val screen = Robolectric.buildActivity(AgreementActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.content)!!.text.contains("多米阅读用户协议"))
    }

    @Test
    fun wrongPasswordOrCodeShowsTheServersMessageAndStaysLoggedOut() {
        account("13900000004", "abc123")
        val password = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        password.type(R.id.phoneEt, "13900000004")
        password.type(R.id.pwdEt, "abc999")
        password.press(R.id.loginTv)
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())

        val code = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        code.typeCode("13900000004")
        // Overwrites the correct code typed just before, so only the code is wrong.
        code.type(R.id.authCodeEt, "x")
        code.press(R.id.loginTv)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(AccountHelper.isLogin())
        // A refused login keeps both screens open.
        assertFalse(password.isFinishing || code.isFinishing)
    }

    /** Without the WeChat app the screen says so, naming WeChat (not QQ). */
    @Test
    fun weChatLoginWithoutTheAppIsTold() {
        val screen = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        screen.press(R.id.wechatLogin)
        assertEquals("未安装微信,无法使用微信登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmptyFieldKeepsTheButtonDisabled() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val login = screen.findViewById<View>(R.id.loginTv)!!
        screen.type(R.id.phoneEt, "13900000005")
        // The button stays disabled until both phone and code are filled, and goes back to
        // disabled when either is cleared.
        assertFalse(login.isEnabled)
        screen.type(R.id.authCodeEt, "123456")
        assertTrue(login.isEnabled)
        screen.type(R.id.phoneEt, "")
        assertFalse(login.isEnabled)
    }

    /** Six codes a day: a new day's count starts afresh, and asking again after a refusal is refused too. */
    @Test
    fun smsCodesAreLimitedPerDay() {
        // The start time is 25 hours back (90,000,000 ms) and the count is 6: the limit was
        // reached over a day ago, so the count starts afresh.
        SPUtils.putLong("authcodeTimingStart", System.currentTimeMillis() - 25 * 60 * 60 * 1000L)  // six codes yesterday
        SPUtils.putInt("authcodeCount", 6)
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.type(R.id.phoneEt, "13900000006")
        fun sent() = Regex("SMS code for 13900000006:").findAll(System.out.toString()).count()
        // Nine presses; each counts as sent if a new log line for the number appeared, otherwise
        // the latest toast is recorded.
        val answers = (1..9).map {
            val before = sent()
            screen.press(R.id.getAuthCode)
            if (sent() > before) "sent" else ShadowToast.getTextOfLatestToast()
        }
        // After the reset, presses 1 to 6 get codes and presses 7 to 9 are refused, including
        // those after the first refusal.
        assertEquals(List(6) { "sent" } + List(3) { "验证码获取次数过多，请稍后再试" }, answers)
    }
}
