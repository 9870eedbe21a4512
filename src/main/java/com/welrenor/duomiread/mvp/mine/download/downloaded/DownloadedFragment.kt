/*
 * Shows the finished downloads and lets the user open one or flip the order of the rows. The
 * presenter returns the list through the DownloadControl callback, which fills the adapter or
 * hides the header and shows an empty view. init builds the adapter, wires the clicks and asks for
 * the first load. The sort toggle only reverses rows the adapter already holds, while a
 * DOWNLOADREFRESH event asks the presenter again with the current isAsc flag.
 */
package com.welrenor.duomiread.mvp.mine.download.downloaded

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.mvp.mine.download.DownloadControl
import com.welrenor.duomiread.mvp.mine.download.DownloadPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadedFragment :BaseAppCompatFragment(){

    override fun getLayoutId(): Int = R.layout.downloaded_fragment
    /**
     * Starts false, so the first request in init passes false; each tap on sortTv flips it.
     */
    private var isAsc =false//是否是正序
    private val presenter =DownloadPresenter(
            object : DownloadControl(this) {
                override fun showDownloaded(value: List<DownloadBean>) {
                    stopLoadingAnima()
                    if(value.isEmpty()){
                        adapter?.setNewData(null)
                        requireView().findViewById<RelativeLayout>(R.id.downloadTopLl).visibility =View.GONE
                        adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.noval_empty_image)?.setEmptyContent("你暂无下载内容~~")
                        adapter?.showNoDataView()
                    }else{
                        requireView().findViewById<RelativeLayout>(R.id.downloadTopLl).visibility =View.VISIBLE
                        adapter?.setNewData(value)
                    }

                }
            }
    )
    override fun getPresenter() = presenter

    private var adapter:DownloadedAdapter?=null
    override fun init() {
        super.init()
        val recyclerView =requireView().findViewById<RecyclerView>(R.id.recyclerView)
        adapter =DownloadedAdapter(null, recyclerView)
        // The listener's adapter parameter shadows the field and is untyped, hence the cast; the
        // clicked bean goes to DownloadedDetailActivity under CommonConstants.DOWNLOADBEAN.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val data =adapter.data[position] as DownloadBean
            startActivity(Intent(context, DownloadedDetailActivity::class.java).putExtra(CommonConstants.DOWNLOADBEAN,data))
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .run {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context)
                    // Inside run, a bare adapter means the RecyclerView's own property, so the
                    // fragment field is reached through this@DownloadedFragment.
                    adapter=this@DownloadedFragment.adapter
                }
        requireView().findViewById<TextView>(R.id.sortTv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                isAsc =!isAsc
                if(isAsc){
                    requireView().findViewById<TextView>(R.id.sortTv).setText("倒序")
                }else{
                    requireView().findViewById<TextView>(R.id.sortTv).setText("正序")
                }
                // The adapter's list is reversed in place without a reload, e.g. rows A, B, C
                // become C, B, A, and a second tap restores A, B, C.
                adapter?.data?.reverse()
                adapter?.notifyDataSetChanged()
            }
        } )
        presenter.getDownloadedList(isAsc)
    }

    override fun onResume() {
        super.onResume()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(commond: String) {
        if (commond == CommonConstants.DOWNLOADREFRESH) {
            presenter.getDownloadedList(isAsc)
        }
    }
}
