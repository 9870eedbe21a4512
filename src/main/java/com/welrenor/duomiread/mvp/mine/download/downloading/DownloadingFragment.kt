/*
 * Shows downloads still in progress and lets the user pause or resume each one. init registers the
 * fragment with Aria, whose running and complete callbacks feed DownloadingAdapter.setProgress;
 * the adapter receives the count label and header so it can update them when the last row
 * finishes. The list is re-read from the presenter on every onResume and whenever a
 * DOWNLOADREFRESH event arrives, which setProgress posts after a download completes.
 */
package com.welrenor.duomiread.mvp.mine.download.downloading

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.mine.download.DownloadControl
import com.welrenor.duomiread.mvp.mine.download.DownloadPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadingFragment :BaseAppCompatFragment(){
    override fun getLayoutId(): Int = R.layout.downloading_fragment

    private var adapter:DownloadingAdapter?=null
    private val presenter =DownloadPresenter(
            object : DownloadControl(this) {
                // The count label is rewritten on both branches, so an empty result reads
                // "正在下载0条".
                override fun showDownloading(value: List<DownloadBean>) {
                    stopLoadingAnima()
                    if(value.isEmpty()){
                        adapter?.setNewData(null)
                        requireView().findViewById<LinearLayout>(R.id.downloadTopLl).visibility =View.GONE
                        adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.noval_empty_image)?.setEmptyContent("你暂无下载内容~~")
                        adapter?.showNoDataView()
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.downloadTopLl).visibility =View.VISIBLE
                        adapter?.setNewData(value)
                    }
                    requireView().findViewById<TextView>(R.id.downloadNumTv).text ="正在下载${value.size}条"

                }
            }
    )
    override fun getPresenter() = presenter

    override fun init() {
        super.init()
        // Registration is what lets Aria reach the annotated running and taskComplete methods
        // through DownloadingFragment$$DownloadListenerProxy.
        Aria.download(this).register()
        val recyclerView =requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val numTv =requireView().findViewById<TextView>(R.id.downloadNumTv)
        val downloadTopLl =requireView().findViewById<LinearLayout>(R.id.downloadTopLl)
        adapter =DownloadingAdapter(null, recyclerView, numTv, downloadTopLl)
        // Fires for a row's downloadIv icon: status 0 stops the task and marks it paused, status 1
        // starts it again and marks it downloading, each saved to DownloadRepository before a
        // redraw; status 2 does nothing.
        adapter?.setOnItemChildClickListener(object:BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val data =adapter.data[position] as DownloadBean
                when(data.status){
                    //下载中 -> 暂停
                    0 -> {
                        Aria.download(adapter).load(data.downloadUrl).stop()
                        data.status =1
                        DownloadRepository.getInstance().saveDownloadBean(data)
                        adapter.notifyDataSetChanged()
                    }
                    //已暂停 -> 继续下载
                    1 -> {
                        Aria.download(adapter).load(data.downloadUrl).start()
                        data.status =0
                        DownloadRepository.getInstance().saveDownloadBean(data)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .run {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context)
                    // A bare adapter here is the RecyclerView's property, so the fragment field
                    // needs the this@DownloadingFragment qualifier.
                    adapter=this@DownloadingFragment.adapter
                }
    }


    override fun onResume() {
        super.onResume()
        // The list is not loaded in init, so this call supplies it each time the fragment resumes.
        presenter.getDownloadingList()
    }

    @Download.onTaskRunning
    protected fun running(task: DownloadTask){
        // task.key is matched against each row's downloadUrl, and task.percent replaces the stored
        // progress only if it is higher.
        adapter?.setProgress(task.key,task.percent)
    }
    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask){
        showToast("下载完成")
        // Passing 100 finishes the row even if the last running callback reported less; if a
        // running callback already reached 100, the row is gone and this call matches nothing.
        adapter?.setProgress(task.key,100)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(commond: String) {
        if (commond == CommonConstants.DOWNLOADREFRESH) {
            presenter.getDownloadingList()
        }
    }
}
