/*
 * Checks the reader's page engine on a 480x800 PageView whose book has a cover entry and two
 * chapters, with their text cached in BookRepository under the book id and chapter title. openBook
 * builds and sizes the view, then gives the book its chapter list and refreshes the loader. Each
 * test caches text first, then opens chapter 1. The tests cover drawing, turning across a chapter
 * end, saving and restoring the reading record, keeping laid-out characters inside the margins,
 * and the text-size levels.
 */
package com.welrenor.duomiread.widget.page

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.local.BookRepository
import com.zennorex.appbase.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageLoaderTest {

    private val app = RuntimeEnvironment.getApplication()
    private val paragraph = "河边的老柳树下，摆渡人每天清晨都会把小船擦得干干净净，然后坐在船头等第一位客人。"
    /**
     * Twelve paragraphs, each "第N段：" plus the sentence four times, joined by newlines, so chapter
     * 1 runs over more than one page at this size.
     */
    private val longText = (1..12).joinToString("\n") { "第${it}段：" + paragraph.repeat(4) }

    @Before
    fun setUp() = SPUtils.init(app)

    /** A book whose chapters are cached is opened at its record, paged, turned and its place saved. */
    private fun openBook(id: String): Pair<PageView, PageLoader> {
        val book = CollBookBean().apply { set_id(id); title = "摆渡" }
        val view = PageView(app)
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        val loader = view.getPageLoader(book)
        // Index 0 is the cover entry and 1 and 2 are the chapters, which is why the tests open
        // chapter 1 and expect chapter 2 after its last page; the titles match the keys given to
        // saveChapterInfo.
        book.bookChapters = arrayListOf(
                BookChapterBean(null, "1封面", "", true, true, 0, 0, id, 0L, 0L),
                BookChapterBean("11", "第一章 渡口", "", true, false, 0, 0, id, 0L, 0L),
                BookChapterBean("12", "第二章 对岸", "", true, false, 0, 0, id, 0L, 0L))
        loader.refreshChapterList()
        return view to loader
    }

    @Test
    fun cachedChaptersArePagedTurnedAndTheRecordComesBack() {
        val repo = BookRepository.getInstance()
        repo.saveChapterInfo("b1", "1封面", "封面")
        repo.saveChapterInfo("b1", "第一章 渡口", longText)
        repo.saveChapterInfo("b1", "第二章 对岸", paragraph)
        val (view, loader) = openBook("b1")
        loader.skipToChapter(1)
        assertEquals(PageLoader.STATUS_FINISH, loader.pageStatus)
        val pages = loader.pageSize
        assertTrue(pages > 1)

        val shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        val bg = shot.getPixel(1, 1)
        // Pixel (1,1) is taken as the background; sampling every fourth pixel both ways, at least
        // one must differ, so text was really drawn.
        assertTrue((0 until 800 step 4).any { y -> (0 until 480 step 4).any { x -> shot.getPixel(x, y) != bg } })

        repeat(pages - 1) { assertTrue(loader.skipToNextPage()) }
        assertEquals(pages - 1, loader.pagePos)
        // With, say, 5 pages, the four turns above reach pagePos 4, and this fifth turn crosses
        // into chapter 2 at page 0.
        assertTrue(loader.skipToNextPage())
        assertEquals(2, loader.chapterPos)
        assertEquals(0, loader.pagePos)
        loader.skipToPrePage()
        loader.saveRecord()
        assertEquals(1, repo.getBookRecord("b1").chapter)

        // skipToPrePage went back to chapter 1's last page before saveRecord, so a fresh loader on
        // the same book id must start there without any skipToChapter call.
        val (_, reopened) = openBook("b1")
        assertEquals(1, reopened.chapterPos)
        assertEquals(pages - 1, reopened.pagePos)
    }

    @Test
    fun linesAndPagesStayInsideTheViewAndLargerTextTakesMorePages() {
        BookRepository.getInstance().saveChapterInfo("b2", "第一章 渡口", longText)
        val (view, loader) = openBook("b2")
        loader.skipToChapter(1)
        val density = view.resources.displayMetrics.density
        val text = StringBuilder()
        for (i in 0 until loader.pageSize) {
            loader.skipToPage(i)
            for (c in loader.curPageChars) {
                // Each character must end inside a 15dp side margin and a 28dp bottom margin, with
                // 1 pixel of slack for rounding; at density 1 that is right ≤ 466 and bottom ≤
                // 773.
                assertTrue(c.Right <= 480 - 15 * density + 1 && c.Bottom <= 800 - 28 * density + 1)
                text.append(c.chardata)
            }
        }
        // The title comes first, then every paragraph with two U+3000 spaces in front and no
        // newline, so all pages together must hold each character once and in order.
        val expected = "第一章 渡口" + longText.split("\n").joinToString("") { "\u3000\u3000" + it }
        assertEquals(expected, text.toString())

        val small = loader.pageSize
        loader.setTextSize(ReadSettingManager.TEXTSIZE.last())
        assertTrue(loader.pageSize > small)
    }

    @Test
    fun textSizeLevelStopsAtBothEnds() {
        val settings = ReadSettingManager.getInstance()
        val top = ReadSettingManager.TEXTSIZE.size - 1
        // plusTextsize returns the next level, or -1 when already at the top; minusTextsize
        // likewise stops at level 0. If TEXTSIZE had 6 entries, plus(4) gives 5 and plus(5) gives
        // -1.
        assertEquals(top, settings.plusTextsize(top - 1))
        assertEquals(-1, settings.plusTextsize(top))
        assertEquals(0, settings.minusTextsize(1))
        assertEquals(-1, settings.minusTextsize(0))
    }
}
