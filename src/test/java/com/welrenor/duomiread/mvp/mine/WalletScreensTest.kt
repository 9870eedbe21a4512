/*
 * Drives the recharge, expense, withdrawal and tailored-books screens as a newly signed-up phone
 * user. `setUp` gives every test its own account, made through `UserApi` and stored with
 * `AccountHelper`. Some tests prepare state through other Retrofit proxies or helpers from
 * `stub.server`, or write into the server's private lists by reflection while holding the server's
 * monitor. The test then opens the screen and reads its views or adapter data. `idle` after each
 * open or click lets posted results reach the views first. The products list is shared across
 * tests, so the test that changes it puts it back in a finally block.
 */
package com.welrenor.duomiread.mvp.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.bean.AuthCodeRequest
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.model.bean.LoginRequest
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.bean.ShoppingBean
import com.welrenor.duomiread.model.bean.UnlockChapterRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.bookstore.custom.CustomizedActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeBeanActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeDetailActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeRecordActivity
import com.welrenor.duomiread.mvp.mine.account.expenses.ExpensesActivity
import com.welrenor.duomiread.mvp.mine.account.recharge.RechargeRecordActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.zennorex.appbase.base.BaseViewpagerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.earnBeans
import stub.server.payLatestOrder
import stub.server.products
import java.time.YearMonth

