/*
 * Applies a reading background picked from a list. The clicked position indexes
 * PageStyle.values(), so the list must show the styles in enum order.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welrenor.duomiread.widget.page.PageStyle

/**
 * 阅读背景点击：第 position 个背景即 PageStyle 的第 position 项，保存并重绘当前页
 */
class BgItemClickListener(private val adapter: ReadBgAdapter, private val activity: ReadActivity, private val recyclerView: RecyclerView) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A position past the last PageStyle throws ArrayIndexOutOfBoundsException. If
        // readFragment is null, the item is still checked but no page is redrawn.
        val pageStyle = PageStyle.values()[position]
        this.adapter.setPageStyleChecked(pageStyle)
        activity.readFragment?.setPageStyle(pageStyle)
    }
}
