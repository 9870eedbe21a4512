/*
 * Renders each chapter title coloured by purchase state and shows the isFree view for chapters
 * that are not purchased. It also paints one row index in the main colour. That index is a row
 * position, not a chapter number, so whenever the data is reversed reversePosition has to be
 * called to keep the same chapter highlighted.
 */
package com.welrenor.duomiread.mvp.bookstore.catalog

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BookChapterBean

class CatalogAdapter(data: List<BookChapterBean>?,recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<BookChapterBean>(recyclerView, R.layout.catalog_item_layout, data) {
    private var currentPositon = 0
    override fun convert(helper: BaseViewHolder, item: BookChapterBean) {
        if (item.isPurchaseState) { helper.setTextColor(R.id.titleName, mContext.resources.getColor(R.color.title_color)) }
        helper.setText(R.id.titleName, item.titleName).setVisible(R.id.isFree, !item.purchaseState)
        // This colour replaces the one set just above, and the highlight check below overrides it
        // for the current row.
        helper.setTextColor(R.id.titleName, if (item.isPurchaseState)
            mContext.resources.getColor(R.color.title_color) else
                mContext.resources.getColor(R.color.sub_color3))
        // 更新进度
        if (currentPositon == helper.layoutPosition) {
            helper.setTextColor(
                    R.id.titleName,
                    mContext.resources.getColor(R.color.main_color))
        }
    }

    open fun setPosition(pos: Int) {
        currentPositon = pos
        notifyDataSetChanged()
    }
    open fun reversePosition(){
        // Mirrors the row index to the other end of the list: with 10 rows, index 2 becomes 7, and
        // a second call restores 2.
        currentPositon = data.size - currentPositon - 1
        notifyDataSetChanged()
    }
}
