/*
 * Tests the book detail screen and the screens it opens: purchase, shelf, download, share, report
 * and catalogue, all under Robolectric. setUp starts TestServer, calls syncRx and logs out before
 * every test, so each one begins signed out, and tests that need an account call visitorLogin.
 * open() builds the detail for a book id and idles. The other helpers click, read texts, find rows
 * and pop started intents. Some tests use reflection to change the signed-in user's fields on the
 * server or to read the feedback it received. Two tests call resetRx and hold the server's lock,
 * so they can act while an answer is still pending.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.dialog.DownloadDialog
import com.welrenor.duomiread.mvp.bookstore.catalog.CatalogActivity
import com.welrenor.duomiread.mvp.bookstore.catalog.CatalogAdapter
import com.welrenor.duomiread.mvp.mine.download.DownloadActivity
import com.welrenor.duomiread.mvp.mine.download.downloaded.DownloadedDetailActivity
import com.welrenor.duomiread.mvp.mine.download.downloaded.DownloadedFragment
import com.welrenor.duomiread.mvp.mine.download.downloading.DownloadingFragment
import com.welrenor.duomiread.mvp.mine.help.FeedbackReportActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Book detail and its catalogue, driven as a user would, against the server stand-in
 * (book 1 is finished, 3 chapters, 2 of them paid at 10 coins; book 2 is ongoing).
 */
@RunWith(RobolectricTestRunner::class)
class BookDetailTest {

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        // Logging out after the server starts leaves no token from a previous test.
        AccountHelper.logout()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /** Opens a book's detail the way its callers do. */
    private fun open(novelId: String): BookDetailActivity {
        val screen = Robolectric.buildActivity(BookDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra(CommonConstants.NOVELID, novelId))
                .setup().get()
        idle()
        return screen
    }

    /**
     * Unlike idleFor, idle() does not advance the clock, so it runs only tasks that are already
     * due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    private fun Activity.click(id: Int) = view<View>(id).performClick().also { idle() }

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * findViewHolderForAdapterPosition gives null for positions not laid out, and the !! then
     * fails the test.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    private fun Activity.started() = shadowOf(this).nextStartedActivity

    /** Sets a field of the signed-in user's state on the server. */
    private fun setOnServer(name: String, value: Any) {
        // The tokens map is keyed by the current token. The !! fails when nobody is signed in.
        val user = (TestServer.server.javaClass.getDeclaredField("tokens").apply { isAccessible = true }
                .get(TestServer.server) as Map<*, *>)[AccountHelper.getToken()]!!
        // Sets the field by name. The value's boxed type must suit the field's type, or set()
        // throws.
        user.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(user, value)
    }

