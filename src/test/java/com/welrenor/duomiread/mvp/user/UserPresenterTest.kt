/*
 * Drives UserPresenter and MinePresenter with views that only append to one shared list, then
 * checks that list and AccountHelper's stored login. Sign-up, SMS codes, password reset and login
 * go through the presenter against the test server. MinePresenter's account call checks that the
 * current token is sent and that a rejected token logs the user out. Each test starts logged out.
 */
package com.welrenor.duomiread.mvp.user

import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.LoginUserBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.view.dialog.DialogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Accounts through the app's own UserPresenter (and MinePresenter for the token) against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class UserPresenterTest {

    /**
     * Filled in call order by both views; most tests check only the last entry.
     */
    private val calls = ArrayList<String>()

    /** The screen: records what the presenter shows. */
    private val screen = object : MvpView {
        override fun showToast(toast: String) { calls += "toast:$toast" }
        override fun getDialog(): DialogHelper = throw UnsupportedOperationException()
        override fun showProgressDialog(msg: String) {}
        // Tip dialogs are recorded by their content text only.
        override fun showTipDialog(title: String?, contetn: String?, btn: String?) { calls += "tip:$contetn" }
        override fun dismissProgressDialog() {}
    }

    private val presenter = UserPresenter(object : UserControl(screen) {
        override fun registerSuccess() { calls += "registerSuccess" }
        override fun resetPwdSuccess() { calls += "resetPwdSuccess" }
        override fun loginSuccess() { calls += "loginSuccess" }
    })

    private val minePresenter = MinePresenter(object : MineControl(screen) {
        override fun showAccountInfo(bean: AccountInfoBean?) { calls += "accountInfo" }
        override fun reLogin() { calls += "reLogin" }
    })

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        AccountHelper.logout()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /** Asks for a code the way the screens do and reads it from the server's log. */
    private fun smsCode(phone: String): String {
        // The code must be requested first; TestServer.smsCode then reads what the server logged
        // for this phone.
        presenter.sendMobileCode(phone)
        return TestServer.smsCode(phone)
    }

    @Test
    fun registerWithSmsCodeThenLogInWithPassword() {
        val phone = "13800000001"
        presenter.register(phone, smsCode(phone))
        assertTrue(calls.contains("registerSuccess"))
        // Token held after registration, compared below with the one the password login stores.
        val registeredToken = AccountHelper.getToken()

        val code = smsCode(phone)
        // The same code is verified, then reused for the reset.
        presenter.verificationCode(phone, code)
        presenter.resetPwd(phone, code, "abc123", "abc123")
        // Password login: the code is empty and the last argument is "1", whereas the SMS sign-up
        // in LoginScreensTest passes a code and "2".
        presenter.login(phone, "", "abc123", "1")
        assertTrue(calls.containsAll(listOf("resetPwdSuccess", "loginSuccess")))
        assertNotEquals(registeredToken, AccountHelper.getToken())

        // the new token goes with later calls
        minePresenter.accountInfo()
        assertEquals("accountInfo", calls.last())
    }

    @Test
    fun wrongSmsCodeIsTold() {
        val phone = "13800000002"
        val code = smsCode(phone)
        // Any code other than the real one: 000001 if the server happened to send 000000,
        // otherwise 000000.
        presenter.register(phone, if (code == "000000") "000001" else "000000")
        assertEquals("tip:验证码错误", calls.last())
        assertFalse(AccountHelper.isLogin())
    }

    @Test
    fun phoneAlreadyRegisteredIsTold() {
        val phone = "13800000003"
        presenter.register(phone, smsCode(phone))
        // A second sign-up with a fresh code for the same number, which the server refuses.
        presenter.register(phone, smsCode(phone))
        assertEquals("tip:该手机号已注册", calls.last())
    }

    @Test
    fun badTokenLogsOut() {
        // A stored login whose token the server will reject.
        AccountHelper.login(LoginUserBean().apply { token = "bad-token" })
        minePresenter.accountInfo()
        // The rejection reaches MineControl as reLogin, and AccountHelper no longer reports a
        // login.
        assertEquals("reLogin", calls.last())
        assertFalse(AccountHelper.isLogin())
    }
}
