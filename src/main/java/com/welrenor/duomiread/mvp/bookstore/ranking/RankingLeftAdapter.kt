/*
 * Binds category names in a list where one row at a time is shown as selected. position holds the
 * selected row. It starts at -1 and becomes 0 on the first bind, so the top row starts selected.
 * setselected moves it and redraws every row.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.RankingBean

class RankingLeftAdapter(data: MutableList<RankingBean>?, recyclerView: RecyclerView) :
    BaseRecyclerViewAdapter<RankingBean>(recyclerView, R.layout.category_big_item_layout, data) {
    var position = -1
    private var isFirst = true
    override fun convert(helper: BaseViewHolder, item: RankingBean) {
        if (isFirst) {
            isFirst = false
            position = 0
        }
        // The check compares position with layoutPosition, so the selected index counts any header
        // rows too.
        helper.getView<TextView>(R.id.nameTv).isSelected = position == helper.layoutPosition
        helper.setText(R.id.nameTv, item.typeName)

    }

    fun setselected(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }

}