    @Test
    fun openABookWithSimilarAndGuessYouLike() {
        val screen = open("1")
        assertEquals("灯塔守夜人", screen.text(R.id.nameTv))
        assertEquals("林舟", screen.text(R.id.authTv))
        // The expected text keeps its trailing space.
        assertEquals("已完结 ", screen.text(R.id.isEndTv))
        assertEquals("12800人在读", screen.text(R.id.readingTv))
        assertEquals("共3章", screen.text(R.id.catalogTv))
        assertEquals("10书币/章", screen.text(R.id.coastTv))
        val similar = screen.view<RecyclerView>(R.id.recyclerViewSim)
        assertEquals(listOf("山海信使", "旧城拾音"), (similar.adapter as SimAdapter).data.map { it.novelName })
        val guess = (screen.view<RecyclerView>(R.id.recyclerViewGuesslike).adapter as GuessLikeAdapter).data.map { it.novelId }
        // "Guess you like" must offer something, and never the book being shown.
        assertTrue(guess.isNotEmpty() && "1" !in guess)

        // Row 1 of the similar list is book 5. Opening it also finishes this detail, as
        // isFinishing shows.
        similar.row(1).performClick()
        val next = screen.started()
        assertEquals(BookDetailActivity::class.java.name, next.component!!.className)
        assertEquals("5", next.getStringExtra(CommonConstants.NOVELID))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun addToShelf() {
        TestServer.visitorLogin()
        val screen = open("2")
        assertEquals("加入书架", screen.text(R.id.addTv))
        screen.click(R.id.addTv)
        assertEquals("已加入书架", screen.text(R.id.addTv))
        assertFalse(screen.view<View>(R.id.addTv).isEnabled)
        // A fresh screen shows the shelf state read back from the server, not this screen's local
        // label.
        assertEquals("已加入书架", open("2").text(R.id.addTv))
    }

    @Test
    fun shelfAndShareAskForAnAccountFirst() {
        val screen = open("2")
        screen.click(R.id.addTv)
        // Each signed-out action queues a login intent, and started() pops them in order.
        assertEquals(LoginActivity::class.java.name, screen.started().component!!.className)
        screen.click(R.id.shareIv)
        assertEquals("请登录后分享", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, screen.started().component!!.className)
    }

    @Test
    fun buyAFinishedBookWhole() {
        TestServer.visitorLogin()
        val screen = open("1")
        assertEquals(View.VISIBLE, screen.view<View>(R.id.readBuy).visibility)
        screen.click(R.id.readBuy)
        // Worked number: 2 paid chapters at 10 coins each give the whole-book price of 20.
        val dialog = screen.mDialog!!
        assertEquals("全本价格：20书币", dialog.findViewById<TextView>(R.id.priceTv)!!.text)
        dialog.findViewById<View>(R.id.buyBtn)!!.performClick()
        idle()

        assertEquals("已购买", screen.text(R.id.freeTimeTv))
        assertEquals(View.GONE, screen.view<View>(R.id.readBuy).visibility)
        // Reopening shows the purchase was kept by the server.
        assertEquals("已购买", open("1").text(R.id.freeTimeTv))
    }

    @Test
    fun tooFewCoinsForTheWholeBookAreRefused() {
        TestServer.visitorLogin()
        // 5 coins is under the 20-coin price, so the purchase must be refused.
        setOnServer("coins", 5)
        val screen = open("1")
        screen.click(R.id.readBuy)
        screen.mDialog!!.findViewById<View>(R.id.buyBtn)!!.performClick()
        idle()

        assertEquals("书币不足", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.mDialog!!.isShowing)
        // A fresh screen still offers the purchase, so nothing was bought.
        assertEquals(View.VISIBLE, open("1").view<View>(R.id.readBuy).visibility)
    }

    @Test
    fun downloadsThatFinishBeforeTheDownloadsScreenOpensShowAsDownloaded() {
        TestServer.visitorLogin()
        // Clears earlier files, so the count below sees only this test's downloads.
        File(CommonConstants.DOWNLOAD_PATH).deleteRecursively()
        val screen = open("2")
        screen.click(R.id.downloadTv)
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast())
        // Starting a download also puts the book on the shelf.
        assertEquals("已加入书架", screen.text(R.id.addTv))
        val started = screen.started()
        assertEquals(DownloadActivity::class.java.name, started.component!!.className)
        open("5").click(R.id.downloadTv)

        // both files arrive while no downloads screen listens
        val end = System.currentTimeMillis() + 10000
        // Downloads finish off the main looper, so the test thread polls the repository for up to
        // 10 s until both books are in.
        while (DownloadRepository.getInstance().getDownloadedList(true).size < 2) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        // The downloads screen is built only now, from the intent captured earlier, so it must
        // find the finished books on its own.
        val downloads = Robolectric.buildActivity(DownloadActivity::class.java, started).setup().get()
        idle()
        // Keeps only the attached rows that have a titleTv, so rows without a title are not
        // counted.
        fun rows(fragment: Class<*>) = downloads.supportFragmentManager.fragments.first { fragment.isInstance(it) }.view!!
                .findViewById<RecyclerView>(R.id.recyclerView)!!.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                .filter { it.findViewById<View>(R.id.titleTv) != null }
        assertTrue(rows(DownloadingFragment::class.java).isEmpty())
        val done = rows(DownloadedFragment::class.java)
        assertEquals(listOf("旧城拾音", "山海信使"), done.map { it.findViewById<TextView>(R.id.titleTv)!!.text.toString() })
        // done[1] is book 2, whose first chapter text the detail screen must show.
        done[1].performClick()
        val book = Robolectric.buildActivity(DownloadedDetailActivity::class.java, downloads.started()).setup().get()
        assertTrue(book.text(R.id.contentTv).contains("青石驿是群山之间最后一座驿站"))
    }

    @Test
    fun downloadingABookNotBoughtWholeOffersToBuyItFirst() {
        TestServer.visitorLogin()
        val screen = open("1")
        // Book 1 is not bought whole, so the download button shows a DownloadDialog first.
        screen.click(R.id.downloadTv)
        (ShadowDialog.getLatestDialog() as DownloadDialog).findViewById<View>(R.id.buyTv)!!.performClick()
        idle()
        assertTrue(screen.mDialog!!.isShowing)
        assertEquals("全本价格：20书币", screen.mDialog!!.findViewById<TextView>(R.id.priceTv)!!.text)
    }

