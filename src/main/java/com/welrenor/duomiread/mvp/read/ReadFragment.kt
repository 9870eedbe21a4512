/*
 * Hosts the reading page view: it builds a presenter whose callbacks put the chapter catalogue,
 * with a cover entry in front, into the PageLoader, and pass chapter loading, errors and unlock
 * results to the host ReadActivity. PageLoader page events and touch gestures go to the activity,
 * and a long-press popup offers share and copy for the selected text. A paid chapter arrives
 * through payChapter, which records pos and chapter and asks the presenter for account info.
 * showAccountInfo then either unlocks at once by the stored pay mode or posts a message so
 * mHandler shows the unlock dialog. After an unlock or a VIP purchase the catalogue is reloaded
 * and the reader jumps back to pos.
 */
package com.welrenor.duomiread.mvp.read

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.ReadSelectPopupItemBean
import com.welrenor.duomiread.model.bean.SkipChapterBean
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.dialog.CorrectionDialog
import com.welrenor.duomiread.mvp.dialog.UnlockChapterDialog
import com.welrenor.duomiread.mvp.read.lastpage.LastPageActivity
import com.welrenor.duomiread.mvp.read.share.ShareActivity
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
import com.welrenor.duomiread.widget.page.slider.ISliderListener
import com.welrenor.duomiread.widget.popup.ReadSelectPopupWindow

