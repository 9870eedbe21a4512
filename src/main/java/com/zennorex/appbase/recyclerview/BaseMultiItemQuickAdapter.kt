/*
 * Multi-type list adapter that takes its context from the RecyclerView and installs its own
 * EmptyView. The empty view stays hidden until showNoDataView is called.
 */
package com.zennorex.appbase.recyclerview

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 多布局列表适配器基类：带无数据页面
 */
abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(recyclerView: RecyclerView, data: List<T>?) :
        com.chad.library.adapter.base.BaseMultiItemQuickAdapter<T, K>(data) {

    private val empty = EmptyView(recyclerView.context)

    init {
        mContext = recyclerView.context
        mLayoutInflater = LayoutInflater.from(mContext)
        setEmptyView(empty)
        isUseEmpty(false)
    }

    override fun getEmptyView(): EmptyView = empty

    /**
     * 清空列表，显示无数据页面
     */
    fun showNoDataView() {
        empty.show(empty.emptyBuilderControl.noDataEmptyBuilder)
        // The data is cleared before empty display is turned on, so the list shows only the
        // no-data page. That page's button appears only if its text is not empty.
        setNewData(null)
        isUseEmpty(true)
    }
}
