/*
 * Checks the reader's data path end to end: a PageView is sized and its PageLoader is hooked to a
 * ReadingPresenter. The presenter's catalogue result becomes the loader's chapter list, and the
 * loader's chapter requests go back to the presenter. The first test follows the catalogue, the
 * chapter download, the cache and the opening of a page. The second holds main-thread delivery in
 * a TestScheduler to check that a failing chapter in the same batch does not stop an earlier one
 * from being cached. Both tests read the cache through BookManager.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.utils.BookManager
import com.welrenor.duomiread.widget.page.PageLoader
import com.welrenor.duomiread.widget.page.PageView
import com.welrenor.duomiread.widget.page.TxtChapter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.view.dialog.DialogHelper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The reader's data path: ReadingPresenter fetches a book's catalogue and chapters from the server into
 * BookRepository's cache, and NetPageLoader opens them, wired as ReadFragment wires them.
 */
@RunWith(RobolectricTestRunner::class)
class ReadingPresenterTest {

    /**
     * View with empty callbacks; getDialog throws, so any presenter path that asks for the dialog
     * helper fails the test.
     */
    private val screen = object : MvpView {
        override fun showToast(toast: String) {}
        override fun getDialog(): DialogHelper = throw UnsupportedOperationException()
        override fun showProgressDialog(msg: String) {}
        override fun showTipDialog(title: String?, contetn: String?, btn: String?) {}
        override fun dismissProgressDialog() {}
    }

    @Before
    fun setUp() {
        // SPUtils is given the application before anything in the test reads preferences.
        SPUtils.init(RuntimeEnvironment.getApplication())
        TestServer.start()
        TestServer.syncRx()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    @Test
    fun catalogueAndChaptersComeFromTheServerAndOpen() {
        val novelId = "4"
        val view = PageView(RuntimeEnvironment.getApplication())
        // Fixes the view at 480 by 800 pixels, as a layout pass would, before the loader is taken
        // from it; the last assertion expects at least one page in that area.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        val loader = view.getPageLoader(CollBookBean().apply { set_id(novelId) })
        var failed = false
        val presenter = ReadingPresenter(object : ReadingControl(screen) {
            override fun showCategory(bookChapterList: MutableList<out BookChapterBean>?) {
                // The out-projected list cannot take an add, so it is copied into an ArrayList
                // first.
                val chapters = ArrayList<BookChapterBean>(bookChapterList!!)
                // A cover entry goes in front of the server's chapters, so index 0 is the cover
                // and the server's first chapter sits at index 1.
                chapters.add(0, BookChapterBean(null, "1封面", "", true, true, 0, 0, novelId, 0L, 0L))
                loader.collBook!!.bookChapters = chapters
                loader.refreshChapterList()
            }

            override fun finishChapter() {
                // A finished chapter opens the page only while the loader is still in
                // STATUS_LOADING.
                if (loader.pageStatus == PageLoader.STATUS_LOADING) loader.openChapter()
            }

            override fun errorChapter() { failed = true }
        })
        loader.setOnPageChangeListener(object : PageLoader.OnPageChangeListener {
            override fun onChapterChange(pos: Int) {}
            // Whatever chapters the loader asks for are fetched by the same presenter for this
            // novel.
            override fun requestChapters(requestChapters: List<TxtChapter>) =
                    presenter.loadChapter(novelId, requestChapters.toMutableList())
            override fun onCategoryFinish(chapters: List<TxtChapter>) {}
            override fun onPageCountChange(count: Int, pos: Int) {}
            override fun onPageChange(pos: Int) {}
        })

        // The assertions run straight after this call, so the test relies on the catalogue, its
        // callbacks and the chapter loads having completed by the time it returns.
        presenter.loadCategory(novelId)

        assertFalse(failed)
        // Four entries: the cover added above plus three from the server's catalogue.
        assertEquals(4, loader.chapterCategory.size)
        // Index 1 is the first real chapter, past the cover.
        loader.skipToChapter(1)
        assertEquals(PageLoader.STATUS_FINISH, loader.pageStatus)
        assertTrue(BookManager.isChapterCached(novelId, loader.chapterCategory[1].title))
        assertTrue(loader.pageSize > 0)
    }

    @Test
    fun aLockedChaptersErrorQueuedBehindAFreeChapterStillLeavesItCached() {
        val main = TestScheduler()   // answers wait for the main thread, as behind a busy one
        // Main-thread work is queued on the TestScheduler and runs only when triggerActions is
        // called.
        RxAndroidPlugins.setMainThreadSchedulerHandler { main }
        // Clears any cached chapters of book 1, so both cache checks start from nothing.
        BookRepository.getInstance().delAllChapterInfo("1")
        val chapters = listOf("1" to "第一章 雾起", "2" to "第二章 第四声汽笛").map { (id, title) ->
            TxtChapter().apply { bookId = "1"; this.id = id; this.title = title }
        }
        ReadingPresenter(ReadingControl(screen)).loadChapter("1", chapters.toMutableList())   // the second is not bought

        // Runs every queued main-thread action in order, delivering the free chapter's result and
        // then the locked chapter's error.
        main.triggerActions()
        // The free chapter stays cached even though the locked one behind it failed, and the
        // locked one is not cached.
        assertTrue(BookManager.isChapterCached("1", "第一章 雾起"))
        assertFalse(BookManager.isChapterCached("1", "第二章 第四声汽笛"))
    }
}
