/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and load-more. initData
 * sets up the toolbar, list, adapter and listeners, then makes the first request. getData asks the
 * presenter for the current page. The presenter answers through the MineControl overrides, which
 * stop the refresh spinner and either hand the bills to the adapter or show a retry view. The
 * shared page counter is reset to 1 by refresh and by the filter, and is increased by load-more.
 */
package com.welrenor.duomiread.mvp.mine.account.recharge

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.RechargeRecordBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter

class RechargeRecordActivity : BaseActivity(){

    private var adapter:RechargeRecordAdapter? = null
    private var page = 1
    /**
     * Sent unchanged with every request; nothing here assigns it.
     */
    private var currentTime = ""

    private  val presenter : MinePresenter  = MinePresenter(object : MineControl(this){
        override fun showRechargeRecord(bean: RechargeRecordBean) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // page is read when the response arrives, so it holds whatever value was set before
            // the request went out.
            adapter?.showMultiPage(bean.bills,page)
            // This listener is attached again on every successful response, so the filter does
            // nothing until the first page has loaded; it reloads from page 1.
            findViewById<TextView>(R.id.filterTv).setOnClickListener(View.OnClickListener {
                page = 1
                getData()
            })
        }

        override fun getRechargeRecordFail() {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // Retry does not reset page, so it asks again for the page that failed.
            adapter?.showNetWorkErrorView(View.OnClickListener {
                getData()
            })
        }
    })


    override fun setViewId(): Int = R.layout.recharge_record_activity

    override fun getPresenter(): MvpPresenter? = presenter

    override fun initData() {
        super.initData()
        //设置标题栏
        var toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("充值记录")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val recyclerAdapter = RechargeRecordAdapter(null,recyclerView)
        recyclerAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // page is increased before the request, so after a failed load-more the retry view
                // asks for this increased page.
                page++
                getData()
            }

        },recyclerView)
        adapter = recyclerAdapter
        recyclerView.adapter = adapter

        //刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                page = 1
                getData()
            }

        })

        // The first request goes out only after the adapter and listeners exist, so both callbacks
        // have a list and a spinner to update.
        getData()


        //充值记录空界面
        adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.recharge_empty_image)
                ?.setEmptyContent("")
    }

    fun getData(){
        presenter.getRechargeRecord(currentTime,page.toString())
    }


}
