/*
 * Shows each search-history string as one row, passing the row layout and list to the shared base
 * adapter, whose convert callback puts the string into the row's name text.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R

class SearchHistoryAdapter(data: MutableList<String>?, recyclerView: RecyclerView) :
        BaseRecyclerViewAdapter<String>(recyclerView, R.layout.search_his_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.nameTv, item)
    }
}
