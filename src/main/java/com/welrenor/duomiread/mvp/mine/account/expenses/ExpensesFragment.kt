/*
 * Shows one tab of spending records with a balance, a paged list, pull-to-refresh and a time
 * filter. init reads TYPE, sets the currency icon, wires the list and its listeners, and makes the
 * first request. getData sends the chosen time, TYPE and page to MinePresenter. The presenter's
 * callback then updates the balance and list, or shows a retry view. Load-more, refresh and the
 * filter each change page or currentTime before calling getData.
 */
package com.welrenor.duomiread.mvp.mine.account.expenses

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShoppingBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter

class ExpensesFragment : BaseAppCompatFragment() {
    private var adapter: ExpensesAdapter?=null
    private var type:Int?=1
    var page=1
    private var currentTime=""
    override fun init() {
        super.init()
        // getInt yields 0 when the key is absent, and type becomes null when there are no
        // arguments. Neither value matches a branch below, so the icon stays as laid out.
        type=arguments?.getInt("TYPE")
        if(type!=null&&type==1){
            requireView().findViewById<ImageView>(R.id.goldIv).setImageResource(R.mipmap.currency_gold)
        }else   if(type!=null&&type==2){
            requireView().findViewById<ImageView>(R.id.goldIv).setImageResource(R.mipmap.currency_beans)
        }else   if(type!=null&&type==3){
            requireView().findViewById<ImageView>(R.id.goldIv).setImageResource(R.mipmap.currency_coupon)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.recyclerView).context)
        adapter=ExpensesAdapter(type,null,requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // Load-more increments page and requests the next page with the same time filter. Refresh
        // and a filter choice put page back to 1.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getData()
        },requireView().findViewById<RecyclerView>(R.id.recyclerView))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })

        adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.base_ryc_no_cost)?.setEmptyContent("")
        getData()
    }

    fun getData(){
        presenter.getShopping(currentTime,arguments?.getInt("TYPE"),page.toString())
    }

    override fun getLayoutId(): Int  =R.layout.expenses_fragment
    /**
     * Created when the fragment is constructed, so it exists before init runs.
     */
    private val presenter = MinePresenter(object : MineControl(this) {
        override fun showShopping(bean: ShoppingBean) {
            stopLoadingAnima()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<TextView>(R.id.goldTv).text=bean.money
            adapter?.showMultiPage(bean.titleList,page)

            // The filter listener is attached only after a successful response and is replaced on
            // each one. Until the first load succeeds, tapping the filter does nothing.
            requireView().findViewById<TextView>(R.id.filterTv).setOnClickListener(View.OnClickListener {
                ShoppingTimeFilterPop.showPop(context,object : ShoppingTimeFilterPop.OnCallBack {
                    override fun onTimeSelect(time: String?) {
                        // A chosen time resets page to 1, so the list restarts from the first page
                        // of the filtered records. time must be non-null here.
                        currentTime=time!!
                        page = 1
                        getData()
                    }
                },requireView().findViewById<TextView>(R.id.filterTv))
            })
        }

        override fun getShoppingFail() {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            // On failure the list shows a network error view. Tapping it repeats the request with
            // the same page and time.
            adapter?.showNetWorkErrorView(View.OnClickListener {
                getData()
            })
        }
    })
    override fun getPresenter(): MvpPresenter? =presenter
}
