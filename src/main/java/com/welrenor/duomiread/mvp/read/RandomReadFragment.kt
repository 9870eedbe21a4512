/*
 * Hosts a paged reader for the book held by CurrentBookManager, and wires its PageView and
 * PageLoader to a ReadingPresenter through a ReadingControl callback object. initData builds the
 * presenter, gets the loader, installs the touch, page-change and text-select listeners, then asks
 * for the catalog. The catalog comes back in showCategory, which puts a cover entry in front
 * before the loader refreshes. Locked chapters arrive as SkipChapterBean events: payChapter
 * records pos and chapter and asks for account info, and showAccountInfo then either unlocks at
 * once or posts message 1 to mHandler to show UnlockChapterDialog. The fields pos, chapter and
 * skipAfterCatalog are shared by these callbacks, which lets a catalog reload end with a jump back
 * to pos.
 */
package com.welrenor.duomiread.mvp.read

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.SkipChapterBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.dialog.UnlockChapterDialog
import com.welrenor.duomiread.mvp.read.lastpage.LastPageActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.widget.page.ITextSelectListener
import com.welrenor.duomiread.widget.page.PageLoader
import com.welrenor.duomiread.widget.page.PageMode
import com.welrenor.duomiread.widget.page.PageStyle
import com.welrenor.duomiread.widget.page.PageView
import com.welrenor.duomiread.widget.page.ReadSettingManager
import com.welrenor.duomiread.widget.page.TxtChapter
import com.welrenor.duomiread.widget.page.TxtChar

import kotlinx.android.synthetic.main.read_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 随机阅读
 */
class RandomReadFragment : BaseAppCompatFragment() {


    /**
     * The layout supplies the synthetic view readPage that the rest of the fragment uses.
     */
    override fun getLayoutId(): Int = R.layout.read_fragment


    /**
     * Set in initData, so it is null before then; every call on it goes through a safe call.
     */
    private var presenter: ReadingPresenter? = null
    override fun getPresenter(): MvpPresenter? = presenter

    /**
     * initData reads readPage, a view of this layout, and the view exists by the time this
     * callback runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * 小说Id
     */
    private var novelId: String? = null
    /**
     * 当前章节的位置
     */
    private var pos: Int = 0
    /**
     * 目录重新加载后跳转到 pos
     */
    private var skipAfterCatalog = false
    /**
     *  收藏的书籍信息
     */
    private var mCollBook: CollBookBean? = null
    /**
     *  用于书籍内容的绘制及初始化
     */
    private var mPageLoader: PageLoader? = null


