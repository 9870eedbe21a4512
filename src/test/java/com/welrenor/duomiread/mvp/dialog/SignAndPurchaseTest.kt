/*
 * Drives the daily sign dialog, the chapter-unlock dialog and the whole-book purchase dialog on a
 * bare BaseActivity host under Robolectric, and checks each outcome both on screen and in the
 * balances the server reports. setUp starts TestServer, makes Rx synchronous and signs in a
 * visitor, so a request a click triggers has finished when performClick returns and assertions can
 * follow at once; tearDown undoes the Rx hooks. setOnServer presets a balance or the sign history
 * in the server's record for the current token before a dialog opens, and account() reads the
 * result back afterwards.
 */
package com.welrenor.duomiread.mvp.dialog

import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.ChapterDetailRequest
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialogNew
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.widget.page.TxtChapter
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * Daily sign-in, chapter unlock and whole-book purchase through the app's dialogs, against the server stand-in,
 * as a freshly signed-in visitor (50 beans, 100 coins).
 */
@RunWith(RobolectricTestRunner::class)
class SignAndPurchaseTest {

    /** The screens that open these dialogs are BaseActivity ones. */
    class Host : BaseActivity() {
        /**
         * The host gives no layout id (0) and no presenter; the tests use it only as the activity
         * the dialogs are shown on.
         */
        override fun setViewId() = 0
        override fun getPresenter(): MvpPresenter? = null
    }

    /**
     * A new host is built in setUp for every test, so no dialog state carries over between tests.
     */
    private lateinit var host: Host

