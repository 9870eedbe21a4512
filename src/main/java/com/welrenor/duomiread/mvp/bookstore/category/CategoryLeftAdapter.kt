/*
 * Binds top-level category names and highlights one row through the selected state of its
 * TextView.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CategoryBean

class CategoryLeftAdapter(data: MutableList<CategoryBean>?, recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<CategoryBean>(recyclerView, R.layout.category_big_item_layout, data) {

    /**
     * Layout position of the highlighted row. The value -1 matches no row, so nothing is
     * highlighted until setselected is called.
     */
    var position = -1

    override fun convert(helper: BaseViewHolder, item: CategoryBean) {
        helper.getView<TextView>(R.id.nameTv).isSelected = position == helper.layoutPosition
        helper.setText(R.id.nameTv, item.typeName)
    }

    fun setselected(position: Int) {
        this.position = position
        // Rebinds every row so that the old highlight clears as well.
        notifyDataSetChanged()
    }
}
