/*
 * Lists the user's withdrawal records and opens a detail screen for a tapped one. initData sets up
 * the toolbar, list, load-more and pull-to-refresh, then calls getData. getData asks MinePresenter
 * for the records only when page is 1. The MineControl callback then stops the refresh animation
 * and hands the list to ExchangeRecordAdapter along with the current page. page is the state
 * shared by the listeners, getData and that callback.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import kotlinx.android.synthetic.main.exchange_record_activity.*

class ExchangeRecordActivity : BaseActivity() {
    private var adapter: ExchangeRecordAdapter?=null
    private var page=1
    private var currentTime=""
    // Built while the activity is constructed, so it exists before getPresenter or initData run.
    // Since getData only fetches on page 1, page is 1 whenever this callback fires.
    private val presenter = MinePresenter(object : MineControl(this) {
        override fun showwithdrawRecords(value: MutableList<ExchangeRecordBean>) {
            refreshLayout.finishRefresh()
            adapter?.showMultiPage(value,page)
        }
    })

    override fun getPresenter(): MvpPresenter? {
      return presenter
    }

    override fun setViewId(): Int =R.layout. exchange_record_activity

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("提现列表")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager=LinearLayoutManager(this)
        adapter=ExchangeRecordAdapter(null,recyclerView)
        // Load-more moves to the next page, which ends the list (see getData), and pull-to-refresh
        // puts page back to 1.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getData()
        },recyclerView)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Rows hold ExchangeRecordBean items because the list's adapter is an
                // ExchangeRecordAdapter. The detail screen receives the record's fields one by one
                // rather than the bean itself.
                var bean= adapter.data[position] as ExchangeRecordBean
                ExchangeDetailActivity.startActivity(this@ExchangeRecordActivity,bean.status,bean.amount,bean.number,bean.createTime,bean.arrivalTime)
            }
        })
        recyclerView.adapter=adapter
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })
        getData()
        // Runs after the first request has started. If any link in the safe-call chain is null, no
        // empty image or text is set.
        adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.base_recyclerview_empty)?.setEmptyContent("你暂无提现记录~~")
    }

    fun getData(){
        // The records call takes no page and answers every record, so only page 1 fetches.
        if (page == 1) presenter.withdrawRecords() else adapter?.loadMoreEnd(false)
    }
}