    /**
     * Each call replaces presenter and mPageLoader and installs every listener again;
     * buyVipSucceed calls it a second time.
     */
    fun initData() {

        super.init()
        stopLoadingAnima()


        //创建MVP相关对象
        presenter = ReadingPresenter(object : ReadingControl(this@RandomReadFragment) {
            // With auto pay on, the dialog is shown only when both balances fall short, for
            // example bookBean 10 < bookBeans 20 and bookCoin 5 < payMoney 8. Otherwise at least
            // one balance covers its price, so the chosen currency can pay.
            override fun showAccountInfo(bean: AccountInfoBean) {
                CustomLog.d(chapter.toString())
                CustomLog.d(bean.bookBean.toString())
                if (SPUtils.getBoolean("whether_auto_pay", false)) {
                    if (bean.bookBean < chapter?.bookBeans!! && bean.bookCoin < chapter?.payMoney!!) {
                        // The dialog is built in mHandler's callback, and what = 1 is the only
                        // code that callback acts on.
                        val message = Message()
                        message.what = 1
                        message.obj = bean
                        mHandler.sendMessage(message)
                        return
                    }
                    // A stored value of "2", which is also the default, tries book beans first and
                    // falls back to coins; any other value tries coins first. For example, with
                    // mode "3", bookCoin 5 and payMoney 8, the chapter is paid in beans, since the
                    // check above ensured beans cover it.
                    var isBookBeansModel = "2" == SPUtils.getString("default_pay_mode", "2")
                    if (isBookBeansModel) {
                        if (bean.bookBean >= chapter?.bookBeans!!) {
                            presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKBEANS)
                        } else {
                            presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKCOIN)
                        }
                    } else {
                        if (bean.bookCoin >= chapter?.payMoney!!) {
                            presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKCOIN)
                        } else {
                            presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKBEANS)
                        }
                    }
                } else {
                    val message = Message()
                    message.what = 1
                    message.obj = bean
                    mHandler.sendMessage(message)
                }

            }

            override fun addShelvesSuccess(needFinish: Boolean) {
                (activity as? RandomReadActivity)?.addShelvesSuccess(needFinish)
            }

            // The cast assumes the presenter hands over an ArrayList. The entry inserted at index
            // 0 makes position 0 the cover, and every real chapter sits one place later.
            override fun showCategory(bookChapterList: MutableList<out BookChapterBean>?) {
                (bookChapterList as ArrayList<BookChapterBean>).add(0, BookChapterBean(
                        null,
                        "1封面",
                        "",
                        true,
                        true,
                        0,
                        0,
                        novelId,
                        0,
                        0))
                //设置目录
                mPageLoader?.collBook?.setBookChapters(bookChapterList)
                mPageLoader?.refreshChapterList()
                // The flag is set by unLockSucceedAndFresh and cleared before the jump, so later
                // catalog loads do not jump again.
                if (skipAfterCatalog) {
                    skipAfterCatalog = false
                    skipToChapter(pos)
                }
            }

            /**
             * 书籍章节获取获取错误
             */
            override fun errorChapter() {
                // Only local books fall back to their stored chapter list on a load error. The
                // cover entry is inserted the same way as in showCategory so positions stay
                // aligned. Other books show the failure on a page still loading.
                if (mCollBook!!.isLocal) {
                    mPageLoader?.collBook?.setBookChapters(BookRepository.getInstance().getCollBook(novelId).bookChapters)
                    mPageLoader?.collBook?.bookChapters?.add(0, BookChapterBean(
                            null,
                            "1封面",
                            "",
                            true,
                            true,
                            0,
                            0,
                            novelId,
                            0,
                            0))
                    mPageLoader?.refreshChapterList()
                } else if (mPageLoader?.pageStatus == PageLoader.STATUS_LOADING) {
                    mPageLoader?.setPageStatus(PageLoader.STATUS_ERROR)
                }
            }

            override fun finishChapter() {
                // Chapters that arrive while the page is in any other status do not reopen the
                // chapter.
                if (mPageLoader?.pageStatus == PageLoader.STATUS_LOADING) {
                    // The chapter is opened on the UI thread because this callback is not
                    // assumed to run on it.
                    activity?.runOnUiThread(Runnable {
                        mPageLoader?.openChapter()
                    })
                }
            }

            // Marks the chapter unlocked and deletes its cached content by title, then reopens pos
            // so the chapter renders from freshly loaded text.
            override fun unlockSuccess() {
                chapter?.setStatus(true)
                //清除该章节的缓存
                BookRepository.getInstance().delChapterInfo(novelId, chapter?.title!!)
                if (chapter != null) {
                    val list = mutableListOf(chapter!!)
                    skipToChapter(pos)
                }

            }
        })
        // When no book is current, mPageLoader stays null and novelId is null, so every loader
        // call below does nothing.
        this.mCollBook = CurrentBookManager.getCollBook()
        novelId = mCollBook?.get_id()
        if (this.mCollBook != null) {
            this.mPageLoader = readPage.getPageLoader(this.mCollBook!!)
        }



        readPage.setCanLongPress(false)
        readPage.setTouchListener(object : PageView.TouchListener {
            override fun onTouch(): Boolean {

                // A detached fragment returns false at once. Otherwise a true result from
                // hideReadMenu keeps the touch from reaching the page.
                if (activity==null){
                  return  false
                }
                return !(activity as RandomReadActivity).hideReadMenu()
            }

            override fun center() {
                (activity as? RandomReadActivity)?.toggleMenu(true)
            }

            override fun nextPage() {
            }

            override fun prePage() {
            }

            override fun cancel() {
            }

            override fun exit() {
                (activity as? RandomReadActivity)?.onBackPressed()
            }

            // Opens LastPageActivity when the reader goes past the last page.
            override fun lastPage() {
                //跳轉到最后一页
                context?.startActivity(Intent(context, LastPageActivity::class.java))
            }
        })
        mPageLoader?.setOnPageChangeListener(object : PageLoader.OnPageChangeListener {
            override fun onChapterChange(pos: Int) {

                // Keeps pos in step with the chapter being read, so unlocking and catalog reloads
                // return to it.
                this@RandomReadFragment.pos = pos
            }

            override fun requestChapters(requestChapters: MutableList<TxtChapter>) {
            // The presenter fetches the chapters the loader asks for and reports back through
            // finishChapter or errorChapter.
            presenter?.loadChapter(novelId, requestChapters)

            }

            override fun onCategoryFinish(chapters: List<TxtChapter>) {
            }

            override fun onPageCountChange(total: Int, current: Int) {
            }

            override fun onPageChange(pos: Int) {
            }
        })
        //文字选择监听
        readPage.setOnTextSelectListener(object : ITextSelectListener {

            override fun onTextSelected(selectText: String) {
                CustomLog.e("selectText:",selectText)

            }

            override fun onTextChanging(firstSelectedChar: TxtChar?, lastSelectedChar: TxtChar?) {

            }

            override fun onTextChanging(selectText: String?) {

            }
        })

        // Starts the chain: showCategory, or errorChapter on failure, follows.
        presenter?.loadCategory(novelId)

    }

    /**
     * 获取当前章节的位置
     */
    fun getCurrentPagePosition(): Int {
        // The !! throws NullPointerException when mPageLoader is null, as when no book was
        // current.
        return mPageLoader?.mCurChapterPos!!
    }

    fun getCatlog() {
        // Once cleared, the loader holds no chapters until showCategory sets the new list.
        mPageLoader?.collBook?.bookChapters?.clear()
        presenter?.loadCategory(novelId)
    }


    fun toggleNightMode(isNightMode:Boolean) {
        mPageLoader?.setNightMode(isNightMode)
    }

    fun setTextSize(size: Int) {
        mPageLoader?.setTextSize(size)

    }

    /**
     * 设置翻页的模式
     */
    fun setPageMode(mode: PageMode) {

        mPageLoader?.setPageMode(mode)
    }

    /**
     * 设置行间距
     */
    fun setLineMargin(margin: Int) {
        // setLineMargin takes no argument, so the level is stored in ReadSettingManager before it
        // is called.
        ReadSettingManager.getInstance().setLineMarginLevel(margin)
        mPageLoader?.setLineMargin()

    }

    /**
     * 设置字体
     */
    fun setTypeface(path: String) {
        mPageLoader?.setTypeface(path)
    }

    /**
     * 设置阅读进度
     */
    fun setReadProgress(pagePos: Int) {
        // Skips only when the target differs from the current page. With a null loader the safe
        // call does nothing.
        if (mPageLoader == null || pagePos != mPageLoader!!.pagePos) {
            mPageLoader?.skipToPage(pagePos)

        }


    }

    /**
     * 跳转到上一章
     */
    fun preChapter() {
        mPageLoader?.skipPreChapter()

    }

    /**
     * 跳转到下一章
     */
    fun nextChapter() {
        mPageLoader?.skipNextChapter()

    }


    /**
     * //跳轉到特定章節
     */
    fun skipToChapter(position: Int) {

        mPageLoader?.skipToChapter(position)
    }

    fun addShelf(needFinish: Boolean) {
        presenter?.addShelves(mCollBook?.get_id(), needFinish)
    }




    fun setPageStyle(pageStyle: PageStyle) {

        mPageLoader?.setPageStyle(pageStyle)
    }

    fun skipToPrePage(): Boolean {
        // Returns false when there is no loader, and likewise in skipToNextPage.
        return mPageLoader?.skipToPrePage() ?: false
    }

    fun skipToNextPage(): Boolean {
        return mPageLoader?.skipToNextPage() ?: false
    }


    override fun onDestroy() {
        // The loader is released and the presenter detached before the base class tears down.
        mPageLoader?.onDestroy()
        presenter?.detachView()
        super.onDestroy()

    }

    /**
     * 是否展开
     */
    fun isOpen(): Boolean {
        return mPageLoader?.isChapterOpen ?: false
    }

    /**
     * Holds the chapter being paid for. payChapter sets it, and showAccountInfo, the handler's
     * dialog and unlockSuccess read it.
     */
    private var chapter: TxtChapter? = null

    /**
     * Built on the first message 1 and reused after that.
     */
    private var dialogUnlock: UnlockChapterDialog? = null

    //监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payChapter(bean: SkipChapterBean) {
        // Logged in: the event's position picks the chapter from chapterCategory, and accountInfo
        // leads to showAccountInfo. Not logged in: pos is still recorded and a login tip is shown.
        if (AccountHelper.isLogin()) {
            //已经登录 去支付
            pos = bean.position
            chapter = mPageLoader?.chapterCategory?.get(pos)
            dialogUnlock?.setTxtChapter(chapter)
            presenter?.accountInfo()
        } else {
            pos = bean.position
            dialogHelper?.showTipLoginDialog(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    nextActivity(LoginActivity::class.java)
                    dialogHelper?.dismissProgressDialog()

                }

            })
        }
    }


    /**
     * Built with the Looper-less constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    var mHandler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == 1) {
                var bean = msg.obj as AccountInfoBean
                if (activity != null)
                    // The first message builds the dialog from the current chapter, the book
                    // cover, the title and the balance, with an unlock action and a share action.
                    // Later messages only refresh the balance and show it again when it is hidden;
                    // while it is showing, the message is ignored.
                    if (dialogUnlock == null) {
                        dialogUnlock = UnlockChapterDialog(activity!!,
                                chapter,
                                mCollBook!!.cover,
                                mCollBook!!.title,
                                bean,
                                {
                                    // Book beans are used when the balance the dialog last
                                    // showed covers the price, otherwise book coins. A null
                                    // chapter counts as a price of 0.
                                    if (dialogUnlock!!.accountInfoBean.bookBean >= chapter?.bookBeans ?: 0) {
                                        presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKBEANS)
                                    } else {
                                        presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKCOIN)
                                    }
                                }
                        )
                                {
                                    (activity as? RandomReadActivity)?.share(it)
                                }
                        dialogUnlock?.show()
                    } else if (!dialogUnlock!!.isShowing) {
                        dialogUnlock?.setAccountInfoBean(bean)
                        dialogUnlock?.show()
                    }
            }
            // Returning false lets Handler's own handleMessage run after this callback.
            return false
        }

    })


    override fun onPause() {
        super.onPause()
        // The reading position is saved each time the fragment pauses.
        mPageLoader?.saveRecord()
    }


    /**
     * Dismisses the unlock dialog, rebuilds through initData, which requests the catalog, then
     * unLockSucceedAndFresh requests it again and sets the jump flag.
     */
    fun buyVipSucceed() {
        //关闭支付解锁框
        if (dialogUnlock?.isShowing == true) {
            dialogUnlock?.dismiss()
        }
        //加载新的章节
        initData()
        unLockSucceedAndFresh()
    }

    /**
     * The order is: reload the catalog, drop all cached chapter pages, then reopen pos once the
     * reloaded catalog has come (showCategory). This way the reopened chapter is rendered from
     * fresh content.
     */
    fun unLockSucceedAndFresh() {
        //1 更新章节列表
        getCatlog()
        // A failure while deleting the cache is swallowed, so the jump flag below is still set.
        try {
            //2.清空以前所有的缓存的页面
            BookRepository.getInstance().delAllChapterInfo(novelId)
        } catch (e: Exception) {

        }
        // 3 目录到了再加载
        skipAfterCatalog = true
    }

}
