/*
 * Lists typefaces with their download state and marks the typeface stored in ReadSettingManager.
 * Font files are looked up at FONT_CACHE_PATH + language, the path
 * ReadingPresenter.downLoadTypeface writes, and setProgress updates rows from download callbacks.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.widget.page.ReadSettingManager
import java.io.File

class TypefaceAdapter(data: List<TypefaceBean>?, recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<TypefaceBean>(recyclerView, R.layout.typeface_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: TypefaceBean) {

        // setGone(id, true) shows a view and false hides it. The selectIv and downloadLl settings
        // here are overridden further down, so only progressTv depends on status.
        when (item.status) {
            TypefaceBean.TypefaceState.DOWNLOAD -> {
                helper.setGone(R.id.progressTv, true)
                helper.setGone(R.id.downloadLl, false)
                helper.setGone(R.id.selectIv, false)
                helper.setText(R.id.progressTv, "正在下载" + item.progress)
            }
            else -> {
                helper.setGone(R.id.progressTv, false)
                helper.setGone(R.id.downloadLl, false)
                helper.setGone(R.id.selectIv, false)
            }
        }

        // The row is selected when no typeface is stored and the row has no id, or when the stored
        // typeface equals this row's cache path.
        val selectIv = (ReadSettingManager.getInstance().typeface == ""
                && item.id == null
                || ReadSettingManager.getInstance().typeface == CommonConstants.FONT_CACHE_PATH + item.language)
        helper.setGone(R.id.selectIv, selectIv)
        helper.setText(R.id.languageTv, item.language)
        helper.setText(R.id.downloadSizeTv, item.size)
        helper.setGone(R.id.downloadLl, !File(CommonConstants.FONT_CACHE_PATH + item.language).exists()
                && item.id != null)
        helper.addOnClickListener(R.id.downloadBtn)
    }

    /**
     * Rows are matched by languageUrl, the download key; each match gets the new status and
     * progress and is redrawn.
     */
    @Synchronized fun setProgress(status: TypefaceBean.TypefaceState, key: String, progress: String) {
        data.forEach {
            if (it.languageUrl == key) {
                it.progress = progress
                it.status = status
                notifyItemChanged(data.indexOf(it))
            }
        }
    }
}
