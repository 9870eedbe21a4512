/*
 * Single-layout adapter that keeps one EmptyView and switches its content between the no-data and
 * network-error builders. It turns list results into a replacement, an append or an empty page.
 * showSinglePage handles unpaged results. showMultiPage handles paged ones and also drives the
 * load-more footer from the result size.
 */
package com.zennorex.appbase.recyclerview

import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 列表适配器基类：带空页面（无数据 / 网络错误）和分页显示
 */
abstract class BaseRecyclerViewAdapter<T>(recyclerView: RecyclerView, @LayoutRes layoutResId: Int, data: List<T>?) :
        BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    private val empty = EmptyView(recyclerView.context)

    init {
        mContext = recyclerView.context
        mLayoutInflater = LayoutInflater.from(mContext)
        setEmptyView(empty)
        // 空页面只在 showNoDataView / showNetWorkErrorView 之后显示，加载中不显示
        isUseEmpty(false)
    }

    override fun getEmptyView(): EmptyView = empty

    /**
     * 清空列表，显示无数据页面
     */
    fun showNoDataView() {
        showEmpty(empty.emptyBuilderControl.noDataEmptyBuilder)
    }

    fun showNoDataView(btnText: String, content: String, listener: View.OnClickListener) {
        // This changes the shared no-data builder, so the new text, button and listener stay in
        // place for every later showNoDataView call.
        empty.emptyBuilderControl.noDataEmptyBuilder.setEmptyContent(content).setBtnText(btnText).setOnBtnClickListener(listener)
        showNoDataView()
    }

    /**
     * 设置无数据页面的图片、文字和按钮
     */
    fun setNoDataView(@DrawableRes img: Int, content: String, btnText: String, onClick: () -> Unit) {
        // Only configures the builder. The page itself appears on the next showNoDataView call.
        empty.emptyBuilderControl.noDataEmptyBuilder.setEmptyImage(img).setEmptyContent(content).setBtnText(btnText)
                .setOnBtnClickListener(View.OnClickListener { onClick() })
    }

    /**
     * 清空列表，显示网络错误页面，按钮重试
     */
    fun showNetWorkErrorView(listener: View.OnClickListener) {
        showEmpty(empty.emptyBuilderControl.netWorkErrorEmptyBuilder.setOnBtnClickListener(listener))
    }

    /**
     * 不分页：替换数据，没有数据时显示无数据页面
     */
    fun showSinglePage(list: List<T>?) {
        if (list.isNullOrEmpty()) {
            showNoDataView()
        } else {
            // The data is copied into a new mutable list, so later addData calls do not change the
            // caller's list.
            setNewData(list.toMutableList())
        }
    }

    /**
     * 分页：第 1 页替换数据（没有数据时显示无数据页面），之后的页追加；
     * 取到不满一页（PAGE_SIZE 条）时加载更多结束，否则本页加载完成
     */
    fun showMultiPage(list: List<T>?, page: Int) {
        if (page <= 1) {
            if (list.isNullOrEmpty()) {
                showNoDataView()
                return
            }
            setNewData(list.toMutableList())
        } else if (!list.isNullOrEmpty()) {
            addData(list)
        }
        // With PAGE_SIZE 10, if page 2 returns 7 items, they are appended and load-more ends,
        // while 10 items only mark the page complete. A later page that is null or empty also ends
        // load-more. An empty first page never reaches this line, because it has already returned
        // with the no-data view.
        if (list == null || list.size < PAGE_SIZE) loadMoreEnd(false) else loadMoreComplete()
    }

    private fun showEmpty(builder: EmptyBuilder) {
        empty.show(builder)
        setNewData(null)
        isUseEmpty(true)
    }

    companion object {
        /** 每页条数，与请求里的页大小相同 */
        const val PAGE_SIZE = 10
    }
}
