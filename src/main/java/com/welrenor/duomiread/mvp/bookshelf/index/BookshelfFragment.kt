/*
 * Shows the user's bookshelf as a horizontal strip of up to three records above a three-column
 * paged grid. Each list shown in the grid ends with an empty add-book cell. getData asks
 * BookShelfPresenter for a page, and the anonymous BookShelfControl writes the result back into
 * both adapters, so page and the adapters are shared between the request side and the callbacks.
 * Tapping a cover runs BookView's opening animation. onOpenBookAnimEnd then either offers removal
 * in deleting mode or records the read and fetches details, after which gotoRead opens the reader.
 * onResume closes any cover left open and reloads from page 1.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.PopupItemBean
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.mvp.bookshelf.BookShelfControl
import com.welrenor.duomiread.mvp.bookshelf.BookShelfPresenter
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialog
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.widget.BookView
import com.welrenor.duomiread.widget.popup.BookShelfPopupWindow
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import kotlinx.android.synthetic.main.bookshelf_fragment.*
import org.greenrobot.eventbus.EventBus

/**
 * 书架：顶部最近阅读，下面全部书籍（末尾一格去书城加书）；点封面翻开后进入阅读，
 * 删除模式下点封面移出书架；右上角更多：阅读历史、删除书籍
 */
class BookshelfFragment : BaseAppCompatFragment(), BookView.OpenBookAnimEndListener {

    private lateinit var adapter: BookShelfAdapter
    private lateinit var topAdapter: BookShelfTopAdapter
    /**
     * 1-based page number. refresh resets it, and the load-more listener increments it before
     * calling getData.
     */
    private var page = 1
    /** 删除模式：点封面询问是否移出书架 */
    private var deleting = false
    /** 正在翻开的书，回到书架时合上 */
    private var openBookView: BookView? = null

    private val control = object : BookShelfControl(this) {
        override fun showShelvesList(list: ShelfListBean?) {
            refreshLayout.finishRefresh()
            stopLoadingAnima()
            // A null list, including the one getData passes when logged out, counts as empty, so
            // only the add-book cell shows.
            val records = list?.list ?: mutableListOf()
            if (page == 1) topAdapter.setNewData(records.take(3).toMutableList())
            // Later pages append to the grid. For example, on page 2 with data [A, B, C, add],
            // dropLast removes the add cell, the new records follow C, and the add cell is
            // appended again. The top strip changes only on page 1.
            val books = if (page == 1) records else adapter.data.dropLast(1) + records
            // 末尾的空记录是“加书”格
            adapter.setNewData((books + ShelfListBean.Record(novelId = null)).toMutableList())
            // A page shorter than PAGENUM is taken as the last one, so loading more stops.
            if (records.size < CommonConstants.PAGENUM.toInt()) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
        }

        override fun showShelvesListFail() {
            refreshLayout.finishRefresh()
            stopLoadingAnima()
            // Tapping the error view reloads from page 1.
            adapter.showNetWorkErrorView(View.OnClickListener { refresh() })
        }

        override fun showSign(bean: SignBean) {
            signTv.text = if (bean.isSign == 1) "已签到" else "签到"
        }

        // After a removal the whole shelf is reloaded from page 1 instead of being edited locally.
        override fun ShelvesRemoveSuccess() {
            refresh()
        }

        override fun ShelvesRemoveFail() {
            showToast("移出书架失败")
        }

        override fun gotoRead(bean: NovelDetailBean?) {
            // Returns without opening the reader when the bean is null or getCollBook gives null.
            ReadActivity.startActivity(context, bean?.getCollBook() ?: return, true)
        }
    }
    private val presenter = BookShelfPresenter(control)

    override fun getPresenter(): MvpPresenter? = presenter

    override fun getLayoutId(): Int = R.layout.bookshelf_fragment

    override fun init() {
        super.init()
        topRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        topAdapter = BookShelfTopAdapter(null, topRecyclerView, this)
        topRecyclerView.adapter = topAdapter
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter = BookShelfAdapter(null, recyclerView, this)
        // Increments page before fetching, so the next request asks for the following page.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getData()
        }, recyclerView)
        // 只有“加书”格没有封面可点，点它去书城
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].novelId.isNullOrEmpty()) EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { refresh() }
        signTv.setOnClickListener {
            // Signing in needs a login, and the dialog's callback re-reads the sign status.
            if (!AccountHelper.isLogin()) nextActivity(LoginActivity::class.java)
            else SignDialog(activity!!) { presenter.getSign() }.show()
        }
        moreIv.setOnClickListener { showMore() }
        deleteTv.setOnClickListener { setDeleting(false) }
    }

    override fun onResume() {
        super.onResume()
        // Plays the closing animation on a cover that was left open when the reader started.
        openBookView?.closeBookAnimation()
        openBookView = null
        refresh()
    }

    private fun refresh() {
        page = 1
        getData()
    }

    private fun getData() {
        // 未登录时没有书架，只有“加书”格
        if (!AccountHelper.isLogin()) return control.showShelvesList(null)
        // Only the first page also refreshes the sign-in label.
        presenter.shelvesList(1, page, null)
        if (page == 1) presenter.getSign()
    }

    private fun showMore() {
        val popup = BookShelfPopupWindow(context)
        // The second item's label follows deleting, so the same entry both enters and leaves
        // delete mode.
        val items = mutableListOf(PopupItemBean(0, "阅读历史", R.mipmap.mine_history),
                PopupItemBean(1, if (deleting) "完成" else "删除书籍", R.mipmap.shelf_delete))
        popup.setAdapter(BookShelfPopupAdapter(items).apply {
            setOnItemClickListener { _, _, position ->
                popup.dismiss()
                when (items[position].id) {
                    // Reading history needs a login, and otherwise the login screen opens.
                    0 -> nextActivity(if (AccountHelper.isLogin()) ReadHistoryActivity::class.java else LoginActivity::class.java)
                    1 -> setDeleting(!deleting)
                }
            }
        }).showPopupWindow(moreIv)
    }

    private fun setDeleting(del: Boolean) {
        deleting = del
        deleteTv.visibility = if (del) View.VISIBLE else View.GONE
    }

    /**
     * 封面翻开后：删除模式下询问移出书架；否则记下阅读（有更新时清掉更新标记）并取书籍详情进入阅读
     */
    override fun onOpenBookAnimEnd(novalId: String?, bookView: BookView?, isUpdate: Boolean?) {
        openBookView = bookView
        // The grid is searched first, then the top strip. first throws NoSuchElementException if
        // neither list holds novalId.
        val record = adapter.data.firstOrNull { it.novelId == novalId } ?: topAdapter.data.first { it.novelId == novalId }
        if (deleting) {
            // In deleting mode the cover closes at once, because nothing is opened.
            bookView?.closeBookAnimation()
            dialogHelper?.showNormalDialog("移出书架", "确定将《${record.novelName}》移出书架？", "确定", "取消",
                    View.OnClickListener {
                        dialogHelper?.dismissProgressDialog()
                        presenter.shelvesDel(mutableListOf(record), "2")
                    }, View.OnClickListener { dialogHelper?.dismissProgressDialog() })
            return
        }
        // The update mark is cleared only when isUpdate is true, not when it is false or null.
        if (isUpdate == true) presenter.shelvesListNovelUpdate(novalId)
        presenter.updateShelf(record.recordId)
        showProgressDialog("加载中")
        presenter.getNovelDetails(novalId)
    }
}
