/*
 * Drives the bookstore screens end to end under Robolectric against the in-process test server.
 * Each test opens the home screen or a single screen, taps and types through the helper
 * extensions, and reads back the rows its lists have laid out. Requests complete synchronously
 * because setUp routes RxJava's io and main schedulers to the trampoline, and every test starts
 * logged out. Several tests change the server's seeded data or remove a route through reflection
 * and restore it in a finally block, so later tests see the original data.
 */
package com.welrenor.duomiread.mvp.bookstore

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.bean.ShelfListRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.bookstore.category.CategoryActivity
import com.welrenor.duomiread.mvp.bookstore.category.list.CategoryListActivity
import com.welrenor.duomiread.mvp.bookstore.custom.CustomActivity
import com.welrenor.duomiread.mvp.bookstore.index.BookstoreFragment
import com.welrenor.duomiread.mvp.bookstore.ranking.RankingActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.BookListCenterActivity
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity
import com.welrenor.duomiread.mvp.bookstore.search.SearchActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.help.FeedbackActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.constants.CommonConstants
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.view.CommonToolBar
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Search, rankings, categories, private customization and book lists, driven as a user would (reached from the
 * bookstore's page entries), against the server stand-in. The screen is tall enough to show whole lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class BookstoreListsTest {

    /**
     * Starts the server once for the class. start returns at once if the server is already
     * listening.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    @Before
    fun setUp() {
        // Routes the io and main-thread schedulers to the trampoline, so each request and its
        // result finish inside the test step that starts it.
        TestServer.syncRx()
        // Every test starts logged out. Tests that need an account call visitorLogin themselves.
        AccountHelper.logout()
    }

    /**
     * Restores the default schedulers so later tests are not left synchronous.
     */
    @After
    fun tearDown() = TestServer.resetRx()

    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs what is due, frames included, so changed lists are laid out again. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * setup creates, starts and resumes the activity and makes it visible. The idle that follows
     * lets its first requests and layout finish.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
            Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /**
     * Throws when the id is not found, so a test on the wrong screen fails at once.
     */
    private fun View.list(id: Int) = findViewById<RecyclerView>(id)!!
    private fun Activity.list(id: Int) = window.decorView.list(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE
    /**
     * Idles after the click so the work it posts, including any request it starts, has run before
     * the next assertion.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick().also { idle() }

    /** The text of the given view in each row the list shows. */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so tapping an
     * off-screen row throws.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick().also { idle() }

    /** The pages of the screen's view pager (tab order). */
    private fun Activity.page(position: Int): Fragment = (findViewById<ViewPager>(R.id.viewPager)!!.adapter as BaseViewpagerAdapter).getItem(position)

    /** The bookstore's view on the home screen as SetSexActivity opens it on the given page (0 精选, 1 女生, 2 男生). */
    private fun store(page: Int): Pair<Activity, View> {
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("CHOSE_POS", page))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))   // the home moves to the page after 300 ms
        // single fails unless exactly one BookstoreFragment is attached, and requireView throws if
        // that fragment has no view yet.
        return main to main.supportFragmentManager.fragments.filterIsInstance<BookstoreFragment>().single().requireView()
    }

    /** Taps the page's entry of that name and opens the screen it starts. */
    private fun <T : Activity> entry(page: Int, name: String, cls: Class<T>): T {
        val (main, store) = store(page)
        val entries = store.list(R.id.headerRecyclerView)
        // indexOf returns -1 for a name that is not listed, and tapping -1 throws, so a renamed
        // entry fails here.
        entries.tap(entries.texts(R.id.tv_category_name).indexOf(name))
        // Robolectric only records started activities, so the recorded intent is used to build the
        // next screen.
        return open(cls, shadowOf(main).nextStartedActivity)
    }

    /** Search as a user reaches it: 精选 → 兴趣分类 → a category → the category screen's search button. */
    private fun search(): SearchActivity {
        val (main, store) = store(0)
        val sections = store.list(R.id.recyclerView)
        // The hobby categories are the last section of the list.
        val hobbies = sections.adapter!!.itemCount - 1
        // Scrolling first lays that section out. findViewHolderForAdapterPosition needs a bound
        // row.
        sections.scrollToPosition(hobbies)
        idle()
        // Taps the first category in the section's own nested list.
        sections.findViewHolderForAdapterPosition(hobbies)!!.itemView.list(R.id.recyclerView).tap(0)
        val category = open(CategoryActivity::class.java, shadowOf(main).nextStartedActivity)
        category.click(R.id.toolbarMoreIv)
        return open(SearchActivity::class.java, shadowOf(category).nextStartedActivity)
    }

    /**
     * setText fires the field's text watchers, and the idle lets the search they start finish.
     */
    private fun SearchActivity.type(text: String) = findViewById<EditText>(R.id.searchEt)!!.setText(text).also { idle() }

    @Test
    fun searchShowsHotWordsResultsAndHistory() {
        val screen = search()
        // With nothing typed, the hint carries the server's default word.
        assertEquals("灯塔守夜人", screen.findViewById<EditText>(R.id.searchEt)!!.hint.toString())
        assertTrue(screen.list(R.id.recyclerViewHot).adapter!!.itemCount > 0)
        assertEquals(5, screen.list(R.id.recyclerViewRecommend).adapter!!.itemCount)

        screen.type("灯塔")
        // Typing alone runs the search: exactly one book matches, and the contact line is shown.
        assertEquals(listOf("灯塔守夜人"), screen.list(R.id.recyclerViewResult).texts(R.id.nameTv))
        assertTrue(screen.shown(R.id.tv_contact))

        screen.type("")
        // Clearing the field brings back the search home, where the word typed earlier now sits in
        // the history.
        assertTrue(screen.shown(R.id.searchNs) && screen.shown(R.id.searchHisLl))
        assertEquals(listOf("灯塔"), screen.list(R.id.recyclerViewHis).texts(R.id.nameTv))
        screen.click(R.id.removeHisTv)
        // Clearing the history hides its whole section.
        assertFalse(screen.shown(R.id.searchHisLl))
    }

    @Test
    fun bookNotFoundOffersOthersAndFeedback() {
        val screen = search()
        screen.type("无此书")
        // A word with no match shows the other-books section with four books.
        assertTrue(screen.shown(R.id.tv_all_see))
        assertEquals(4, screen.list(R.id.recyclerAllSee).adapter!!.itemCount)

        val results = screen.list(R.id.recyclerViewResult).adapter as BaseRecyclerViewAdapter<*>
        // The results list's empty view offers feedback. Its button starts FeedbackActivity with
        // the FromSearch flag set.
        results.emptyView.findViewById<View>(R.id.base_empty_btn)!!.performClick()
        val feedback = shadowOf(screen).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        assertTrue(feedback.getBooleanExtra("FromSearch", false))
    }

    @Test
    fun searchKeyWithEmptyFieldSearchesTheDefaultWord() {
        val screen = search()
        // Pressing the search key on an empty field copies the default word into the field and
        // searches for it.
        screen.findViewById<EditText>(R.id.searchEt)!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals("灯塔守夜人", screen.text(R.id.searchEt))
        assertEquals(listOf("灯塔守夜人"), screen.list(R.id.recyclerViewResult).texts(R.id.nameTv))
    }

    @Test
    fun rankingsOfBoysAndGirlsDiffer() {
        val screen = entry(1, "排行", RankingActivity::class.java)
        // Opened from page 1, the ranking pager starts on its second tab.
        assertEquals(1, screen.findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
        // The two tabs list different books.
        assertEquals(listOf("山海信使", "灯塔守夜人", "旧城拾音"), screen.page(0).view!!.list(R.id.recyclerView).texts(R.id.nameTv))
        assertEquals(listOf("雨巷茶铺", "十七岁的星图"), screen.page(1).view!!.list(R.id.recyclerView).texts(R.id.nameTv))
    }

    @Test
    fun categoriesOpenTheirBooks() {
        // Opened directly with no extras, the two pages show different category sets.
        val screen = open(CategoryActivity::class.java)
        val boys = screen.page(0).view!!.list(R.id.recyclerView)
        assertEquals(listOf("悬疑", "奇幻"), boys.texts(R.id.nameTv))
        // detailTv shows each category's sub-categories joined with a bar.
        assertEquals(listOf("推理 | 惊悚", "冒险 | 神话"), boys.texts(R.id.detailTv))
        assertEquals(listOf("言情", "成长"), screen.page(1).view!!.list(R.id.recyclerView).texts(R.id.nameTv))

        // Tapping the second category opens its book list, titled with the category name.
        boys.tap(1)
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(BookListActivity::class.java.name, started.component!!.className)
        assertEquals("奇幻", started.getStringExtra("TITLE"))
        assertEquals(listOf("山海信使"), open(BookListActivity::class.java, started).list(R.id.recyclerView).texts(R.id.novelNameTv))

        // the boy page's 奇幻 entry: the father-category list takes in the books of its sub-categories (山海信使 is in 山海奇谈)
        val list = entry(2, "奇幻", CategoryListActivity::class.java)
        assertEquals("奇幻", list.findViewById<CommonToolBar>(R.id.toolbar)!!.titleContent)
        assertEquals(listOf("山海信使"), list.list(R.id.recyclerView).texts(R.id.titleTv))
    }

    @Test
    fun customizationSavesTheChosenTags() {
        // Saving tags needs an account, so a visitor logs in first.
        TestServer.visitorLogin()
        val screen = entry(2, "私人订制", CustomActivity::class.java)
        val boys = screen.page(0).view!!
        val tags = boys.list(R.id.recyclerView)
        assertEquals(3, tags.adapter!!.itemCount)
        // Checks the first and third of the three tags.
        tags.tap(0)
        tags.tap(2)
        boys.findViewById<View>(R.id.submitTv)!!.performClick()
        idle()
        assertEquals("订制成功", ShadowToast.getTextOfLatestToast())

        // A fresh screen reads the saved choice back from the server, so only the first and third
        // boxes are checked.
        val again = entry(2, "私人订制", CustomActivity::class.java).page(0).view!!.list(R.id.recyclerView)
        assertEquals(listOf(true, false, true), (0 until 3).map { again.getChildAt(it).findViewById<CheckBox>(R.id.checkbox)!!.isChecked })
    }

    @Test
    fun customizationSelectAllFollowsTheTags() {
        TestServer.visitorLogin()
        val boys = entry(2, "私人订制", CustomActivity::class.java).page(0).view!!
        val tags = boys.list(R.id.recyclerView)
        val all = boys.findViewById<CheckBox>(R.id.checkAllCb)!!
        (0 until 3).forEach { tags.tap(it) }
        assertTrue(all.isChecked)
        tags.tap(1)
        assertFalse(all.isChecked)
    }

    /**
     * The list id travels in the NOVELID extra.
     */
    private fun openList(id: String) = open(RecommendBookListActivity::class.java,
            Intent(app, RecommendBookListActivity::class.java).putExtra(CommonConstants.NOVELID, id))

    @Test
    fun bookListAddsAllToShelfAndShares() {
        TestServer.visitorLogin()
        val screen = openList("1")
        assertEquals("雨夜适合读的书", screen.text(R.id.title_text))
        assertEquals("专题共3本", screen.text(R.id.typeTv))

        // Adding every book turns the button into a done state and disables it.
        screen.click(R.id.addLl)
        assertEquals("已全部成功加入书架", ShadowToast.getTextOfLatestToast())
        assertEquals("已全部添加", screen.text(R.id.tv_add))
        assertFalse(screen.findViewById<View>(R.id.addLl)!!.isEnabled)
        // Reads the shelf straight from the server API to confirm that all three books of list 1
        // were stored.
        val shelf = RetrofitUtil.getInstance().getProxy(BookshelfApi::class.java).shelvesList(ShelfListRequest(1, 1, 20)).blockingFirst()
        assertEquals(setOf("1", "3", "5"), shelf.list!!.map { it.novelId }.toSet())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.click(R.id.shareIv)
        // The share icon opens a dialog, and tapping its shareTv1 entry starts the share.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareTv1)!!.performClick()
        idle()
        // The ShareAction log line carries the web link built from BASE_URL and the list id, plus
        // the list title.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").last().msg.contains("UMWeb[${BuildConfig.BASE_URL}share/list/1, title=雨夜适合读的书"))
        // The share ends as cancelled here, and the app reports that with a toast.
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun addingAListWithoutLoginAsksToLogIn() {
        val screen = openList("2")
        // Without login, the add button only prompts: it shows a toast, starts the login screen
        // and stays enabled.
        screen.click(R.id.addLl)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.findViewById<View>(R.id.addLl)!!.isEnabled)
    }

    @Test
    fun bookListCentreShowsFourInTheCarouselAndTheRestBelow() {
        val screen = entry(0, "书单", BookListCenterActivity::class.java)
        // The carousel holds four lists.
        assertEquals(4, screen.list(R.id.recycler).adapter!!.itemCount)
        val tabs = screen.findViewById<ViewGroup>(R.id.tabLayout)!!
        // Each tab's label is the first child of its tab view.
        assertEquals(listOf("治愈", "完本", "热门", "青春"), (0 until tabs.childCount).map { ((tabs.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() })
        val below = screen.list(R.id.recyclerViewBottom)
        // Lists beyond the carousel's four are shown below it; here there is only one.
        assertEquals(listOf("灯下慢读"), below.texts(R.id.tv_booklist_title))
        below.tap(0)
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(RecommendBookListActivity::class.java.name, started.component!!.className)
        // Tapping that list opens its screen with the list's id.
        assertEquals("5", started.getStringExtra(CommonConstants.NOVELID))
    }

    /** The server's seeded store data (what its handlers answer from), a Gson JsonObject of the server's class loader. */
    private val serverStore: Any get() = TestServer.server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(TestServer.server)

    /** Calls the server-side Gson object's method of that name that takes these arguments. */
    private fun Any.call(name: String, vararg args: Any): Any? = javaClass.methods
            .first { m -> m.name == name && m.parameterCount == args.size && m.parameterTypes.zip(args).all { (t, a) -> t.isInstance(a) } }
            .invoke(this, *args)

    /** A JSON value the server's Gson can hold. */
    private fun json(text: String): Any = serverStore.javaClass.classLoader.loadClass("com.google.gson.JsonParser")
            .getMethod("parseString", String::class.java).invoke(null, text)

    /** Runs block while the server has no handler for the api path, so those calls fail. */
    private fun <T> failing(path: String, block: () -> T): T {
        // routes is the server's private map from api path to handler, reached through reflection.
        @Suppress("UNCHECKED_CAST")
        val routes = TestServer.server.javaClass.getDeclaredField("routes").apply { isAccessible = true }.get(TestServer.server) as MutableMap<String, Any>
        // Removing the handler makes calls to that path fail. The non-null assertion throws if no
        // handler is registered for the path.
        val handler = routes.remove(path)!!
        try {
            return block()
        } finally {
            // The handler is put back in finally, so later tests keep the route even if block
            // throws.
            routes[path] = handler
        }
    }

    @Test
    fun noHotWordsAndADefaultWordWithASpace() {
        // Reflection is needed because the store's Gson classes come from the server's class
        // loader and are distinct types from the test's own Gson classes.
        val hot = serverStore.call("getAsJsonObject", "hot")!!
        val words = hot.call("get", "HostWords")!!
        // The old values are kept so the finally block can restore them.
        val default = hot.call("get", "defultWords")!!
        // JsonObject.add replaces an existing member, so this empties the hot words.
        hot.call("add", "HostWords", json("[]"))
        hot.call("add", "defultWords", json("\"灯塔 守夜人\""))
        try {
            val screen = search()
            assertEquals("灯塔 守夜人", screen.findViewById<EditText>(R.id.searchEt)!!.hint.toString())
            // Having no hot words gives an empty list rather than an error.
            assertEquals(0, screen.list(R.id.recyclerViewHot).adapter!!.itemCount)
            // Tapping replaceLl1 with no hot words leaves the list empty as well.
            screen.click(R.id.replaceLl1)
            assertEquals(0, screen.list(R.id.recyclerViewHot).adapter!!.itemCount)

            // the search key on an empty field searches the default word and keeps it in the history; the field
            // takes no space, so tapping that entry leaves it empty
            screen.findViewById<EditText>(R.id.searchEt)!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            idle()
            val history = screen.list(R.id.recyclerViewHis)
            assertEquals(listOf("灯塔 守夜人"), history.texts(R.id.nameTv))
            history.tap(0)
            assertEquals("", screen.text(R.id.searchEt))
        } finally {
            hot.call("add", "HostWords", words)
            hot.call("add", "defultWords", default)
        }
    }

    @Test
    fun aBookListOfFewerThanThreeBooksShowsBelowTheCarousel() {
        // Id is compared by its JSON text, so the string id 5 reads as "5" with its quotes. first
        // throws if no list has that id.
        val list = (serverStore.call("getAsJsonArray", "bookLists") as Iterable<*>).first { it!!.call("get", "Id").toString() == "\"5\"" }!!
        val novels = list.call("get", "Novels")!!
        // Cuts list 5 down to a single book.
        list.call("add", "Novels", json("[\"5\"]"))
        try {
            val screen = entry(0, "书单", BookListCenterActivity::class.java)
            val below = screen.list(R.id.recyclerViewBottom)
            // The list still shows below the carousel and reports a count of one book.
            assertEquals(listOf("灯下慢读"), below.texts(R.id.tv_booklist_title))
            assertEquals(listOf("共1部"), below.texts(R.id.tv_book_count))
        } finally {
            // Puts the original book ids back.
            list.call("add", "Novels", novels)
        }
    }

    @Test
    fun aFailedRefreshOfACategoryListStops() {
        val screen = entry(2, "奇幻", CategoryListActivity::class.java)
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        // The refresh runs while the father-list route is gone, so its request fails.
        failing("Bookstore/GetfatherList") { refresh.autoRefresh(); idle() }
        // A failed refresh must end the refreshing state rather than leave it running.
        assertFalse(refresh.isRefreshing)
        refresh.autoRefresh(); idle()
        // With the route restored, a second refresh loads the list again.
        assertEquals(listOf("山海信使"), screen.list(R.id.recyclerView).texts(R.id.titleTv))
    }
}
