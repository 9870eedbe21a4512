/*
 * Drives the bookstore tab of MainActivity under Robolectric and checks what users see and which
 * screens their taps start. Each test opens the home screen on a channel tab through bookstore().
 * It then finds views by id or by their shown text, clicks them, and checks either the Intent the
 * click started or the texts of the next screen. TestServer is started once for the class, while
 * setUp and tearDown call syncRx and resetRx around every test. The helpers idle the main looper
 * after each open and click, so assertions see the settled views.
 */
package com.welrenor.duomiread.mvp.bookstore

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.ReadingApi
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.boutique.BoutiqueActivity
import com.welrenor.duomiread.mvp.bookstore.index.BookstoreFragment
import com.welrenor.duomiread.mvp.bookstore.index.free.FreeActivity
import com.welrenor.duomiread.mvp.dialog.EventDialog2
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.read.RandomReadActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.widget.page.PageLoader
import com.welrenor.duomiread.widget.page.PageView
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The bookstore tab of the home screen, its pages' entries, its zones and a section's "more" list, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class BookstoreScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    @Before
    fun setUp() = TestServer.syncRx()

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * idleFor advances the looper clock by 500 ms, so delayed posts run as well as pending ones,
     * which a plain idle() would leave queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * With no intent given, the activity gets a plain explicit Intent for cls. setup() takes it
     * through create, start and resume before the idle.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get().also { idle() }

    /** The home screen as SetSexActivity opens it, on the bookstore's channel tab chosePos. */
    private fun bookstore(chosePos: Int): Pair<MainActivity, BookstoreFragment> {
        // CHOSE_POS picks the channel tab the bookstore opens on, as the tests below check through
        // selectedTabPosition.
        val main = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("CHOSE_POS", chosePos))
        // A second idle runs work posted while the first one ran.
        idle()
        // single() fails the test unless exactly one BookstoreFragment is attached.
        return main to main.supportFragmentManager.fragments.filterIsInstance<BookstoreFragment>().single()
    }

    /**
     * Collects texts depth-first in child order, so the list follows layout order;
     * entriesFollowThePage compares exact lists and relies on that. Only attached children are
     * seen, so off-screen RecyclerView rows are absent.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the argument exactly, or
     * null when none does.
     */
    private fun View.textView(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).textView(text) }
        else -> null
    }

    /** Clicks the list row that shows text. */
    private fun View.clickRow(text: String) {
        // The !! makes the test fail at once when no view shows the text.
        var v = textView(text)!!
        // Climbs to the item view that is a direct RecyclerView child, since that view carries the
        // adapter's click listener. If no ancestor is a RecyclerView, the cast fails once the
        // climb passes the top view.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        idle()
    }

    /**
     * Fails on a missing id and idles after the click. The value returned is performClick's
     * result.
     */
    private fun View.click(id: Int) = findViewById<View>(id)!!.performClick().also { idle() }

    /**
     * nextStartedActivity pops the oldest started intent not yet read, or null. Tests clear the
     * queue first when loading may already have started something.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun browseChannelTabs() {
        val (main, store) = bookstore(2)
        val root = store.requireView()
        val tabs = root.findViewById<TabLayout>(R.id.channelTl)!!
        // Tab titles in their order, then the tab selected from CHOSE_POS 2.
        assertEquals(listOf("精选", "女生", "男生", "VIP专区"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(2, tabs.selectedTabPosition)
        assertTrue(root.texts().containsAll(listOf("男生热榜", "山海信使", "主编力荐")))

        tabs.getTabAt(0)!!.select(); idle()
        assertTrue(root.texts().containsAll(listOf("主编力荐", "完本榜", "灯塔守夜人")))
        tabs.getTabAt(1)!!.select(); idle()
        assertTrue(root.texts().containsAll(listOf("女生热榜", "雨巷茶铺")))
        tabs.getTabAt(3)!!.select(); idle()
        assertTrue(root.texts().containsAll(listOf("雨夜适合读的书", "写给十七岁")))

        // Drops intents queued while the tabs loaded, so next() returns the row click's intent.
        shadowOf(main).clearNextStartedActivities()
        root.clickRow("十七岁的星图")
        val detail = main.next()
        assertEquals(BookDetailActivity::class.java.name, detail.component!!.className)
        // The book id travels as a String extra, so "4" is compared as text.
        assertEquals("4", detail.getStringExtra(CommonConstants.NOVELID))
    }

    @Test
    fun entriesFollowThePage() {
        val (main, store) = bookstore(2)
        val entries = store.requireView().findViewById<RecyclerView>(R.id.headerRecyclerView)!!
        assertEquals(listOf("悬疑", "奇幻", "排行", "私人订制"), entries.texts())
        val tabs = store.requireView().findViewById<TabLayout>(R.id.channelTl)!!
        tabs.getTabAt(0)!!.select(); idle()
        // Channel 0 has five entries against channel 2's four, and channel 3 has none, so the
        // header list is rebuilt on each tab switch.
        assertEquals(listOf("免费", "精品", "排行", "书单", "随便看看"), entries.texts())
        tabs.getTabAt(3)!!.select(); idle()
        assertEquals(emptyList<String>(), entries.texts())

        // Goes back to tab 2 first, because "悬疑" exists only on that page.
        tabs.getTabAt(2)!!.select(); idle()
        entries.clickRow("悬疑")
        val books = main.next()
        assertEquals(BookListActivity::class.java.name, books.component!!.className)
        assertEquals("悬疑", books.getStringExtra("TITLE"))
        assertEquals("1", books.getStringExtra("TYPEID"))
    }

    @Test
    fun justLookingReadsABook() {
        val (main, store) = bookstore(0)
        store.requireView().clickRow("随便看看")
        val started = main.next()
        // The started intent is reused as is to open RandomReadActivity below.
        assertEquals("2.3.1", started.getStringExtra("justLookListStr"))
        val random = open(RandomReadActivity::class.java, started)
        val page = random.findViewById<PageView>(R.id.readPage)!!
        // The assertions read back from the returned loader that it holds book 2.
        val loader = page.getPageLoader(CollBookBean())
        assertEquals("2", loader.collBook._id)
        // it opens on the first chapter, as 换一本 does
        assertEquals("第一章 青石驿", loader.chapterCategory[loader.chapterPos].title)
        // STATUS_FINISH means the chapter's pages were loaded, not just requested.
        assertEquals(PageLoader.STATUS_FINISH, loader.pageStatus)
    }

    @Test
    fun noticeLastReadPopUpAndGift() {
        TestServer.visitorLogin()
        // Records a read of book 3, chapter 1, on the signed-in account; blockingFirst waits for
        // the answer, so the bookstore opened next shows it as last read.
        RetrofitUtil.getInstance().getProxy(ReadingApi::class.java).readRecord(ReadRecordRequest(NovelId = "3", SectionNum = "1")).blockingFirst()
        val (main, store) = bookstore(0)
        val root = store.requireView()
        assertEquals("端午书单上线", root.findViewById<TextView>(R.id.noticeTv)!!.text.toString())
        assertTrue(root.findViewById<TextView>(R.id.lastReadTv)!!.text.contains("雨巷茶铺"))

        // Exactly one EventDialog2 must have been shown.
        val popUp = ShadowDialog.getShownDialogs().filterIsInstance<EventDialog2>().single()
        assertTrue(popUp.isShowing)
        shadowOf(main).clearNextStartedActivities()
        // The pop-up's image opens book 1 and dismisses the dialog.
        popUp.findViewById<View>(R.id.iv_event_bg)!!.performClick(); idle()
        assertEquals("1", main.next().getStringExtra(CommonConstants.NOVELID))
        assertFalse(popUp.isShowing)

        root.click(R.id.lastReadLl)
        assertEquals(ReadActivity::class.java.name, main.next().component!!.className)
        root.click(R.id.giftTv)
        assertEquals(Invite2BookActivity::class.java.name, main.next().component!!.className)

        // a pop-up shows once: the next start asks for it again and gets nothing new
        bookstore(0)
        // getShownDialogs keeps every dialog shown since the test began, so a count still at 1
        // means the second start showed no new EventDialog2.
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<EventDialog2>().size)
    }

    @Test
    fun freeAndBoutiqueZones() {
        val (main, store) = bookstore(0)
        store.requireView().clickRow("免费")
        // FreeActivity is opened with the intent the home screen started, then free.next() reads
        // intents that FreeActivity itself starts.
        val free = open(FreeActivity::class.java, main.next())
        assertTrue(free.window.decorView.texts().contains("旧城拾音"))
        free.window.decorView.clickRow("旧城拾音")
        assertEquals("5", free.next().getStringExtra(CommonConstants.NOVELID))

        // The bookstore fragment is still live, so the second zone is opened from the same view.
        store.requireView().clickRow("精品")
        val boutique = open(BoutiqueActivity::class.java, main.next())
        assertTrue(boutique.window.decorView.texts().containsAll(listOf("精品专区", "主编力荐", "女生热榜", "雨巷茶铺")))
        boutique.window.decorView.clickRow("雨巷茶铺")
        assertEquals("3", boutique.next().getStringExtra(CommonConstants.NOVELID))
    }

    @Test
    fun sectionMoreList() {
        val (main, store) = bookstore(0)
        // The title's parent is taken as the section header; findViewById searches it and its
        // children for the section's "more" button.
        val section = store.requireView().textView("完本榜")!!.parent as View
        section.findViewById<View>(R.id.moreLayout)!!.performClick(); idle()
        val intent = main.next()
        assertEquals(BookListActivity::class.java.name, intent.component!!.className)
        val list = open(BookListActivity::class.java, intent)
        val texts = list.window.decorView.texts()
        assertTrue(texts.containsAll(listOf("完本榜", "雨巷茶铺", "灯塔守夜人", "十七岁的星图")))
        // A book from another section is absent, so the list holds only this section's books.
        assertFalse(texts.contains("山海信使"))
        list.window.decorView.clickRow("灯塔守夜人")
        assertEquals("1", list.next().getStringExtra(CommonConstants.NOVELID))
    }

    @Test
    fun editorsPicksLeadBookShowsItsCategory() {
        val (_, store) = bookstore(0)
        var row = store.requireView().textView("山海信使")!!
        // findViewById searches a view and its children, so this stops at the first ancestor whose
        // subtree holds a classifyTv, that is the lead book's row.
        while (row.findViewById<View>(R.id.classifyTv) == null) row = row.parent as View
        assertEquals("山海奇谈", row.findViewById<TextView>(R.id.classifyTv)!!.text.toString())
    }

    @Test
    fun failedRefreshesOfTheFreeZoneAndASectionListStop() {
        val (main, store) = bookstore(0)
        store.requireView().clickRow("免费")
        val free = open(FreeActivity::class.java, main.next())
        // Both screens are opened before the route is removed, so their first loads succeed.
        val section = store.requireView().textView("完本榜")!!.parent as View
        section.findViewById<View>(R.id.moreLayout)!!.performClick(); idle()
        val list = open(BookListActivity::class.java, main.next())

        @Suppress("UNCHECKED_CAST")
        val routes = TestServer.server.javaClass.getDeclaredField("routes").apply { isAccessible = true }.get(TestServer.server) as MutableMap<String, Any>
        for (screen in listOf(free, list)) {
            val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            // Removing the handler makes the refresh request fail; the !! fails the test if the
            // route was already gone.
            val handler = routes.remove("Bookstore/GetTypeMore")!!
            try {
                refresh.autoRefresh(); idle()
            } finally {
                // The finally puts the handler back even when the refresh throws, so the second
                // screen's first load and later tests still have the route.
                routes["Bookstore/GetTypeMore"] = handler
            }
            assertFalse(refresh.isRefreshing)
        }
    }
}
