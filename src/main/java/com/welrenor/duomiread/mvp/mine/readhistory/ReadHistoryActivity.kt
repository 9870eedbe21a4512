/*
 * Pages through the reading history with pull-to-refresh and load-more, and toggles an edit mode
 * in which taps check rows instead of opening the book. page is the shared cursor: load-more
 * increments it, refresh resets it to 1, getData always requests it, and showMultiPage receives it
 * with each result. Delete and add-to-shelf results arrive through the two callbacks marked below,
 * and each ends in a refresh.
 */
package com.welrenor.duomiread.mvp.mine.readhistory

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import kotlinx.android.synthetic.main.read_history_activity.*

/**
 * 阅读历史：分页列表，可加入书架；编辑时勾选后删除
 */
class ReadHistoryActivity : BaseActivity() {

    private var adapter: ReadHistoryAdapter? = null
    /**
     * 页码
     */
    private var page = 1

    private val presenter = MinePresenter(object : MineControl(this) {
        override fun showNewList(list: MutableList<ShelfListBean.Record>?) {
            refreshLayout.finishRefresh()
            // page is read when the result arrives, so it is the page that was last requested.
            adapter?.showMultiPage(list, page)
        }

        override fun showNewListFail() {
            refreshLayout.finishRefresh()
            adapter?.showNetWorkErrorView(View.OnClickListener { refresh() })
        }

        // shelvesDel 删除成功
        override fun getRechargeRecordFail() {
            // Leaving edit mode before reloading hides the delete button and puts the toolbar
            // label back to 编辑.
            setDelState(false)
            refresh()
        }

        // addShelves 加入书架成功
        override fun purchaseVipSuccess() {
            refresh()
        }
    })

    override fun getPresenter(): MvpPresenter? = presenter

    override fun setViewId(): Int = R.layout.read_history_activity

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("阅读历史")
        toolbar.moreTitleContent = "编辑"
        toolbar.addOnBackListener { onBackPressed() }
        // getState() != true counts a null adapter or a non-edit state as off, so each tap flips
        // the mode.
        toolbar.addOnMoreListener { setDelState(adapter?.getState() != true) }

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ReadHistoryAdapter(null, recyclerView) { novelId -> presenter.addShelves(novelId) }
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Incremented before the request so that getData asks for the next page.
            page++
            getData()
        }, recyclerView)
        adapter?.setOnItemClickListener { thisAdapter, _, position ->
            val item = thisAdapter.data[position] as ShelfListBean.Record
            if (adapter?.getState() == true) {
                // In edit mode a tap only toggles the row's check flag and redraws that row;
                // delete later collects every checked row.
                item.isCheck = !item.isCheck
                thisAdapter.notifyItemChanged(position)
            } else {
                BookDetailActivity.startActivity(context, item.novelId)
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { refresh() }
        deleteTv.setOnClickListener {
            // Sends every checked record with "1"; with none checked, an empty list is still sent.
            presenter.shelvesDel(adapter!!.data.filter { it.isCheck }.toMutableList(), "1")
        }
        getData()
    }

    private fun setDelState(del: Boolean) {
        adapter?.setState(del)
        toolbar.moreTitleContent = if (del) "完成" else "编辑"
        deleteTv.visibility = if (del) View.VISIBLE else View.GONE
    }

    private fun refresh() {
        page = 1
        getData()
    }

    private fun getData() {
        presenter.readHistoryList(1, page)
    }
}