    @Test
    fun shareABookLink() {
        TestServer.visitorLogin()
        // The share path is checked with these permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = open("1")
        screen.click(R.id.shareIv)
        screen.dialogHelper!!.dialog!!.findViewById<TextView>(R.id.shareTv1)!!.apply { assertEquals("微信", text) }.performClick()
        idle()

        // The last log line under the tag ShareAction shows the target, the screen and the link
        // that was built.
        val shared = ShadowLog.getLogsForTag("ShareAction").last().msg
        assertTrue(shared, shared.startsWith("share to WEIXIN from BookDetailActivity: UMWeb[http://"))
        assertTrue(shared, shared.contains("/share/book/1, title=灯塔守夜人"))
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast())
        // a fetched link, with the share cancelled, completes no share task
        assertEquals("0", RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).getWelfareCenter().blockingFirst().SharedBook)
    }

    @Test
    fun reportABook() {
        TestServer.visitorLogin()
        val screen = open("1")
        screen.click(R.id.bookReport)
        val dialog = ShadowDialog.getLatestDialog()
        val submit = dialog.findViewById<View>(R.id.etText)!!
        // The submit button is disabled until a reason is picked.
        assertFalse(submit.isEnabled)
        // Lays out the reason rows, so row(2) can find its holder.
        idle()
        dialog.findViewById<RecyclerView>(R.id.recyclerView)!!.row(2).performClick()   // 盗版侵权
        submit.performClick()
        assertFalse(dialog.isShowing)

        val report = Robolectric.buildActivity(FeedbackReportActivity::class.java, screen.started()).setup().get()
        report.view<EditText>(R.id.feddbackEt).setText("整本抄袭")
        report.click(R.id.feedbackTv)
        assertEquals("您的举报我们已经收到，处理结果会尽快告知", ShadowToast.getTextOfLatestToast())
        // The feedback list is private to the server. Its last entry's text is what this report
        // sent.
        val sent = (TestServer.server.javaClass.getDeclaredField("feedback").apply { isAccessible = true }
                .get(TestServer.server) as List<*>).last().toString()
        // Row 2 sent Type "3", along with the written text and the book id.
        assertTrue(sent, sent.contains("\"describes\":\"整本抄袭\"") && sent.contains("\"Type\":\"3\"") && sent.contains("\"NovelId\":\"1\""))
    }

    @Test
    fun catalogueJumpsToAChapter() {
        val detail = open("1")
        detail.click(R.id.checkCatlogLl)
        val catalog = Robolectric.buildActivity(CatalogActivity::class.java, detail.started()).setup().get()
        idle()
        val list = catalog.view<RecyclerView>(R.id.recyclerView)
        assertEquals(3, (list.adapter as CatalogAdapter).data.size)
        list.row(1).performClick()
        var read = catalog.started()
        assertEquals(ReadActivity::class.java.name, read.component!!.className)
        // Row 1 gives POSITION 2, so chapter positions passed to the reader start at 1.
        assertEquals(2, read.getIntExtra(CommonConstants.POSITION, 0))
        // The chosen book is held by CurrentBookManager for the reader.
        assertEquals("1", CurrentBookManager.getCollBook()!!._id)

        // in reverse order the first row is the last chapter
        catalog.click(R.id.toolbarMoreTv)
        list.row(0).performClick()
        read = catalog.started()
        // Row 0 gives POSITION 3, the last of the 3 chapters.
        assertEquals(3, read.getIntExtra(CommonConstants.POSITION, 0))
    }

    /** Runs the main looper, with Rx on its own threads, until done holds (the server's answers have come). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            // Each pass runs main-thread callbacks posted from Rx threads, and the test fails once
            // the 10 s deadline passes.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun coverTappedBeforeTheDetailHasComeOpensNothing() {
        // Rx goes back to its own threads, so the detail request can wait while the main looper
        // keeps running.
        TestServer.resetRx()
        // The block returns the screen, so the lock is released before waiting for the detail.
        val screen = synchronized(TestServer.server) {
            // the server holds the detail request while the cover is tapped and its animation ends
            val screen = Robolectric.buildActivity(BookDetailActivity::class.java,
                    Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra(CommonConstants.NOVELID, "1"))
                    .setup().get()
            screen.view<View>(R.id.book).performClick()
            // One second covers the cover's animation, and still nothing may start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertNull(screen.started())
            screen
        }
        // Waits until the screen holds its book.
        idleUntil { screen.mCollBookBean != null }
        screen.view<View>(R.id.book).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(ReadActivity::class.java.name, screen.started().component!!.className)
    }

    @Test
    fun orderToggledWhileTheCatalogueLoadsFollowsTheList() {
        val detail = open("1")
        detail.click(R.id.checkCatlogLl)
        val started = detail.started()
        // Rx goes back to its own threads only after the detail has loaded synchronously, so just
        // the catalogue's request waits on the lock.
        TestServer.resetRx()
        val catalog = synchronized(TestServer.server) {
            val catalog = Robolectric.buildActivity(CatalogActivity::class.java, started).setup().get()
            // The order is toggled while the list is still empty.
            catalog.click(R.id.toolbarMoreTv)
            catalog
        }
        val list = catalog.view<RecyclerView>(R.id.recyclerView)
        // Waits until all 3 chapters have arrived.
        idleUntil { (list.adapter as CatalogAdapter).data.size == 3 }
        // the catalogue came in forward order: the label says so and the first row is chapter 1
        assertEquals("正序", catalog.text(R.id.toolbarMoreTv))
        list.row(0).performClick()
        assertEquals(1, catalog.started().getIntExtra(CommonConstants.POSITION, 0))
    }
}
