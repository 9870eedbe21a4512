/*
 * Drives the in-progress downloads list: convert draws each row with its progress bar and pause or
 * resume icon, and setProgress, fed by download callbacks, updates the matching row. A row that
 * reaches 100 is marked finished, saved, dropped from the list and announced with DOWNLOADREFRESH
 * so that the lists listening for it reload.
 */
package com.welrenor.duomiread.mvp.mine.download.downloading

import android.app.Activity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.local.DownloadRepository

import org.greenrobot.eventbus.EventBus

/**
 * numTv is the count label and downloadTopLl is the header. Both are updated here when the last row
 * finishes.
 */
class DownloadingAdapter(data: List<DownloadBean>?, recyclerView: RecyclerView, private val numTv: TextView, private val downloadTopLl: LinearLayout):BaseRecyclerViewAdapter<DownloadBean>(recyclerView, R.layout.downloading_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: DownloadBean) {
        ImageLoadUtils.loadImage(mContext,item.cover,helper.getView(R.id.imgIv))
        helper.setText(R.id.titleTv,item.name)
        helper.setText(R.id.numTv,if (item.downloadType == 1)"全本" else "第${item.startNum}章~第${item.endNum}章")
        helper.setText(R.id.progressTv,"${item.progress}%")
        helper.getView<ProgressBar>(R.id.progressPb).progress =item.progress
        // Only the downloadIv icon is a child click target; DownloadingFragment's child-click
        // listener turns it into pause or resume.
        helper.addOnClickListener(R.id.downloadIv)
        //状态：0 下载中，1 已暂停，2 已完成
        when(item.status){
            0 -> {
                helper.getView<AppCompatImageView>(R.id.downloadIv).setImageResource(R.mipmap.download_pause)
            }
            1 -> {
                helper.getView<AppCompatImageView>(R.id.downloadIv).setImageResource(R.mipmap.download_start)
            }
        }

    }
    /**
     * Synchronized on the adapter so progress calls update one row at a time; only the first row
     * whose downloadUrl equals key is touched.
     */
    @Synchronized
    fun setProgress(key:String, progress: Int){
        for(it in data){
            if(it.downloadUrl==key){
                // Progress only moves forward: with 40 stored, a call with 35 or 40 is ignored,
                // while 55 is saved and redrawn.
                if(progress>it.progress){
                    it.progress =progress
                    if(progress >=100){
                        //下载完成，从列表中移除
                        it.status =2
                        DownloadRepository.getInstance().saveDownloadBean(it)
                        // The index has to be read before the row is removed, since indexOf gives
                        // -1 once it is gone.
                        notifyItemRemoved(data.indexOf(it))
                        data.remove(it)
                        numTv.setText("正在下载${data.size}条")
                        if(data.size ==0){
                            downloadTopLl.visibility =View.GONE
                            showNoDataView("去书城","去书城逛逛？",View.OnClickListener {
                                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                                (mContext as? Activity)?.onBackPressed()
                            } )
                        }
                        EventBus.getDefault().post(CommonConstants.DOWNLOADREFRESH)
                    }else{
                        DownloadRepository.getInstance().saveDownloadBean(it)
                        notifyItemChanged(data.indexOf(it))
                    }

                }
                // Stopping at the first match means the loop never steps on past a row it just
                // removed.
                break
            }
        }
    }
}