/**
 * The wallet screens against the server stand-in, as a signed-in user opens them.
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {

    companion object {
        /**
         * A counter that gives each test its own phone number, so no test sees another's orders,
         * spending or withdrawals.
         */
        private var users = 0
    }

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        val api = RetrofitUtil.getInstance().getProxy(UserApi::class.java)
        // Zero-pads the counter to four digits. The first test gets "13500900001", the second
        // "13500900002".
        val phone = "1350090%04d".format(++users)
        // The code must be requested before login, so that `TestServer.smsCode` has a code for
        // this phone.
        api.sendMobileCode(AuthCodeRequest(phone, "", "0", "")).blockingFirst()
        AccountHelper.login(api.login(LoginRequest(loginType = "2", mobile = phone, smsCode = TestServer.smsCode(phone))).blockingFirst())
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * A null intent is passed straight to `buildActivity`, which then makes a default intent for
     * `cls`.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Throws unless the row at adapter position `i` has a bound view holder, so callers read only
     * rows that are laid out.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Counts the lines in the text of `System.out` that match the order pattern. Comparing the
     * count before and after a payment shows how many orders it created.
     */
    private fun orders() = Regex("order D\\d+ for user").findAll(System.out.toString()).count()

    @Test
    fun payWithAlipayMakesTheOrderButPaysNothing() {
        val screen = open(RechargeActivity::class.java)
        // A new account is expected to show a balance of 100 before any recharge.
        assertEquals("100", screen.text(R.id.balanceTv))
        // Picking row 1 sets the payment amount, which must show in the pay button text.
        screen.v<RecyclerView>(R.id.recyclerView).row(1).performClick()
        assertEquals("确认支付(30元)", screen.text(R.id.payTv))
        screen.v<TextView>(R.id.aliPayRb).performClick()
        val before = orders()
        screen.v<TextView>(R.id.payTv).performClick()
        idle()
        // Exactly one order must be created, and the payment toast reports failure.
        assertEquals(before + 1, orders())
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // A freshly opened screen reloads the balance from the server, proving nothing was
        // credited.
        assertEquals("100", open(RechargeActivity::class.java).text(R.id.balanceTv))
    }

    @Test
    fun weChatNotInstalledIsTold() {
        // The default payment option is used with no other setup, and the screen must report that
        // its app is missing instead of paying.
        open(RechargeActivity::class.java).v<TextView>(R.id.payTv).performClick()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noProductPickedNoPayment() {
        // Finds the product flagged "1" as recommended. Clearing that flag leaves no product
        // preselected when the screen opens.
        val recommended = products.map { it as JsonObject }.first { it["IsRecommend"].asString == "1" }
        recommended.addProperty("IsRecommend", "0")
        try {
            val pay = open(RechargeActivity::class.java).v<TextView>(R.id.payTv)
            assertFalse(pay.isEnabled)
            assertEquals("确认支付", pay.text.toString())
        } finally {
            // `products` is shared by every test, so the flag is restored even if an assertion
            // above fails.
            recommended.addProperty("IsRecommend", "1")
        }
    }

    @Test
    fun rechargeRecordsShowPaidOrders() {
        val recharge = open(RechargeActivity::class.java)
        recharge.v<TextView>(R.id.aliPayRb).performClick()
        // No product row is clicked, so the order is for whichever product the screen preselected.
        recharge.v<TextView>(R.id.payTv).performClick()
        idle()
        val records = open(RechargeRecordActivity::class.java).v<RecyclerView>(R.id.recyclerView)
        assertTrue((records.adapter as BaseQuickAdapter<*, *>).data.isEmpty())  // nothing was paid
        // Marks this user's newest order as paid on the server. Only after this does the records
        // screen list it.
        payLatestOrder(AccountHelper.getToken())
        val row = open(RechargeRecordActivity::class.java).v<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("支付宝支付", row.text(R.id.payTitleTv))
        assertEquals("¥ 6", row.text(R.id.shubiTv))
    }

    @Test
    fun withdrawBeansThenSeeTheRecordAndItsDetail() {
        // Adds beans on the server before the screen opens, so the balance and the withdrawal are
        // read from that state.
        earnBeans(AccountHelper.getToken(), 50)
        val exchange = open(ExchangeBeanActivity::class.java)
        assertEquals("当前书豆：100", exchange.text(R.id.beansTv))
        exchange.v<TextView>(R.id.submitTv).performClick()
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast())
        // A successful withdrawal closes the exchange screen.
        assertTrue(exchange.isFinishing)

        val records = open(ExchangeRecordActivity::class.java)
        assertEquals(1, (records.v<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.size)
        val row = records.v<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("微信红包 1元", row.text(R.id.tv_tips_count))
        assertEquals("处理中", row.text(R.id.tv_state))
        row.performClick()
        // The detail screen is opened from the intent that the record row started, and must match
        // the row's state.
        val detail = open(ExchangeDetailActivity::class.java, shadowOf(records).nextStartedActivity)
        assertEquals("处理中", detail.text(R.id.tv_state))
        assertEquals("消耗书豆：100", detail.text(R.id.tv_number))
    }

    @Test
    fun twelveWithdrawalsAreListedOnceEachRowAsItsStatus() {
        synchronized(TestServer.server) {  // withdrawals 1-12, failed, done and processing in turn
            // Reaches the server's private `tokens` map, and this user's `withdrawals` list, by
            // reflection. This adds records without any request.
            val tokens = TestServer.server.javaClass.getDeclaredField("tokens").apply { isAccessible = true }.get(TestServer.server) as Map<*, *>
            val user = tokens[AccountHelper.getToken()]!!
            @Suppress("UNCHECKED_CAST")
            val withdrawals = user.javaClass.getDeclaredField("withdrawals").apply { isAccessible = true }.get(user) as MutableList<JsonObject>
            for (i in 1..12) withdrawals.add(JsonObject().apply {
                // Status cycles through "3", "2", "1": i=1 gives "3", i=2 gives "2", i=3 gives
                // "1", then the cycle repeats. The creation day is i and the arrival day is i+1.
                addProperty("Id", "$i"); addProperty("Amount", "1"); addProperty("Number", "100"); addProperty("Status", listOf("3", "2", "1")[(i - 1) % 3])
                addProperty("CreateTime", "2026-11-%02d 10:00:00".format(i)); addProperty("ArrivalTime", "2026-11-%02d 10:00:00".format(i + 1))
            })
        }
        val list = open(ExchangeRecordActivity::class.java).v<RecyclerView>(R.id.recyclerView)
        val records = list.adapter as BaseQuickAdapter<*, *>
        // Scrolling to the last item starts a load of more data. Doing it twice lets a further
        // page load if one is needed. The assertion then checks no record is missing or listed
        // twice.
        repeat(2) {  // scrolled to the end, so load-more asks for more
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle()
        }
        assertEquals((1..12).map { "$it" }, records.data.map { (it as ExchangeRecordBean).Id })
        // Returning to the top makes the list rebind earlier rows into recycled views. The checks
        // below catch a colour or visibility left over from another status.
        list.scrollToPosition(0)  // back up: the rows are bound again in recycled views
        idle()
        // The expected text colour of each status, as RGB only.
        val colours = mapOf("1" to 0xFF7F4C, "2" to 0xB2B2B2, "3" to 0xE64340)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            // Skips children that are not withdrawal records, such as a footer, or whose position
            // is outside the data.
            val status = (records.data.getOrNull(list.getChildAdapterPosition(row)) as? ExchangeRecordBean ?: continue).status
            // Masking with 0xFFFFFF drops the alpha byte, so only the RGB of the text colour is
            // compared.
            assertEquals(status, colours[status], row.findViewById<TextView>(R.id.tv_state)!!.currentTextColor and 0xFFFFFF)
            // `tv_info` must be visible for every status except "3", and hidden for "3".
            assertEquals(status, status != "3", row.findViewById<View>(R.id.tv_info)!!.visibility == View.VISIBLE)
        }
    }

    /** Lists still loading when the user switches away from the screen show on return. */
    @Test
    fun expensesStillLoadingWhenTheUserSwitchesAwayShowOnReturn() {
        RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).unlockChapter(UnlockChapterRequest("1", "2", "1")).blockingFirst()
        // After this, screen requests run off the main thread, so their answers may arrive at any
        // point in the activity's lifecycle.
        TestServer.resetRx()  // requests on their own threads from here, as in the app
        val screen = Robolectric.buildActivity(ExpensesActivity::class.java)
        synchronized(TestServer.server) {  // the server answers only once the screen has gone to the background
            // The screen's first requests start inside this block. `pause()` and `stop()` run
            // before the lock is released, so the answers can only arrive after the screen is
            // stopped.
            screen.setup()
            screen.pause().stop()
        }
        screen.restart().start().resume()
        val tab = (screen.get().v<ViewPager>(R.id.viewPager).adapter as BaseViewpagerAdapter).getItem(0).view!!
        // Polls up to 100 times, 30 ms apart (about 3 seconds), idling the main looper each time,
        // so results posted from the other threads reach the tab.
        for (i in 0 until 100) {
            if (tab.text(R.id.goldTv).isNotEmpty()) break
            Thread.sleep(30)
            idle()
        }
        // The total of 10 and the single row come from the one chapter unlocked before the screen
        // opened.
        assertEquals("10", tab.text(R.id.goldTv))
        assertEquals(1, (tab.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as BaseQuickAdapter<*, *>).data.size)
    }

    @Test
    fun expensesByTabAndMonth() {
        val store = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
        store.unlockChapter(UnlockChapterRequest("1", "2", "1")).blockingFirst()  // 10 coins
        store.unlockChapter(UnlockChapterRequest("2", "2", "2")).blockingFirst()  // 24 beans
        val pager = open(ExpensesActivity::class.java).v<ViewPager>(R.id.viewPager)
        fun tab(i: Int) = (pager.adapter as BaseViewpagerAdapter).getItem(i).view!!
        // Tabs 0, 1 and 2 each total a different kind of spending. Only the first two unlocks
        // count, so tab 2 stays at "0".
        assertEquals("10", tab(0).text(R.id.goldTv))
        assertEquals("解锁 第二章 第四声汽笛", tab(0).findViewById<RecyclerView>(R.id.recyclerView)!!.row(0).text(R.id.tipsTv))
        assertEquals("24", tab(1).text(R.id.goldTv))
        assertEquals("0", tab(2).text(R.id.goldTv))

        tab(0).findViewById<TextView>(R.id.filterTv)!!.performClick()
        // The month picker is a popup window. Its content view's children are the choices, in the
        // order the later comments name them.
        val months = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        months.getChildAt(2).performClick()  // last month: nothing spent
        assertEquals("0", tab(0).text(R.id.goldTv))
        assertTrue((tab(0).findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as BaseQuickAdapter<*, *>).data.isEmpty())
    }

    @Test
    fun monthFilterAfterTheSecondPageHasLoaded() {
        RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).unlockChapter(UnlockChapterRequest("1", "2", "1")).blockingFirst()
        // `YearMonth` prints as year-month, so "$lastMonth-01" is the first day of the previous
        // month.
        val lastMonth = YearMonth.now().minusMonths(1)
        synchronized(TestServer.server) {  // rows 2-12 this month and 13 last month: copies of that unlock
            val tokens = TestServer.server.javaClass.getDeclaredField("tokens").apply { isAccessible = true }.get(TestServer.server) as Map<*, *>
            val user = tokens[AccountHelper.getToken()]!!
            @Suppress("UNCHECKED_CAST")
            val spent = user.javaClass.getDeclaredField("spent").apply { isAccessible = true }.get(user) as MutableList<JsonObject>
            // Copies the single unlock record 12 times with ids 2 through 13. Only id 13 is moved
            // to last month.
            for (i in 2..13) spent.add(spent[0].deepCopy().apply { addProperty("MyNovelSectionId", i); if (i == 13) addProperty("Date", "$lastMonth-01") })
        }
        val tab = (open(ExpensesActivity::class.java).v<ViewPager>(R.id.viewPager).adapter as BaseViewpagerAdapter).getItem(0).view!!
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Each call scrolls to the end and idles, so one more page is loaded if any is left, then
        // returns the ids loaded so far.
        fun ids(): List<Int?> {  // scrolled to the end, so each further page loads
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle()
            return (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as ShoppingBean.Title).MyNovelSectionId }
        }
        fun pick(month: Int) {
            tab.findViewById<TextView>(R.id.filterTv)!!.performClick()
            (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup).getChildAt(month).performClick()
        }
        // All 13 rows must load, across pages, in id order, before any month is picked.
        assertEquals((1..13).toList(), ids())
        pick(2)  // last month
        // After filtering, paging must restart from the new month rather than continue from where
        // the unfiltered list stopped.
        assertEquals(listOf(13), ids())
        pick(1)  // this month
        assertEquals((1..12).toList(), ids())
    }

    @Test
    fun pickPreferencesThenShelveTheTailoredBooks() {
        val screen = open(CustomizedActivity::class.java)
        screen.v<RecyclerView>(R.id.manRecyclerView).row(0).performClick()
        // Choosing the first preference in the man list must update the submit button to show one
        // of four picks.
        assertEquals("确定 (1/4)", screen.text(R.id.btnSubmit))
        screen.v<TextView>(R.id.btnSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val books = dialog.findViewById<ViewGroup>(R.id.customized_layout)!!
        // Each book in the dialog carries its id as the tag of its `check_noval` view. These ids
        // are compared with the shelf afterwards.
        val ids = (0 until books.childCount).map { books.getChildAt(it).findViewById<View>(R.id.check_noval)!!.tag }
        assertTrue(ids.isNotEmpty())
        dialog.findViewById<View>(R.id.btnSubmit)!!.performClick()
        assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        val shelf = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java).shelvesList(ShelfListRequest(1, 1, 20)).blockingFirst()
        // The first shelf page of 20 must hold exactly the books listed in the dialog. Comparing
        // as sets ignores their order.
        assertEquals(ids.toSet(), shelf.list!!.map { it.novelId }.toSet())
    }
}
