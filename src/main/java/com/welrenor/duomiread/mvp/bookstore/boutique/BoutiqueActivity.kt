/*
 * Shows a refreshable list of boutique sections. initData sets up the toolbar, list and
 * pull-to-refresh, then getData asks the presenter for one index type. The presenter answers
 * through the anonymous BookStoreControl: showIndexTab fills the adapter and indexFail swaps in a
 * retry view.
 */
package com.welrenor.duomiread.mvp.bookstore.boutique

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import kotlinx.android.synthetic.main.boutique_activity.*

class BoutiqueActivity : BaseActivity() {
    // The callbacks read adapter and refreshLayout when they fire, not when the presenter is
    // built. Until initData assigns adapter it is null, and the ?. calls then skip the list.
    private val presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showIndexTab(bean: IndexTabBean?) {
            refreshLayout.finishRefresh()
            adapter?.setNewData(bean?.list?.dicTypeList)
            // Completing and then ending load-more right after the data lands treats this load as
            // the last page, and false keeps the end-of-list footer visible.
            adapter?.loadMoreComplete()
            adapter?.loadMoreEnd(false)
        }

        override fun indexFail() {
            // Clicking the error view reruns getData, so a failed load can be retried without
            // pulling to refresh.
            adapter?.showNetWorkErrorView(View.OnClickListener { getData() })
        }
    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun setViewId(): Int {
        return R.layout.boutique_activity
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("精品专区")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        adapter = BoutiqueAdapter(null, recyclerView)
        // The listener is empty, so scrolling to the end never fetches more and new data only
        // arrives through getData.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { }, recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })
        getData()
    }

    var adapter: BoutiqueAdapter? = null

    fun getData() {
        presenter.indexType("145", -1)
    }

}
