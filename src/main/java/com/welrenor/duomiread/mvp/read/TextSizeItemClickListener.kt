/*
 * Handles a tap on the font-size list. The position is taken as the size level, saved on the
 * activity and in settings, turned into a text size for the reader and marked as checked.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 字号点击：第 position 个即字号等级，与加减按钮一样保存等级并重排当前章
 */
class TextSizeItemClickListener(private val adapter: TextSizeAdapter, private val activity: ReadActivity, private val recyclerView: RecyclerView) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Without a setting manager nothing changes, not even the checked item.
        val settingManager = activity.mSettingManager ?: return
        activity.mTextSizeLevel = position
        settingManager.setTextSizeLevel(position)
        activity.readFragment?.setTextSize(settingManager.getTextSize(position))
        this.adapter.setTextSizeChecked(position)
    }
}