import kotlinx.android.synthetic.main.read_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadFragment : BaseAppCompatFragment() {

    //阅读PresenterS
    private var presenter: ReadingPresenter? = null

    /**
     * Obtained from readPage only when mCollBook is non-null; the public setters do nothing while
     * it is null, but getCurrentPagePosition dereferences it with !!.
     */
    private var mPageLoader :PageLoader? = null
    /**
     * Set from CurrentBookManager in initData; mHandler and errorChapter dereference it with !!,
     * so they need a book to be present.
     */
    private var mCollBook :CollBookBean? = null

    private var selectAdapter : ReadSelectPopupAdapter? = null
    /**
     * Shown at the long-pressed character and dismissed in onReleaseSlider.
     */
    private var popup: ReadSelectPopupWindow? = null

    /**
     * Chapter index from the last SkipChapterBean; skipToChapter uses it after an unlock or a
     * catalogue reload.
     */
    private var pos = 0//跳转
    /**
     * The entry at pos in chapterCategory; its bookBeans and payMoney decide how showAccountInfo
     * pays.
     */
    private var chapter: TxtChapter? = null//跳转
    private var novelId : String? =null  //解锁的小说id
    private var skipAfterCatalog = false  //目录重新加载后跳转到 pos
    //解锁弹窗
    private var dialogUnlock: UnlockChapterDialog? = null

    /**
     * Handles only what == 1, whose obj must be an AccountInfoBean. It builds the unlock dialog
     * once and reuses it. It returns false, so the message also reaches the Handler's own
     * handleMessage.
     */
    var mHandler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            val model = msg.obj as AccountInfoBean
            if (activity != null) {
                if (dialogUnlock == null) {
                    // The first lambda runs when the dialog unlocks the chapter: it marks the
                    // chapter unlocked, drops its stored info, refreshes the activity's catalogue
                    // and jumps to pos. The second lambda passes its argument to
                    // ReadActivity.share.
                    dialogUnlock = UnlockChapterDialog(activity!!, this.chapter, mCollBook!!.cover, mCollBook!!.title, model, {
                        CustomLog.d(this.chapter.toString(), model.bookBean.toString())
                        showToast("解锁成功")
                        if (this.chapter != null) {
                            this.chapter?.setStatus(true)
                        }
                        //更新数据库
                        BookRepository.getInstance().delChapterInfo(novelId, chapter!!.title)
                        if (activity is ReadActivity) {
                            (activity as ReadActivity).freshCatlog()
                        }
                        if (this.chapter != null) {
                            val catList = ArrayList<TxtChapter>()
                            catList.add(this.chapter!!)
                            // Reopens the unlocked chapter at the index that payChapter recorded.
                            skipToChapter(pos)
                        }
                    }) {
                        if (activity is ReadActivity) {
                            (activity as ReadActivity).share(it)
                        }
                    }
                    dialogUnlock!!.show()
                } else {
                    // While the dialog is showing, the new account info is not applied; otherwise
                    // it replaces the old one before the dialog shows again.
                    if (!dialogUnlock!!.isShowing) {
                        dialogUnlock?.accountInfoBean = model
                        dialogUnlock?.show()
                    }
                }
            }
        }
        false
    })


    override fun getLayoutId(): Int {
        return R.layout.read_fragment
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * initData needs the inflated view, because readPage is looked up from the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Steps run in order: presenter, book, selection popup, page loader, listeners, then
     * loadCategory, whose result arrives in showCategory. buyVipSucceed calls it again, which
     * replaces the presenter and every listener.
     */
    fun initData() {
        super.init()
        stopLoadingAnima()
        presenter = ReadingPresenter(object : ReadingControl(this@ReadFragment) {
            override fun addShelvesSuccess(needFinish: Boolean) {
                if (activity is ReadActivity) {
                    (activity as ReadActivity).addShelvesSuccess(needFinish)
                }
            }

            override fun showCategory(bookChapterList: MutableList<out BookChapterBean>?) {
                (bookChapterList as ArrayList<BookChapterBean>).add(0, BookChapterBean(null, "1封面", "", true, true, 0, 0, novelId, 0L,0L))
                mPageLoader?.collBook?.setBookChapters(bookChapterList)
                //重新加载
                mPageLoader?.refreshChapterList()
                // Set by unLockSucceedAndFresh and cleared before the jump, so only the first
                // catalogue that arrives afterwards triggers skipToChapter(pos).
                if (skipAfterCatalog) {
                    skipAfterCatalog = false
                    skipToChapter(pos)
                }
            }

            override fun finishChapter() {
                if (activity is ReadActivity) {
                    (activity as ReadActivity).freshChapter(mPageLoader)
                }
            }

            override fun errorChapter() {
                // Only local books recover from a chapter error by reloading the catalogue from
                // the database. The cover entry must then be inserted again at index 0 to keep
                // positions aligned. Other books show the failure on a page still loading.
                if (mCollBook!!.isLocal) {
                    //本地书籍从数据库重新读取章节目录
                    if (mPageLoader != null && mPageLoader!!.collBook != null) {
                        // This local name hides the field mCollBook; only the loader's chapter
                        // list is replaced with the one read from the repository.
                        var mCollBook = BookRepository.getInstance().getCollBook(novelId)
                        mPageLoader!!.collBook!!.bookChapters = mCollBook.bookChapters
                    }

                    // The cover entry goes in again, because the list read from the database lacks
                    // it.
                    if (mPageLoader != null && mPageLoader!!.collBook != null && mPageLoader!!.collBook!!.bookChapters != null) mPageLoader!!.collBook!!.bookChapters
                            .add(0, BookChapterBean(null, "1封面", "", true, true, 0, 0, novelId, 0L,0L))
                    //重新加载
                    mPageLoader?.refreshChapterList()
                } else if (mPageLoader?.pageStatus == PageLoader.STATUS_LOADING) {
                    mPageLoader?.setPageStatus(PageLoader.STATUS_ERROR)
                }
            }

            // Takes the same steps as the dialog's success lambda, without the toast; it is
            // reached when showAccountInfo unlocks through the presenter.
            override fun unlockSuccess() {
                if (this@ReadFragment.chapter != null) {
                    this@ReadFragment.chapter!!.setStatus(true)
                }
                //更新数据库
                BookRepository.getInstance().delChapterInfo(novelId,chapter!!.title)
                if (activity is ReadActivity) {
                    (activity as ReadActivity).freshCatlog()
                }
                if (this@ReadFragment.chapter != null) {
                    val catList = ArrayList<TxtChapter>()
                    catList.add(this@ReadFragment.chapter!!)
                    skipToChapter(pos)
                }
            }

            // Example with auto-pay on and pay mode "2", the default: if the chapter needs 30
            // beans and the user has 50, it pays with BOOKBEANS. With 10 beans the first check has
            // already shown that coins cover payMoney, so it pays with BOOKCOIN. Any other mode
            // tries coins first and then beans.
            override fun showAccountInfo(model: AccountInfoBean) {
                CustomLog.d(chapter.toString())
                CustomLog.d(model.bookBean.toString())
                //用户自动使用书豆还是书币
                if (SPUtils.getBoolean("whether_auto_pay", false)) {
                    // When neither balance covers its price, no automatic unlock happens and the
                    // dialog is shown instead.
                    if (model.bookBean < chapter!!.bookBeans
                            && model.bookCoin < chapter!!.payMoney) {
                        // The dialog is not shown here directly; mHandler shows it when it handles
                        // the queued message.
                        val msg = Message()
                        msg.what = 1
                        msg.obj = model
                        mHandler.sendMessage(msg)
                        return
                    }

                    if ("2" == SPUtils.getString("default_pay_mode", "2")) {
                        if (model.bookBean >= chapter!!.bookBeans) {
                            presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKBEANS)
                        } else {
                            presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKCOIN)
                        }
                    } else {
                        if (model.bookCoin >= chapter!!.payMoney) {
                            presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKCOIN)
                        } else {
                            presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKBEANS)
                        }
                    }
                } else {
                    val msg = Message()
                    msg.what = 1
                    msg.obj = model
                    mHandler.sendMessage(msg)
                }
            }

        });
        // If no book is current, no page loader is created and all setters do nothing, but
        // loadCategory is still called with a null id.
        mCollBook = CurrentBookManager.getCollBook()
        novelId = mCollBook?._id
        val selectList = ArrayList<ReadSelectPopupItemBean>()
        // The order matters: onItemClick dispatches by position, so 0 means share and 1 means
        // copy.
        selectList.add(ReadSelectPopupItemBean(0, "分享", R.mipmap.select_share))
        selectList.add(ReadSelectPopupItemBean(0, "复制", R.mipmap.select_copy))
        selectAdapter = ReadSelectPopupAdapter(selectList)

        selectAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Reads the selection at click time, so the text sent is what is selected when the
                // item is tapped.
                val txt = readPage.getCurrentSelectedText()
                when (i) {
                    0 -> {
                        val intent = Intent(activity, ShareActivity::class.java)
                        intent.putExtra("IMG", mCollBook?.cover)
                        intent.putExtra("TEXT", txt)
                        intent.putExtra("AUTH", mCollBook?.author)
                        intent.putExtra("NOVEL", mCollBook?.title)
                        intent.putExtra("NOVELID", mCollBook?._id)
                        startActivity(intent)
                    }
                    1 -> {
                        //获取剪贴板管理器：
                        val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 创建普通字符型ClipData
                        val mClipData = ClipData.newPlainText("Label", txt)
                        // 将ClipData内容放到系统剪贴板里。
                        cm.primaryClip = mClipData
                        showToast("复制成功")
                    }
                    2->{
                        if (activity != null) {
                            CorrectionDialog(activity!!) {
                            }.show()
                        }
                    }
                }
                // Runs after whichever item was handled.
                readPage?.hideSlider()
            }

        })
        popup = ReadSelectPopupWindow(context, 0)
                .setAdapter(selectAdapter)
        // Touches outside do not close the popup; it closes through onReleaseSlider.
        popup?.setAllowDismissWhenTouchOutside(false)
        popup?.setAllowInterceptTouchEvent(false)
        if (mCollBook != null) mPageLoader = readPage.getPageLoader(mCollBook)
        readPage.setTouchListener(object : PageView.TouchListener {
            override fun prePage() {

            }

            override fun cancel() {

            }

            override fun nextPage() {

            }

            override fun onTouch(): Boolean {
                // The cast assumes the host is ReadActivity. The touch counts as handled only when
                // hideReadMenu returns false; it is refused if the fragment is detached.
                return if (activity == null) false else !(activity as ReadActivity).hideReadMenu()
            }

            override fun center() {
                if (activity is ReadActivity) {
                    (activity as ReadActivity).toggleMenu(true)
                }
            }

            override fun lastPage() {
                context?.startActivity(Intent(context, LastPageActivity::class.java))
            }

            override fun exit() {
                if (activity is ReadActivity) {
                    (activity as ReadActivity).onBackPressed()
                }
            }

        })

        mPageLoader?.setOnPageChangeListener(object : PageLoader.OnPageChangeListener {

            override fun onChapterChange(pos: Int) {
                if (activity is ReadActivity) {
                    (activity as ReadActivity).chapterChange(pos)
                }
            }

            override fun requestChapters(requestChapters: MutableList<TxtChapter>) {

                // The presenter loads the chapter content and then reports through finishChapter
                // or errorChapter.
                presenter?.loadChapter(novelId, requestChapters)
                if (activity is ReadActivity) {
                    (activity as ReadActivity).scrollToChapter(mPageLoader)
                }
            }

            override fun onCategoryFinish(chapters: MutableList<TxtChapter>) {
                if (activity is ReadActivity) {
                    (activity as ReadActivity).refreshItems(chapters)
                }
            }

            override fun onPageCountChange(count: Int, current: Int) {
                if (activity is ReadActivity) {
                    (activity as ReadActivity).setReadProgress(count - 1, current, mPageLoader)
                }
            }

            override fun onPageChange(pos: Int) {

            }

        })
        //长按阅读界面监听
        readPage.setOnSliderListener(object : ISliderListener {
            override fun onShowSlider(txtChar: TxtChar) {
                if (popup != null && !popup!!.isShowing()) {
                    // Places the popup at the character's left edge, raised by half the popup's
                    // height above the character's top.
                    popup?.showPopupWindow(txtChar.Left, txtChar.Top - popup!!.height / 2)
                }
            }

            override fun onReleaseSlider() {
                if (popup != null && popup?.isShowing()!!) {
                    popup?.dismiss()
                }
            }
        })

        readPage.setOnTextSelectListener(object : ITextSelectListener {
            override fun onTextSelected(selectText: String) {
                CustomLog.e("selectText:", selectText)
            }

            override fun onTextChanging(firstSelectedChar: TxtChar?, lastSelectedChar: TxtChar?) {
            }

            override fun onTextChanging(selectText: String?) {

            }
        })
        // Starts the catalogue load; showCategory receives the result.
        presenter?.loadCategory(novelId)
    }

    override fun onDestroy() {
        // The loader is released and the presenter detached before the base class is destroyed.
        if (mPageLoader != null) {
            mPageLoader?.onDestroy()
        }
        presenter?.detachView()
        super.onDestroy()
    }

    /**
     * 当前章节是否已打开
     */
    fun isOpen(): Boolean {
        // Reports false while no loader exists.
        return mPageLoader?.isChapterOpen() ?: false
    }

    fun nextChapter() {
        if (mPageLoader != null) mPageLoader!!.skipNextChapter()
    }

    fun preChapter() {
        if (mPageLoader != null) {
            mPageLoader!!.skipPreChapter()
        }
    }

    fun setReadProgress(pagePos: Int) {
        // Skips only when a loader exists and the page differs from the current one.
        if (mPageLoader == null || pagePos != mPageLoader!!.pagePos) {
            if (mPageLoader != null) mPageLoader!!.skipToPage(pagePos)
        }
    }

    /***页面配置修改
     */
    //设置翻阅模式
    fun setPageMode(mode: PageMode) {
        if (mPageLoader != null) {
            mPageLoader!!.setPageMode(mode)
        }
    }

    //设置字体大小
    fun setTextSize(size: Int) {
        if (mPageLoader != null) {
            mPageLoader!!.setTextSize(size)
        }
    }

    //设置行距
    fun setLineMargin(margin: Int) {
        // The level is stored even without a loader; setLineMargin() then reads it from
        // ReadSettingManager.
        ReadSettingManager.getInstance().setLineMarginLevel(margin)
        if (mPageLoader != null) {
            mPageLoader!!.setLineMargin()
        }
    }

    fun setTypeface(path: String) {
        if (mPageLoader != null) {
            mPageLoader!!.setTypeface(path)
        }
    }

    //设置夜间模式
    fun toggleNightMode(isNightMode: Boolean) {
        if (mPageLoader != null) {
            mPageLoader!!.setNightMode(isNightMode)
        }
    }

    //设置背景
    fun setPageStyle(pageStyle: PageStyle) {
        if (mPageLoader != null) {
            mPageLoader!!.setPageStyle(pageStyle)
        }
    }

    /**
     * Returns the loader's result, or false when there is no loader.
     */
    fun skipToNextPage(): Boolean {
        return if (mPageLoader != null) {
            mPageLoader!!.skipToNextPage()
        } else {
            false
        }

    }

    fun skipToPrePage(): Boolean {
        return if (mPageLoader != null) {
            mPageLoader!!.skipToPrePage()
        } else {
            false
        }
    }

    fun addShelf(needFinish: Boolean) {
        presenter?.addShelves(mCollBook?._id, needFinish)
    }

    //跳转到指定章节
    fun skipToChapter(position: Int) {
        if (mPageLoader != null) mPageLoader!!.skipToChapter(position)
    }

    fun getCurrentPagePosition(): Int {
        // Returns the current chapter index; it needs initData to have created the loader.
        return mPageLoader!!.mCurChapterPos
    }

    fun getCatlog() {
        // Clearing the list first means showCategory adds the cover to a fresh catalogue and does
        // not add a second one.
        mPageLoader?.collBook?.bookChapters?.clear()
        presenter?.loadCategory(novelId)
    }

    override fun onPause() {
        super.onPause()
        if (mPageLoader != null) {
            // Saves the reading position each time the fragment pauses.
            mPageLoader!!.saveRecord()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payChapter(item: SkipChapterBean) {
        if (AccountHelper.isLogin()) {
            pos = item.position
            chapter = mPageLoader?.chapterCategory?.get(item.position)
            // An existing dialog is pointed at the new chapter before it is shown again.
            dialogUnlock?.setTxtChapter(chapter)
            presenter?.accountInfo()
        } else {
            pos = item.position
            dialogHelper?.showTipLoginDialog(View.OnClickListener {
                nextActivity(LoginActivity::class.java)
                dialogHelper?.dismissProgressDialog()
            })
        }

    }

    /**
     * 字体切换：ReadActivity 的字体列表确认后发出所选字体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchTypeface(bean: TypefaceBean) {
        setTypeface(bean.getPath())
    }

    /**
     * Closes an open unlock dialog and reruns initData, which itself calls loadCategory.
     * unLockSucceedAndFresh then starts a second load and sets the jump flag.
     */
    fun buyVipSucceed() {
        if (dialogUnlock?.isShowing == true) {
            dialogUnlock?.dismiss()
        }
        initData()
        unLockSucceedAndFresh()
    }

    /**
     * 解锁成功刷新
     */
    fun unLockSucceedAndFresh() {
        getCatlog()
        // A failed cache delete is ignored, so the jump back to pos still happens, once the
        // reloaded catalogue has come (showCategory).
        try {
            BookRepository.getInstance().delAllChapterInfo(novelId)
        } catch (e: Exception) {
        }
        // The next showCategory will jump to pos and clear this flag.
        skipAfterCatalog = true
    }
}
