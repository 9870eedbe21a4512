/*
 * Each test signs a new phone user into the test server and then drives the account, bean
 * exchange, VIP and welfare screens under Robolectric, checking what they show against the
 * server's account state. setUp starts the server and makes Rx run synchronously. It then requests
 * a code for a new number and logs in with the code the server issued, so AccountHelper holds a
 * token before any screen opens. setOnServer writes fields on the server's user object by
 * reflection, which lets a test give the user a balance before a screen reads it. Screens are
 * built through open(), which idles the main looper so answers are drawn before assertions.
 */
package com.welrenor.duomiread.mvp.mine.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.AuthCodeRequest
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.LoginRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeBeanActivity
import com.welrenor.duomiread.mvp.mine.editinfo.BindPhoneActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * My account, bean exchange, VIP card and welfare centre, as a user signed in by phone (100 coins, 50 beans)
 * opens them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    companion object {
        /**
         * Counts logins across the tests in this JVM so that each setUp uses a number no earlier
         * test used; the third run formats 3 with "%04d" and logs in as 13601070003.
         */
        private var users = 0
    }

    /**
     * A getter rather than a stored value, so each use asks RetrofitUtil for the proxy after setUp
     * has started the server.
     */
    private val api get() = RetrofitUtil.getInstance().getProxy(UserApi::class.java)

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        val phone = "1360107%04d".format(++users)
        // The code must be requested before login, because TestServer.smsCode(phone) reads the
        // code the server issued for this number.
        api.sendMobileCode(AuthCodeRequest(phone, "", "0", "")).blockingFirst()
        AccountHelper.login(api.login(LoginRequest(loginType = "2", mobile = phone, smsCode = TestServer.smsCode(phone))).blockingFirst())
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * setup() runs create, start and resume; idling the main looper afterwards delivers posted
     * answers to the views before the test reads them.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * The !! makes a missing id fail at this call and not at a later use.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()

    /**
     * Reads only the most recently shown dialog, so call it after the click that opens the dialog
     * you mean.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!.text.toString()

    /**
     * Counts matches in the whole text that System.out's toString returns, so callers compare
     * counts taken before and after an action, and earlier output cancels out.
     */
    private fun unpaidCards() = Regex(": 月卡, unpaid").findAll(System.out.toString()).count()

    /**
     * Fetches anew on every call, so the balances read after a screen acts are the server's
     * current ones.
     */
    private fun account(): AccountInfoBean = api.accountInfo().blockingFirst()

    /** Sets a field of the signed-in user's state on the server (a balance, today's reading minutes). */
    private fun setOnServer(name: String, value: Any) {
        account()  // the server starts the user's day first
        val server = TestServer.server
        // The server's private map from login token to user object. Its field name must match
        // exactly, or getDeclaredField throws.
        val tokens = server.javaClass.getDeclaredField("tokens").apply { isAccessible = true }.get(server) as Map<*, *>
        val user = tokens[AccountHelper.getToken()]!!
        // The value's runtime type must fit the field: the tests pass Int for balances and
        // minutes.
        user.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(user, value)
    }

    @Test
    fun myAccountShowsBalancesAndItsRules() {
        val screen = open(AccountActivity::class.java)
        assertEquals("100", screen.text(R.id.goldNumTv))
        assertEquals("50", screen.text(R.id.beansNumTv))
        assertEquals("0/10", screen.text(R.id.bookCouponProgressTv))
        screen.v<View>(R.id.toolbarMoreIv).performClick()
        assertEquals("账户说明", dialogText(R.id.titleTv))
        assertEquals("书币用于解锁章节，1元=100书币；书豆可在福利中心赚取，也可解锁章节。", dialogText(R.id.contentTv))  // shown as plain text
        // The dialog's right button dismisses it, which the next line checks.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightTv)!!.performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun exchangeBeansFromMyAccount() {
        // 150 beans are shown as "1.50", which is 150 / 100 to two decimals.
        setOnServer("beans", 150)
        val account = open(AccountActivity::class.java)
        account.v<View>(R.id.beansMoreTv).performClick()
        // The account screen only records the intent. The exchange screen is built from that
        // intent, so it receives whatever extras the account screen put in it.
        val screen = open(ExchangeActivity::class.java, shadowOf(account).nextStartedActivity)
        assertEquals("1.50", screen.text(R.id.tv_withdrawAmount))
        assertEquals("150书豆", screen.text(R.id.beansTv))
        assertEquals(View.GONE, screen.v<View>(R.id.tv_tip_bind_phone).visibility)
        screen.v<View>(R.id.tv_exchange_now).performClick()
        assertEquals(ExchangeBeanActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun exchangeNeedsABoundPhone() {
        // Replaces the phone login from setUp with a visitor session that has no phone bound, so
        // the tip shows and the exchange sends the user to bind one.
        TestServer.visitorLogin()
        val screen = open(ExchangeActivity::class.java)
        assertEquals(View.VISIBLE, screen.v<View>(R.id.tv_tip_bind_phone).visibility)
        screen.v<View>(R.id.tv_exchange_now).performClick()
        assertEquals(BindPhoneActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun oneExchangeADay() {
        setOnServer("beans", 150)
        // Uses the day's one exchange through the API, so the screen's own attempt is refused and
        // no screen is started (nextStartedActivity is null).
        api.withdrawBookbean(BaseRequest(sourceId = "1")).blockingFirst()
        val screen = open(ExchangeActivity::class.java)
        screen.v<View>(R.id.tv_exchange_now).performClick()
        assertEquals("今日已提现，请明天再来", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun buyAVipCardWithCoins() {
        // 2000 coins cover the 1500 the tip names, leaving 2000 − 1500 = 500 after purchase, as
        // asserted below.
        setOnServer("coins", 2000)
        val screen = open(VipActivity::class.java)
        assertEquals("开通畅读卡月卡需1500书币，当前余额2000书币", screen.text(R.id.tipTv))  // the recommended card is picked
        screen.v<View>(R.id.ktTv).performClick()
        assertEquals("开通成功", dialogText(R.id.titleTv))
        assertEquals("续期畅读卡", screen.text(R.id.ktTv))
        assertEquals(1, account().vipType)
        assertEquals(500, account().bookCoin)
    }

    @Test
    fun shortOfCoinsTheCashPaymentIsNeverMade() {
        // The user still has setUp's 100 coins, under the card's price, so the buy button offers
        // the cash payment dialog.
        val screen = open(VipActivity::class.java)
        screen.v<View>(R.id.ktTv).performClick()
        assertEquals("直接支付 ¥15", dialogText(R.id.cashTv))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cashTv)!!.performClick()
        // The count is taken before the payment tap so that the check asserts exactly one new
        // unpaid order.
        val orders = unpaidCards()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightTv)!!.performClick()  // Alipay
        // Lets the payment failure posted to the main looper show its toast before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(orders + 1, unpaidCards())
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertEquals(0, account().vipType)
        assertEquals(100, account().bookCoin)
    }

    @Test
    fun claimReadingBeansInTheWelfareCentre() {
        // Twenty-five minutes reach three steps. The claim adds 40 beans to setUp's 50, giving the
        // 90 asserted below.
        setOnServer("dayMinutes", 25)
        val screen = open(WelfareCenterActivity::class.java)
        assertEquals("25分", screen.text(R.id.tv_read_time))
        assertEquals("领40书豆", screen.text(R.id.tv_get_bean))
        // the bar marks as claimable the three steps the minutes reach
        assertEquals(listOf("1", "1", "1", "0", "0", "0", "0"), screen.stateList.take(7))
        screen.v<View>(R.id.tv_get_bean).performClick()
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        assertEquals("再读5分钟可领20书豆", screen.text(R.id.tv_get_bean_time))
        assertEquals(90, account().bookBean)
    }

    @Test
    fun theGiftBookIsClaimedOnlyAfterSharingOne() {
        val screen = open(WelfareCenterActivity::class.java)
        // The first tap comes before any gift book is picked or shared, so it only toasts.
        screen.v<View>(R.id.tv_turn4).performClick()
        assertEquals("请先选一本书分享给好友", ShadowToast.getTextOfLatestToast())
        // The gift book is picked and the share is recorded on the server through the API, so the
        // second tap on the same screen succeeds.
        api.getSharedGiftBook(BaseRequest(novelId = "1")).blockingFirst()
        api.shareActive(BaseRequest(activeType = "1")).blockingFirst()
        screen.v<View>(R.id.tv_turn4).performClick()
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, screen.v<View>(R.id.iv_finish4).visibility)
    }
}
