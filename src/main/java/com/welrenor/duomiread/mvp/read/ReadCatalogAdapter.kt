/*
 * Renders the chapter catalog, colouring each title by its isStatus flag and highlighting the row
 * at currentPositon in the main colour. Callers move the highlight with setPosition or mirror it
 * across the list with reversePosition, and both redraw every row.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.widget.page.TxtChapter

class ReadCatalogAdapter(data: MutableList<out TxtChapter>?,recyclerView: RecyclerView) :
        BaseRecyclerViewAdapter<TxtChapter>(recyclerView,R.layout.catalog_item_layout,data as MutableList<TxtChapter>?){
    /**
     * Adapter index of the highlighted chapter; starts at the first row.
     */
    private var currentPositon:Int = 0
    override fun convert(helper: BaseViewHolder, item: TxtChapter) {

        if (item.isStatus){
            helper.setTextColor(R.id.titleName,mContext.resources.getColor(R.color.title_color))
        }
        helper.setText(R.id.titleName,item.title)
        helper.setVisible(R.id.isFree,!item.isStatus)
        helper.setTextColor(R.id.titleName,if (item.isStatus) mContext.resources.getColor(R.color.title_color) else mContext.resources.getColor(R.color.sub_color3))

        // Runs last so the highlight colour overrides the status colour set above.
        if (currentPositon == helper.layoutPosition){
            helper.setTextColor(R.id.titleName,mContext.resources.getColor(R.color.main_color))
        }
    }

    fun setPosition(pos:Int){
        currentPositon = pos
        this.notifyDataSetChanged()
    }

    fun reversePosition(){
        // Mirrors the index: with 10 chapters, position 2 becomes 10 - 2 - 1 = 7.
        currentPositon = data.size - currentPositon -1
        this.notifyDataSetChanged()
    }
}
