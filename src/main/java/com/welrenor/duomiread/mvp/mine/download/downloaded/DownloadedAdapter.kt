/*
 * Fills each row of the finished-downloads list from a DownloadBean: cover, title, and a label
 * that reads as the full book when downloadType is 1, otherwise as a chapter span, e.g. startNum 3
 * and endNum 10 give "第3章~第10章".
 */
package com.welrenor.duomiread.mvp.mine.download.downloaded

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.DownloadBean

class DownloadedAdapter(data: List<DownloadBean>?,recyclerView: RecyclerView):BaseRecyclerViewAdapter<DownloadBean>(recyclerView,R.layout.downloaded_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: DownloadBean) {
        ImageLoadUtils.loadImage(mContext,item.cover,helper.getView(R.id.imgIv))
        helper.setText(R.id.titleTv,item.name)
        //downloadType 为 1 表示下载全本
        helper.setText(R.id.numTv,if (item.downloadType ==1)"全本" else "第${item.startNum}章~第${item.endNum}章")
    }


}