    @Before
    fun setUp() {
        // The server must be up before Rx is made synchronous and the visitor logs in, and all
        // three happen before the activity is built, so the activity already sees a signed-in
        // user.
        TestServer.start()
        TestServer.syncRx()
        TestServer.visitorLogin()
        host = Robolectric.buildActivity(Host::class.java).setup().get()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * Fetches the account from the server on each call and blocks for the first reply, so it
     * reflects what a dialog's request changed rather than the values the dialog was given.
     */
    private fun account(): AccountInfoBean = RetrofitUtil.getInstance().getProxy(UserApi::class.java).accountInfo().blockingFirst()

    /** Sets a field of the signed-in user's state on the server (a balance, the last sign day). */
    private fun setOnServer(name: String, value: Any) {
        val server = TestServer.server
        // Reads the server's private token-to-user map by reflection; the !! on the next line
        // fails the test if the current token has no user there.
        val tokens = server.javaClass.getDeclaredField("tokens").apply { isAccessible = true }.get(server) as Map<*, *>
        val user = tokens[AccountHelper.getToken()]!!
        // The field name must match the server's user class exactly and the value must have that
        // field's type, or getDeclaredField or set throws.
        user.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(user, value)
    }

    /**
     * The sign dialog is given an empty callback and shown at once; the tests read its views
     * directly.
     */
    private fun openSignDialog() = SignDialogNew(host) {}.apply { show() }

    /**
     * The prices set here drive the arithmetic: 10 coins (payMoney) or 20 beans (bookBeans) per
     * chapter.
     */
    private fun chapter(novelId: String, no: String) = TxtChapter().apply { bookId = novelId; id = no; title = "第${no}章"; payMoney = 10; bookBeans = 20 }

    @Test
    fun signForTodayShowsTheRewardAndASecondSignIsRefused() {
        val dialog = openSignDialog()
        dialog.findViewById<TextView>(R.id.tv_sign)!!.performClick()

        val prizes = ShadowDialog.getLatestDialog() as SignPriceDialog
        // Runs pending main-looper work so the prize list has laid out its rows before
        // getChildAt(0) reads the first one.
        ShadowLooper.idleMainLooper()
        val first = prizes.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)
        assertEquals("书豆+10", first.findViewById<TextView>(R.id.signRewardTv)!!.text)
        assertEquals("今日获得10书豆", dialog.findViewById<TextView>(R.id.tv_sign_record)!!.text)
        // The visitor starts with 50 beans, and signing adds 10: 50 + 10 = 60.
        assertEquals(60, account().bookBean)

        dialog.findViewById<TextView>(R.id.tv_sign)!!.performClick()
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast())
        // The refused second sign must leave the balance at 60.
        assertEquals(60, account().bookBean)
    }

    @Test
    fun signRulesShow() {
        openSignDialog().findViewById<TextView>(R.id.tv_sign_rule)!!.performClick()
        val rules = ShadowDialog.getLatestDialog() as SignRuleDialog
        assertTrue(rules.isShowing)
        assertTrue(rules.findViewById<TextView>(R.id.ruleTv)!!.text.contains("7天为一轮"))
    }

    @Test
    fun theSignDayAfterAFullWeekStartsTheStripAgain() {
        // The last sign is set to yesterday with a 7-day streak, so today's sign follows a full
        // week.
        setOnServer("signDate", LocalDate.now().minusDays(1).toString())
        setOnServer("signDays", 7)
        val dialog = openSignDialog()
        // With that history the dialog opens on sign_bg_state4, and signing then reports a streak
        // of 1 rather than 8.
        assertEquals(R.drawable.sign_bg_state4, shadowOf(dialog.findViewById<ImageView>(R.id.iv_sign_day_bg)!!.background).createdFromResId)

        dialog.findViewById<TextView>(R.id.tv_sign)!!.performClick()
        assertEquals("已连续签到 1 天", dialog.findViewById<TextView>(R.id.tv_sign_day)!!.text)
    }

    @Test
    fun unlockAPaidChapterWithBeansEarnedBySigning() {
        // 10 beans plus the 10 from signing make 20, exactly the chapter's bookBeans, so paying
        // with beans must leave 0.
        setOnServer("beans", 10)
        openSignDialog().findViewById<TextView>(R.id.tv_sign)!!.performClick()
        var unlocked = false
        // The first lambda runs on a successful unlock and sets the flag checked below.
        val unlock = UnlockChapterDialog(host, chapter("1", "2"), null, "灯塔守夜人", account(), { unlocked = true }) {}
        unlock.show()
        unlock.findViewById<Button>(R.id.beansBtn)!!.performClick()

        assertTrue(unlocked)
        assertFalse(unlock.isShowing)
        assertEquals(0, account().bookBean)
        // Loading chapter 2 of novel 1 through the reading API and getting content shows the
        // server recorded the unlock.
        assertTrue(RetrofitUtil.getInstance().getProxy(ReadingApi::class.java).loadChapter(ChapterDetailRequest("1", "2")).blockingGet().titleContent!!.isNotEmpty())
    }

    @Test
    fun tooFewCoinsAreRefused() {
        // 5 coins is below the chapter's payMoney of 10, so the coin button must refuse, keep the
        // dialog open and charge nothing.
        setOnServer("coins", 5)
        var unlocked = false
        val unlock = UnlockChapterDialog(host, chapter("1", "2"), null, "灯塔守夜人", account(), { unlocked = true }) {}
        unlock.show()
        unlock.findViewById<Button>(R.id.coinBtn)!!.performClick()

        assertEquals("书币不足", ShadowToast.getTextOfLatestToast())
        assertFalse(unlocked)
        assertTrue(unlock.isShowing)
        assertEquals(5, account().bookCoin)
    }

    @Test
    fun anUnlockedChapterIsNotChargedTwice() {
        var unlocked = 0
        // Tapping the coin button twice on the same chapter of novel 3 must report unlocked both
        // times but charge once: 100 - 10 = 90.
        val unlock = UnlockChapterDialog(host, chapter("3", "2"), null, "雨巷茶铺", account(), { unlocked++ }) {}
        repeat(2) {
            unlock.show()
            unlock.findViewById<Button>(R.id.coinBtn)!!.performClick()
        }
        assertEquals(2, unlocked)
        assertEquals(90, account().bookCoin)
    }

    @Test
    fun buyAWholeBook() {
        // Novel 2's details are fetched from the server and passed to the dialog, which takes its
        // price from them.
        val detail = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).getNovelDetails(NovelDetRequest("2")).blockingFirst()
        var bought = false
        val dialog = PurchaseWholeDialog(host, detail, account()) { bought = true }
        dialog.show()
        assertEquals("全本价格：24书币", dialog.findViewById<TextView>(R.id.priceTv)!!.text)
        dialog.findViewById<Button>(R.id.buyBtn)!!.performClick()

        assertTrue(bought)
        // The whole-book price is 24 coins, so 100 - 24 = 76; chapter 3 of novel 2 then loads.
        assertEquals(76, account().bookCoin)
        assertTrue(RetrofitUtil.getInstance().getProxy(ReadingApi::class.java).loadChapter(ChapterDetailRequest("2", "3")).blockingGet().titleContent!!.isNotEmpty())
    }
}
