/*
 * Shows the chapter list of the book held by CurrentBookManager and lets the user flip its order
 * or open a chapter in ReadActivity. The list loads through BookStorePresenter on every resume and
 * on pull-to-refresh. The presenter answers through the anonymous BookStoreControl, which fills
 * CatalogAdapter and highlights the saved reading position from BookRepository. The toolbar label,
 * isReverseOrder and the adapter's data order must always change together, and both getData and
 * showCatalog reset them to forward order. Sharing takes two steps: share stores the platform and
 * asks for a URL, then showShareUrl and shareListener use that URL to build the link.
 */
package com.welrenor.duomiread.mvp.bookstore.catalog

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.UmengUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivebex.library_umeng.UmengListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.dialog.UnlockChapterDialog
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.widget.page.TxtChapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.booklist_activity.*

//目录
class CatalogActivity : BaseActivity() {

    internal var adapter: CatalogAdapter? = null
    internal var chapter: TxtChapter? = null
    internal var curPosition: Int = 0
    internal var mCollBook: CollBookBean? = null
    //是否开启倒序
    internal var isReverseOrder = false
    // Platform chosen through share; while it is null, showShareUrl offers a dialog of four
    // platforms instead of sharing directly.
    internal var type: SHARE_MEDIA? = null
    // Set by showShareUrl and read later by shareListener.setShareAction, so it must hold the
    // presenter's URL before any share is sent.
    internal var url: String? = null


    // Read from the launching intent; the code here only logs it.
    private var mCuntinue = false
    override fun initData() {
        super.initData()
        mCuntinue = intent.getBooleanExtra("mCuntinue", false)
        CustomLog.d("CUNRINUE:$mCuntinue")
        mCollBook = CurrentBookManager.getCollBook()
        toolbar.setStatusBarFontDark(this)
        toolbar.titleContent = mCollBook?.title
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        toolbar.moreTitleContent = "正序"
        toolbar.addOnMoreListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggling is ignored during a refresh, because showCatalog would replace the data
                // in forward order and undo the flip.
                if (!refreshLayout.isRefreshing
                        && adapter?.data != null) {
                    isReverseOrder = !isReverseOrder
                    if (isReverseOrder) {
                        toolbar.moreTitleContent = "倒序"
                    } else {
                        toolbar.moreTitleContent = "正序"
                    }
                    // The list is reversed in place, and reversePosition then moves the highlight
                    // so that it stays on the same chapter.
                    adapter?.data?.reverse()
                    adapter?.notifyDataSetChanged()
                    adapter?.reversePosition()
                }
            }
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = CatalogAdapter(null, recyclerView)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val bean: BookChapterBean? = adapter?.data?.get(position) as BookChapterBean
                if (mCollBook != null) {
                    // Chapter numbers passed to the reader are 1-based. In forward order, row 0
                    // opens chapter 1. Reversed with 10 chapters, row 0 opens chapter 10 - 0 = 10.
                    if (isReverseOrder) {
                        ReadActivity.startActivity(context, mCollBook!!,
                                adapter.data.size - position)
                    } else
                        ReadActivity.startActivity(context, mCollBook!!, position + 1)
                    // The catalog closes only after a reader has been launched; with no current
                    // book, a tap does nothing.
                    finish()
                }
            }
        })
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                getData()
            }
        })

    }

    private val presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showCatalog(bean: MutableList<out BookChapterBean>?) {
            refreshLayout.finishRefresh()
            // The catalog comes in forward order, even when the order was toggled while it loaded.
            toolbar.moreTitleContent = "正序"
            isReverseOrder = false
            // The stored record's chapter is 1-based, so chapter 5 highlights and scrolls to row
            // 4. Without a record, the adapter keeps its previous highlight index.
            adapter?.showSinglePage(bean)
            // 更新目录
            BookRepository.getInstance().getBookRecord(mCollBook?._id)?.let {
                // 设置目录
                adapter?.setPosition(it.chapter - 1)
                recyclerView.scrollToPosition(it.chapter - 1)
            }
        }

        override fun showCatalogFail() {
            refreshLayout.finishRefresh()
            // The retry action goes through getData, so it also resets the order label before
            // reloading.
            adapter?.showNetWorkErrorView {
                getData()
            }
        }

        override fun showShareUrl(url: String) {
            this@CatalogActivity.url = url
            // A platform set by share skips the picker. Otherwise each of the four dialog buttons
            // shares to its own platform through the same listener.
            if (type != null) {
                UmengUtil.umShare(this@CatalogActivity, type!!, shareListener)
            } else {
                dialogHelper?.showShareDialog(true,
                        View.OnClickListener { UmengUtil.umShare(this@CatalogActivity, SHARE_MEDIA.WEIXIN, shareListener) },
                        View.OnClickListener { UmengUtil.umShare(this@CatalogActivity, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener) },
                        View.OnClickListener { UmengUtil.umShare(this@CatalogActivity, SHARE_MEDIA.QQ, shareListener) },
                        View.OnClickListener { UmengUtil.umShare(this@CatalogActivity, SHARE_MEDIA.QZONE, shareListener) })
            }

        }

        override fun showAccountInfo(bean: AccountInfoBean) {
            // The dialog's share callback passes the picked platform to share, which starts the
            // URL request that ends in showShareUrl.
            UnlockChapterDialog(this@CatalogActivity, chapter, mCollBook!!.cover, mCollBook!!.title, bean,
                    {
                    }
            ) { type ->
                share(type)
            }.show()
        }

    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    fun share(type: SHARE_MEDIA) {
        // The platform is stored before the request so that showShareUrl can share to it directly
        // when the URL arrives.
        this.type = type
        presenter.shareUrl(mCollBook?._id)
    }

    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {
        override fun setShareAction(shareAction: ShareAction) {
            // The link is built from the URL stored by showShareUrl, and its title, description
            // and cover thumbnail come from the current book.
            val web = UMWeb(url)
            web.setTitle(mCollBook?.title)
            web.setDescription(mCollBook?.shortIntro)
            web.setThumb(UMImage(this@CatalogActivity, mCollBook?.cover))
            shareAction.withMedia(web).share()
        }

        override fun result(share_media: SHARE_MEDIA?) {
        }

        override fun cancel(share_media: SHARE_MEDIA?) {
            showToast("取消分享")
        }

        override fun error(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            // An error shows a toast only when the throwable carries a message.
            throwable?.message?.let { showToast(it) }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means that returning to this screen refreshes the list and
        // puts it back in forward order.
        getData()
    }
    /**
     * 获取网络数据
     */
    fun getData() {
        // The reply always comes in forward order, so the label and flag are reset before the
        // request to match it.
        toolbar.moreTitleContent = "正序"
        isReverseOrder = false
        presenter.getCatalog(mCollBook?._id)
    }

    override fun setViewId(): Int {
        return R.layout.booklist_activity
    }

}
