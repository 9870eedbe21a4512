/*
 * Walks the app as a user would: the manifest launcher SetSexActivity, the four-page MainActivity,
 * the bookshelf, the sign dialog and the profile page. setUp starts TestServer with synchronous Rx
 * and logs out, so each test starts signed out. logIn registers a new phone number through
 * UserPresenter with the code TestServer hands out, and shelve adds books through BookshelfApi.
 * launch checks the launcher, taps a choice and builds the home from the intent the launcher
 * started. page, tab, shelf and row locate fragments and bound rows. The last test switches Rx
 * back to real threads to check that replies arriving after the home closes cause no failure.
 */
package com.welrenor.duomiread.mvp.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.NovelIdRequest
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.mvp.SetSexActivity
import com.welrenor.duomiread.mvp.bookshelf.index.BookshelfFragment
import com.welrenor.duomiread.mvp.bookstore.index.BookstoreFragment
import com.welrenor.duomiread.mvp.mine.MineFragment
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.view.dialog.DialogHelper
import io.reactivex.plugins.RxJavaPlugins
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The launcher, the four-tab home, the bookshelf and the profile tab, as a user drives them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    companion object {
        /**
         * The counter lives in the companion, not in the instance, so JUnit's new instance per
         * test does not reset it; ++ runs before use, so the first number is 13600000001.
         */
        private var phones = 13600000000L
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        AccountHelper.logout()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * Advances the main-looper clock by ms and runs what falls due; 0 runs only the tasks already
     * due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun logIn() {
        val phone = (++phones).toString()
        // The view ignores every call except getDialog, which throws, so a login path that asks
        // for a dialog fails the test.
        val users = UserPresenter(UserControl(object : MvpView {
            override fun showToast(toast: String) {}
            override fun getDialog(): DialogHelper = throw UnsupportedOperationException()
            override fun showProgressDialog(msg: String) {}
            override fun showTipDialog(title: String?, contetn: String?, btn: String?) {}
            override fun dismissProgressDialog() {}
        }))
        users.sendMobileCode(phone)
        // The code is whatever TestServer issued for this number in the sendMobileCode call above,
        // so both calls must use the same phone.
        users.login(phone, TestServer.smsCode(phone), "", "2")
    }

    private fun shelve(vararg novels: String) = novels.forEach {
        RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java).addShelves(NovelIdRequest(it)).blockingFirst()
    }

    /** Starts the manifest's launcher, taps a channel (or skip) and opens the home it starts. */
    private fun launch(choice: Int): MainActivity {
        // The launch intent must resolve to SetSexActivity, or the assertion on the next line
        // fails.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SetSexActivity::class.java.name, launcher.component!!.className)
        val first = Robolectric.buildActivity(SetSexActivity::class.java, launcher).setup().get()
        first.findViewById<View>(choice)!!.performClick()
        assertTrue(first.isFinishing)
        // MainActivity is built from the intent the launcher started, so it gets the launcher's
        // extras; the 300 ms idle runs delayed start-up work.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(first).nextStartedActivity).setup().get().also { idle(300) }
    }

    /**
     * single() fails the test if there is no fragment of type T or more than one.
     */
    private inline fun <reified T : Fragment> MainActivity.page(): View =
            supportFragmentManager.fragments.filterIsInstance<T>().single().view!!

    /**
     * Clicks child i of the tab layout and idles so the page change is applied.
     */
    private fun MainActivity.tab(i: Int) = (findViewById<ViewGroup>(R.id.tabLayout)!!.getChildAt(i).performClick()).also { idle() }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * The idle after the lookup lets the adapter bind rows before they are read.
     */
    private fun View.shelf() = findViewById<RecyclerView>(R.id.recyclerView)!!.also { idle() }

    /**
     * findViewHolderForAdapterPosition returns null for a position not bound, and the !! then
     * fails the test.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    /** The names the shelf shows; "" for the add-book slot. */
    private fun RecyclerView.names() = (0 until adapter!!.itemCount).map { i ->
        row(i).findViewById<TextView>(R.id.name_tv)!!.let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
    }

    /**
     * When no dialog is showing, the chain yields null, and toString() turns it into "null", which
     * fails the title comparisons.
     */
    private fun versionTitle(home: MainActivity) = home.dialogHelper!!.dialog?.findViewById<TextView>(R.id.titleTv)?.text.toString()

    @Test
    fun launchLandsOnTheFourTabHomeWithTheVersionCheck() {
        // The storage permission is granted before launch so the version dialog can appear without
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = launch(R.id.tv2main)
        val pager = home.findViewById<ViewPager>(R.id.viewPager)!!
        assertEquals(4, pager.adapter!!.count)
        // The home opens on page 1.
        assertEquals(1, pager.currentItem)
        home.tab(3)
        assertEquals(3, pager.currentItem)
        assertEquals("发现新版本 2.0.0", versionTitle(home))
    }

    @Test
    fun theVersionDialogWaitsForTheStoragePermission() {
        val home = launch(R.id.tv_chose_boy)
        // Without the permission no version dialog is shown until the permission result arrives.
        assertNull(home.dialogHelper!!.dialog)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The permission result is delivered by hand with request code 1, after which the version
        // dialog appears.
        home.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("发现新版本 2.0.0", versionTitle(home))
    }

    @Test
    fun choosingGirlOpensTheGirlChannel() {
        val home = launch(R.id.tv_chose_girl)
        // Choosing the girl channel stores "2" under login_set_sex and selects channel tab 1 on
        // the bookstore page.
        assertEquals("2", SPUtils.getString("login_set_sex"))
        assertEquals(1, home.findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
        assertEquals(1, home.page<BookstoreFragment>().findViewById<TabLayout>(R.id.channelTl)!!.selectedTabPosition)
    }

    @Test
    fun aSecondStartGoesStraightToTheHomeOnceAChannelIsStoredAndAsksAgainAfterSkip() {
        launch(R.id.tv2main)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Skipping stores no channel, so the next launcher start stays open and does not finish.
        assertFalse(Robolectric.buildActivity(SetSexActivity::class.java, launcher).setup().get().isFinishing)
        launch(R.id.tv_chose_boy)
        val second = Robolectric.buildActivity(SetSexActivity::class.java, launcher).setup().get()
        assertTrue(second.isFinishing)
        val next = shadowOf(second).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Once a channel is stored, the launcher finishes at once and starts MainActivity without
        // the CHOSE_POS extra.
        assertFalse(next.hasExtra("CHOSE_POS"))
    }

    @Test
    fun theShelfShowsMyBooksWithProgressAndBadges() {
        logIn()
        shelve("1", "5")
        // Novels 1 and 5 were shelved in that order.
        val shelf = launch(R.id.tv_chose_boy).page<BookshelfFragment>().shelf()
        assertEquals(listOf("旧城拾音", "灯塔守夜人", ""), shelf.names())   // the latest first, then the add-book slot
        assertEquals("未阅读", shelf.row(0).text(R.id.process_tv))
        assertEquals(View.VISIBLE, shelf.row(0).findViewById<View>(R.id.isBuy)!!.visibility)   // a free book counts as bought
        assertEquals(View.INVISIBLE, shelf.row(1).findViewById<View>(R.id.isBuy)!!.visibility)
        assertEquals(View.VISIBLE, shelf.row(2).findViewById<View>(R.id.addFl)!!.visibility)
    }

    @Test
    fun theAddSlotLeadsToTheBookstore() {
        val home = launch(R.id.tv_chose_boy)
        home.tab(0)
        val shelf = home.page<BookshelfFragment>().shelf()
        assertEquals(listOf(""), shelf.names())   // logged out: no books, only the add-book slot
        // Tapping the add-book slot switches the pager to page 1.
        shelf.row(0).performClick()
        assertEquals(1, home.findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
    }

    @Test
    fun openingAShelvedBookContinuesInTheReader() {
        logIn()
        shelve("2")
        val home = launch(R.id.tv_chose_boy)
        home.page<BookshelfFragment>().shelf().row(0).findViewById<View>(R.id.book_view)!!.performClick()
        // The reader is opened after a delay, so a second of main-looper time passes before
        // reading the started intent.
        idle(1000)
        val read = shadowOf(home).nextStartedActivity
        assertEquals(ReadActivity::class.java.name, read.component!!.className)
        assertTrue(read.getBooleanExtra("formBookshelf", false))
        assertEquals("2", CurrentBookManager.getCollBook()!!._id)
    }

    @Test
    fun removeABookFromTheShelf() {
        logIn()
        shelve("1", "5")
        val home = launch(R.id.tv_chose_boy)
        val page = home.page<BookshelfFragment>()
        // The more button opens a popup menu whose row 1 switches the shelf into delete mode.
        page.findViewById<View>(R.id.moreIv)!!.performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)!!
        idle()
        assertEquals("删除书籍", menu.row(1).text(R.id.popupTv))
        menu.row(1).performClick()
        // In delete mode, tapping the book in row 1 opens a confirmation dialog, and rightTv
        // confirms it.
        page.shelf().row(1).findViewById<View>(R.id.book_view)!!.performClick()
        idle(1000)
        home.supportFragmentManager.fragments.filterIsInstance<BookshelfFragment>().single().dialogHelper!!.dialog!!
                .findViewById<View>(R.id.rightTv)!!.performClick()
        assertEquals(listOf("旧城拾音", ""), page.shelf().names())
        // The server's shelf list (page 1, size 10) must also hold only one book after the delete.
        assertEquals(1, RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java)
                .shelvesList(ShelfListRequest(1, 1, 10, null)).blockingFirst().list!!.size)
    }

    @Test
    fun theSignDialogStopsShakingOnceClosed() {
        logIn()
        val home = launch(R.id.tv_chose_boy)
        home.page<BookshelfFragment>().findViewById<View>(R.id.signTv)!!.performClick()
        val sign = ShadowDialog.getLatestDialog()
        idle(100)   // animators here run to their end at once: the first shake is over, the next due 2 s after it
        sign.findViewById<View>(R.id.closeIv)!!.performClick()
        val tip = sign.findViewById<View>(R.id.signTipTv)!!
        tip.rotation = 10f   // a mark: a shake started again would leave it upright
        // Ten seconds cover several 2-second shake intervals, so a shake still scheduled would
        // have reset the mark.
        idle(10000)
        assertEquals(10f, tip.rotation, 0.001f)
    }

    @Test
    fun profileTabShowsBalancesVipAndTheUnreadDot() {
        logIn()
        val home = launch(R.id.tv_chose_boy)
        home.tab(3)
        val mine = home.page<MineFragment>()
        // A new account holds 100 coins and 50 beans; the name shows the last four digits of the
        // phone just used.
        assertEquals("100", mine.text(R.id.coinTv))
        assertEquals("50", mine.text(R.id.beansTv))
        assertEquals("0分", mine.text(R.id.timeTv))
        assertEquals("书友" + phones.toString().takeLast(4), mine.text(R.id.cardUserName))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tv_open_vip)!!.visibility)
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.new_new_dot)!!.visibility)
    }

    @Test
    fun loggedOutProfileShowsDashesAndTheLoginHead() {
        val home = launch(R.id.tv_chose_boy)
        home.tab(3)
        val mine = home.page<MineFragment>()
        // Signed out, balances show a dash and the login header replaces the account card.
        assertEquals("—", mine.text(R.id.coinTv))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.headCl)!!.visibility)
        assertEquals(View.GONE, mine.findViewById<View>(R.id.cardFl)!!.visibility)
    }

    /** The profile tab's own requests (unread dot, sign state) still running when the home closes reach no view. */
    @Test
    fun closingTheHomeWhileTheProfileTabLoadsFailsNothing() {
        logIn()
        // The home is built without the launcher, and 300 ms of idle let its start-up work run.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle(300) }
        home.get().tab(3)
        TestServer.resetRx()  // requests on their own threads from here, as in the app
        val failures = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { failures += it }  // where the app would crash
        synchronized(TestServer.server) {  // the server answers only once the home has closed
            EventBus.getDefault().post(BaseEventBean(0))  // the sign state is asked again, as after signing in
            home.get().tab(2)
            home.get().tab(3)  // the unread dot is asked again
            // Pausing, stopping and destroying inside the lock closes the home before any of the
            // requests above is answered.
            home.pause().stop().destroy()
        }
        // About 1.5 seconds of polling give the background replies time to arrive and be delivered
        // on the main looper after the home is gone.
        for (i in 0 until 50) {
            Thread.sleep(30)
            idle()
        }
        // Comparing strings puts any caught error's text in the assertion message.
        assertEquals(emptyList<String>(), failures.map { it.toString() })
    }
}
