/*
 * Loads chapters of a book whose text is fetched over the network and cached as files.
 * refreshChapterList turns the book's chapter beans into TxtChapter entries and opens a chapter.
 * Each parse step then asks the listener, through requestChapters, for nearby chapters that are
 * not yet cached, and requests go out only when a page change listener is set. saveRecord also
 * stamps the book with a last-read time and stores it.
 */
package com.welrenor.duomiread.widget.page

import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.utils.BookManager
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.text.SimpleDateFormat
import java.util.Date

/**
 * @desc 小说页面加载器
 */
class NetPageLoader(pageView: PageView, collBook: CollBookBean) : PageLoader(pageView, collBook) {

    override fun refreshChapterList() {
        // Without chapter beans the list stays unprepared and no chapter is opened.
        if (mCollBook.getBookChapters() == null) {
            return
        }

        // 将 BookChapter 转换成当前可用的 Chapter
        val bookChapters = mCollBook.getBookChapters()
        mChapterList = convertTxtChapter(bookChapters)
        isChapterListPrepare = true

        // 目录加载完成，执行回调操作。
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList)
        }

        // Opens a chapter only when none is open yet.
        if (!isChapterOpen()) {
            // 打开章节
            openChapter()
        }
    }

    @Throws(Exception::class)
    override fun getChapterReader(chapter: TxtChapter): BufferedReader? {
        // Cached text lives at BOOK_CACHE_PATH + book id + separator + title + ".tz"; a missing
        // file gives null.
        val file = File(CommonConstants.BOOK_CACHE_PATH
                + mCollBook._id
                + File.separator
                + chapter.title
                + ".tz")
        if (!file.exists()) return null
        return BufferedReader(FileReader(file))
    }

    override fun hasChapterData(chapter: TxtChapter): Boolean {
        return BookManager.isChapterCached(mCollBook._id, chapter.title)
    }

    override fun parsePrevChapter(): Boolean {
        // On FINISH the up to two chapters before the current one are requested; on LOADING the
        // current chapter and its neighbours are requested.
        val isRight = super.parsePrevChapter()
        // 当上一章缓存不存在时，就去加载网络数据。
        if (mStatus == STATUS_FINISH) {
            loadPrevChapter()
        } else if (mStatus == STATUS_LOADING) {
            loadCurrentChapter()
        }
        return isRight
    }

    override fun parseCurChapter(): Boolean {
        val isRight = super.parseCurChapter()
        if (mStatus == STATUS_LOADING) {
            loadCurrentChapter()
        }
        return isRight
    }

    override fun parseNextChapter(): Boolean {
        val isRight = super.parseNextChapter()
        // Same as the previous-chapter case, but FINISH requests forward.
        if (mStatus == STATUS_FINISH) {
            loadNextChapter()
        } else if (mStatus == STATUS_LOADING) {
            loadCurrentChapter()
        }
        return isRight
    }

    private fun loadPrevChapter() {
        if (mPageChangeListener != null) {
            var end = mCurChapterPos
            // Position 1 gives begin 0 and end 1; position 0 gives begin and end 0.
            var begin = mCurChapterPos - 2
            if (begin < 0) {
                begin = 0
            }
            requestChapters(begin, end)
        }
    }

    private fun loadCurrentChapter() {
        if (mPageChangeListener != null) {
            var begin = mCurChapterPos
            var end = mCurChapterPos
            // 是否当前不是最后一张
            if (end < mChapterList.size) {
                end = end + 1
                if (end >= mChapterList.size) {
                    end = mChapterList.size - 1
                }
            }

            // 是否当前不是第一张
            if (begin != 0) {
                begin = begin - 1
            }
            if (begin < 0) {
                begin = 0
            }

            requestChapters(begin, end)
        }
    }

    private fun loadNextChapter() {
        if (mPageChangeListener != null) {
            // 告知当前需要下载的chapter
            var begin = mCurChapterPos + 1
            // Position 3 of 5 gives begin 4 and end 5, and requestChapters then cuts end to 4.
            var end = begin + 1
            // 判断是否下一章已经超过目录了。
            if (begin >= mChapterList.size) {
                return
            }

            if (end > mChapterList.size) {
                end = mChapterList.size - 1
            }

            requestChapters(begin, end)
        }
    }

    private fun requestChapters(start: Int, end: Int) {
        var start = start
        var end = end

        // The range is inclusive at both ends and is clamped to the list, so callers may pass
        // bounds outside it.
        if (start < 0) {
            start = 0;
        }

        if (end >= mChapterList.size) {
            end = mChapterList.size - 1;
        }

        // 过滤，哪些已经加载了
        val requestChapters = ArrayList<TxtChapter>()
        while (start <= end) {
            val txtChapter = mChapterList[start];
            if (!hasChapterData(txtChapter)) {
                requestChapters.add(txtChapter);
            }
            start++
        }
        // The listener is not called when every chapter in range is cached.
        if (!requestChapters.isEmpty()) {
            mPageChangeListener.requestChapters(requestChapters);
        }
    }

    private fun convertTxtChapter(bookChapters: List<BookChapterBean>): List<TxtChapter> {
        // Copies novelId, titleName, novelTitleId, payMoney, bookBeans and purchaseState of each
        // bean into a new TxtChapter, in list order.
        val txtChapters = ArrayList<TxtChapter>(bookChapters.size)
        for (bean in bookChapters) {
            val chapter = TxtChapter()
            chapter.bookId = bean.novelId
            chapter.title = bean.titleName
            chapter.id = bean.novelTitleId
            chapter.setPayMoney(bean.payMoney)
            chapter.setBookBeans(bean.bookBeans)
            chapter.setStatus(bean.purchaseState)
            txtChapters.add(chapter)
        }
        return txtChapters
    }

    override fun saveRecord() {
        super.saveRecord()

        // 直接修改这个实体类，然后放到相应的地方即可自动更新。
        if (mCollBook != null && isChapterListPrepare) {
            // Runs only once the chapter list is prepared; the last-read time uses the default
            // time zone and carries no zone suffix.
            mCollBook.setIsUpdate(false)
            val nowDate = Date(System.currentTimeMillis())
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            mCollBook.setLastRead(simpleDateFormat.format(nowDate))
            BookRepository.getInstance().saveCollBook(mCollBook)
        }
    }

    companion object {
        private val TAG = "PageFactory"
    }
}
