/*
 * Drives the register flow end to end under Robolectric. The login screen's toolbar link starts
 * the register screen. That screen is filled with a phone and the SMS code TestServer reports for
 * it, then submitted. setUp starts the test server and logs out, so each test begins signed out.
 * One test expects a signed-in user and MainActivity started. The other registers the same phone
 * twice and expects the refusal dialog and no login.
 */
package com.welrenor.duomiread.mvp.user.register

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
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

/**
 * Registering with a phone number and the SMS code, from the login screen's register link.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        AccountHelper.logout()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    private fun register(phone: String): RegisterActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.toolbarMoreTv)!!.performClick()
        // The register screen is built from the exact intent the login screen started, so it gets
        // whatever that link put in it.
        val screen = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.phoneEt)!!.setText(phone)
        screen.findViewById<View>(R.id.getAuthCode)!!.performClick()
        screen.findViewById<EditText>(R.id.authCodeEt)!!.setText(TestServer.smsCode(phone))
        screen.findViewById<View>(R.id.registerTv)!!.performClick()
        // Runs the tasks queued on the main looper, so the screen's reaction to the answer
        // (starting MainActivity, finishing, or showing the dialog) has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun registerWithPhoneAndSmsCode() {
        // An 11-digit number starting with 1, the form StubServer's User/SendMobileCode requires
        // before it issues a code.
        val screen = register("13610000001")
        assertTrue(AccountHelper.isLogin())
        assertEquals("13610000001", AccountHelper.getUser().mobile)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRegisteredPhoneIsRefused() {
        register("13610000002")
        // Logging out between the two attempts means isLogin below can only be true if the second
        // registration signed someone in.
        AccountHelper.logout()
        val again = register("13610000002")
        assertFalse(AccountHelper.isLogin())
        // StubServer's User/Register answers code 13 with this text when byPhone already finds the
        // number, before the SMS code is even checked.
        assertEquals("该手机号已注册", again.dialogHelper!!.dialog!!.findViewById<TextView>(R.id.contentTv)!!.text.toString())
        assertFalse(again.isFinishing)
    }
}
