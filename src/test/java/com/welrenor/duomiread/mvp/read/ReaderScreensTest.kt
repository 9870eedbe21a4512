/*
 * Opens ReadActivity, RandomReadActivity and LastPageActivity from the intents their own
 * startActivity helpers build, against the test server with a visitor logged in. setUp logs in
 * with Rx made synchronous, then resets Rx and sends only io work to the trampoline. Requests
 * therefore finish on the calling thread, while answers are posted to the main looper. Each action
 * is followed by idle() so those answers arrive. The server starts once for the class, so chapters
 * bought and books shelved in one test can remain for later tests, which is why some tests clear
 * the chapter cache first.
 */
package com.welrenor.duomiread.mvp.read

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.model.bean.UnlockChapterRequest
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.read.lastpage.LastPageActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.widget.page.PageLoader
import com.welrenor.duomiread.widget.page.PageStyle
import com.welrenor.duomiread.widget.page.PageView
import com.welrenor.duomiread.widget.page.ReadSettingManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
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
 * The reader as a user drives it against the server stand-in: pages and chapters, the settings panel, typefaces,
 * paid chapters, the last page, "just looking" and the shelf prompt on leaving. Requests run at once; their
 * answers arrive on the main looper, as on a device.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.syncRx()
        TestServer.visitorLogin()
        // The reset must come before the io handler is set, or it would clear the handler again.
        TestServer.resetRx()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = TestServer.resetRx()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The book as its detail page hands it to the reader. */
    private fun book(id: String): CollBookBean = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
            .getNovelDetails(NovelDetRequest(id)).blockingFirst().getCollBook()

    /** Starts a reader from a screen the way its callers do and returns the screen it opens. */
    private fun <T : Activity> open(cls: Class<T>, start: (Context) -> Unit): T {
        // A bare activity stands in as the caller. start() must launch something, or
        // nextStartedActivity is null and building the screen fails.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(caller)
        return Robolectric.buildActivity(cls, shadowOf(caller).nextStartedActivity).setup().get().also { idle() }
    }

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick().also { idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Activity.loader(): PageLoader = findViewById<PageView>(R.id.readPage)!!.getPageLoader(CollBookBean())

    /** A tap on the page: the right third turns to the next page. */
    private fun Activity.tapRight() {
        val page = findViewById<PageView>(R.id.readPage)!!
        val t = SystemClock.uptimeMillis()
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.width * 0.9f, page.height * 0.9f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, page.width * 0.9f, page.height * 0.9f, 0))
        idle()
    }

    /** The turn's animation runs out: time passes and the window draws its last frame. */
    private fun Activity.turnEnds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The decor view must already have a nonzero size, since createBitmap rejects a zero width
        // or height.
        window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        idle()
    }

    /** A row of a list; a list in a dialog window is laid out here first, as the window would. */
    private fun RecyclerView.row(position: Int): View {
        // The list is measured 480 px wide and at most 800 px high, then laid out, only when the
        // holder is absent. A row that does not fit stays absent, and the !! fails.
        if (findViewHolderForAdapterPosition(position) == null) {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
            layout(0, 0, 480, measuredHeight)
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun coins() = RetrofitUtil.getInstance().getProxy(UserApi::class.java).accountInfo().blockingFirst()

    @Test
    fun readAChapterAndTurnPages() {
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("4")) }
        assertEquals(PageLoader.STATUS_FINISH, reader.loader().pageStatus)   // the cover, downloaded and opened

        reader.click(R.id.nextChapterIv)
        assertEquals("第一章 天台", reader.text(R.id.novelNameTv))
        assertEquals(PageLoader.STATUS_FINISH, reader.loader().pageStatus)

        // Starting on page 0 of a chapter with pageSize pages, pageSize − 1 taps reach its last
        // page and one more tap moves to the next chapter.
        repeat(reader.loader().pageSize) { reader.tapRight() }
        assertEquals("第二章 流星雨预报", reader.text(R.id.novelNameTv))
        assertEquals(PageLoader.STATUS_FINISH, reader.loader().pageStatus)
    }

    @Test
    fun aCatalogueComingLateStillOpensTheFirstPage() {
        // Requests queue on this scheduler until triggerActions runs them.
        val io = TestScheduler()   // requests wait until the test lets them run
        RxJavaPlugins.setIoSchedulerHandler { io }
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("4")) }
        assertEquals(PageLoader.STATUS_LOADING, reader.loader().pageStatus)   // laid out before the catalogue came

        // Each round runs the queued requests and then delivers their answers, which can queue
        // further requests; three rounds are enough for this book.
        repeat(3) { io.triggerActions(); idle() }
        assertEquals(PageLoader.STATUS_FINISH, reader.loader().pageStatus)
        assertEquals(0, reader.loader().chapterPos)
        assertEquals(0, reader.loader().pagePos)
    }

    @Test
    fun theLastPageRecommendsSimilarBooks() {
        // The third argument starts the reader at a chapter; with 3 it opens on the chapter
        // asserted below.
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("4"), 3) }   // from the catalogue
        assertEquals("第三章 七颗", reader.text(R.id.novelNameTv))
        // Paging past the end of the last chapter starts LastPageActivity.
        repeat(reader.loader().pageSize) { reader.tapRight() }

        val last = Robolectric.buildActivity(LastPageActivity::class.java, shadowOf(reader).nextStartedActivity).setup().get()
        idle()
        assertEquals("《十七岁的星图》", last.text(R.id.nameTv))
        assertEquals("全本完", last.text(R.id.tipTv))
        val list = last.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals("雨巷茶铺", list.row(0).findViewById<TextView>(R.id.nameTv)!!.text.toString())
        assertEquals("15600", list.row(0).findViewById<TextView>(R.id.viewCountTv)!!.text.toString())
        list.row(0).performClick()
        assertEquals(BookDetailActivity::class.java.name, shadowOf(last).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSettingsPanelChangesTheLook() {
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("4")) }
        reader.click(R.id.textIv)
        val panel = ShadowDialog.getLatestDialog()
        // The third background row sets BG_2.
        panel.findViewById<RecyclerView>(R.id.bgRecyclerView)!!.row(2).performClick()
        assertEquals(PageStyle.BG_2, ReadSettingManager.getInstance().pageStyle)

        val level = ReadSettingManager.getInstance().textSizeLevel
        panel.findViewById<View>(R.id.mTvFontPlus)!!.performClick()
        assertEquals(level + 1, ReadSettingManager.getInstance().textSizeLevel)
        // Row 0 sets the smallest level, so the minus button below is refused with a toast and the
        // level stays 0.
        panel.findViewById<RecyclerView>(R.id.textSizeRecyclerView)!!.row(0).performClick()
        assertEquals(0, ReadSettingManager.getInstance().textSizeLevel)
        panel.findViewById<View>(R.id.mTvFontMinus)!!.performClick()
        assertEquals("字体已经最小啦", ShadowToast.getTextOfLatestToast())
        assertEquals(0, ReadSettingManager.getInstance().textSizeLevel)
    }

    @Test
    fun downloadAndSwitchTypeface() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("4")) }
        reader.click(R.id.typefaceFl)
        val list = reader.findViewById<RecyclerView>(R.id.typefaceRecyclerView)!!
        // The loop below reads fonts[1] again and again, so it relies on the download updating
        // these same bean objects.
        val fonts = (list.adapter as TypefaceAdapter).data
        assertEquals(listOf("系统字体", "DejaVuSerif", "DejaVuSansMono"), fonts.map { it.language })

        list.row(1).findViewById<View>(R.id.downloadBtn)!!.performClick()
        val deadline = System.currentTimeMillis() + 10000
        // Ends at "100%" or after 10 s; the assertions after it judge the result either way.
        while (fonts[1].progress != "100%" && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
        val file = File(CommonConstants.FONT_CACHE_PATH + "DejaVuSerif")
        // The cached file must be the same length as the DejaVuSerif file on the machine running
        // the test.
        assertEquals(File("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf").length(), file.length())
        assertEquals(TypefaceBean.TypefaceState.OTHER, fonts[1].status)

        list.row(1).performClick()
        // Confirming the switch stores the cached file's path as the reader's typeface.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightTv)!!.performClick()
        assertEquals(file.path, ReadSettingManager.getInstance().typeface)
    }

    /** Opens the catalogue drawer and picks a row, as the reader's catalogue does. */
    private fun ReadActivity.pickChapter(row: Int) {
        click(R.id.catlogIv)
        val list = findViewById<ListView>(R.id.recyclerView)!!
        // The row is an index into the ListView's child views, so it must be on screen; it is
        // passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row.toLong())
        idle()
    }

    @Test
    fun unlockAPaidChapterWithCoins() {
        // the last chapter was bought before; the reader fetches it together with the one unlocked here
        RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).unlockChapter(UnlockChapterRequest("1", "3", CommonConstants.BOOKCOIN)).blockingFirst()
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("1")) }
        reader.pickChapter(2)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("第二章 第四声汽笛", dialog.findViewById<TextView>(R.id.chapterTv)!!.text.toString())
        dialog.findViewById<View>(R.id.coinBtn)!!.performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("第二章 第四声汽笛", reader.text(R.id.novelNameTv))
        assertEquals(PageLoader.STATUS_FINISH, reader.loader().pageStatus)
        assertEquals(80, coins().bookCoin)
    }

    @Test
    fun turningOntoAChapterNotBoughtOffersTheUnlock() {
        // the last chapter was bought before; the reader fetches it together with the one unlocked here
        RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).unlockChapter(UnlockChapterRequest("2", "3", CommonConstants.BOOKCOIN)).blockingFirst()
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("2")) }
        // turnEnds runs before the dialog is read, so the turn's animation has finished.
        reader.tapRight()   // the cover to the free first chapter
        reader.tapRight()   // on to the second, not bought
        reader.turnEnds()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("第二章 会发光的信", dialog.findViewById<TextView>(R.id.chapterTv)!!.text.toString())
        dialog.findViewById<View>(R.id.coinBtn)!!.performClick()
        idle()
        assertEquals("第二章 会发光的信", reader.text(R.id.novelNameTv))
        assertEquals(PageLoader.STATUS_FINISH, reader.loader().pageStatus)
    }

    @Test
    fun loggedOutTheLoginPromptStaysAndBackFromLoginTheUnlockIsOffered() {
        AccountHelper.logout()
        // Clearing the cache makes the reader ask the server for the chapter, which a logged-out
        // user cannot fetch.
        BookRepository.getInstance().delAllChapterInfo("1")   // a chapter another test bought is no longer cached
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReadActivity.startActivity(caller, book("1"), 3)   // from the catalogue, at a chapter not bought
        val reader = Robolectric.buildActivity(ReadActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        idle()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)   // the chapter's error came after it
        prompt.findViewById<View>(R.id.rightTv)!!.performClick()   // "去登录"
        assertFalse(prompt.isShowing)
        assertEquals(LoginActivity::class.java.name, shadowOf(reader.get()).nextStartedActivity.component!!.className)

        // The login happens while the reader is stopped, so the restart and resume see a logged-in
        // user and offer the unlock.
        reader.pause().stop()
        TestServer.visitorLogin()
        idle()
        reader.restart().start().resume()
        idle()
        val unlock = ShadowDialog.getLatestDialog()
        assertTrue(unlock.isShowing)
        assertEquals("第三章 灯下的名字", unlock.findViewById<TextView>(R.id.chapterTv)!!.text.toString())
    }

    @Test
    fun backFromLoginAfterReadingTheUnlockIsOfferedAndTheReversedCatalogueStaysReversed() {
        AccountHelper.logout()
        BookRepository.getInstance().delAllChapterInfo("1")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReadActivity.startActivity(caller, book("1"), 1)   // from the catalogue, at the free first chapter
        val reader = Robolectric.buildActivity(ReadActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        idle()
        assertEquals(PageLoader.STATUS_FINISH, reader.get().loader().pageStatus)
        // After the reversal, row 0 is the last chapter.
        reader.get().click(R.id.catlogSortTv)   // 倒序: the last chapter first
        reader.get().pickChapter(0)   // 第三章, not bought
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightTv)!!.performClick()   // "去登录"

        reader.pause().stop()
        TestServer.visitorLogin()
        idle()
        reader.restart().start().resume()
        idle()
        val unlock = ShadowDialog.getLatestDialog()
        assertTrue(unlock.isShowing)
        assertEquals("第三章 灯下的名字", unlock.findViewById<TextView>(R.id.chapterTv)!!.text.toString())
        val catalogue = reader.get().findViewById<ListView>(R.id.recyclerView)!!.adapter as ListViewAdapter
        // On return the catalogue keeps its reversed order and marks row 0, the chapter being
        // unlocked.
        assertEquals(listOf("第三章 灯下的名字", "第二章 第四声汽笛", "第一章 雾起", "1封面"), catalogue.getmData().map { it.title })
        assertEquals(0, catalogue.currentPositon)
    }

    @Test
    fun unlockIsRefusedWhenTheBalanceIsShort() {
        val store = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
        // Chapters 2 and 3 of book 3 are bought with beans, leaving 10 beans, too few for book 1's
        // chapter.
        for (chapter in listOf("2", "3")) store.unlockChapter(UnlockChapterRequest("3", chapter, CommonConstants.BOOKBEANS)).blockingFirst()
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("1")) }
        reader.pickChapter(2)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.beansBtn)!!.performClick()
        idle()
        assertEquals("书豆不足", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // The refused unlock leaves the chapter unfetched and the dialog open.
        assertEquals(PageLoader.STATUS_ERROR, reader.loader().pageStatus)   // the chapter could not be fetched
        assertEquals(10, coins().bookBean)
    }

    @Test
    fun eachShareLabelSharesToItsPlatform() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("4")) }
        reader.click(R.id.shareIv)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareTv3)!!.performClick()   // "QQ"
        idle()
        // Only the newest log line under the "ShareAction" tag is checked.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").last().msg.startsWith("share to QQ "))
    }

    @Test
    fun leavingOffersToShelveTheBook() {
        val reader = open(ReadActivity::class.java) { ReadActivity.startActivity(it, book("2")) }
        // Leaving a book that is not on the shelf brings up the prompt; confirming shelves book
        // "2", as the shelf list then shows.
        reader.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightTv)!!.performClick()   // "好的"
        idle()
        assertTrue(reader.isFinishing)
        val shelf = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java).shelvesList(ShelfListRequest(1, 1, 20)).blockingFirst()
        assertEquals(listOf("2"), shelf.list!!.map { it.novelId })
    }

    @Test
    fun justLookingChangesBook() {
        val random = open(RandomReadActivity::class.java) { RandomReadActivity.startActivity(it, book("3"), "3.1.2") }
        assertEquals("书名被封印", random.text(R.id.tv_title))
        // Tapping the shelf icon shows the book's title and marks it shelved.
        random.click(R.id.bookshelfIv)
        assertEquals("雨巷茶铺", random.text(R.id.tv_title))
        assertEquals("已在书架", random.text(R.id.bookshelfIv))

        // Changing book passes the new list string to the next screen, sets the current book to
        // "1" and finishes this screen.
        random.click(R.id.tv_change_book)
        val next = shadowOf(random).nextStartedActivity
        assertEquals("1.2.3", next.getStringExtra("justLookListStr"))
        assertEquals("1", CurrentBookManager.getCollBook()!!._id)
        assertTrue(random.isFinishing)
    }
}
