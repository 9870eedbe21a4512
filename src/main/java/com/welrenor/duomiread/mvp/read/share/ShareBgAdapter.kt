/*
 * Binds each background thumbnail resource id into a rounded image view. Only the row whose layout
 * position equals currentChecked gets a main-color border, and every other row gets a transparent
 * one. setBgStyleChecked changes that index and rebinds all rows, but only when the index actually
 * changes.
 */
package com.welrenor.duomiread.mvp.read.share

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.welrenor.duomiread.R

class ShareBgAdapter(data: List<Int>?, recyclerView: RecyclerView) :BaseRecyclerViewAdapter<Int>(recyclerView,R.layout.share_bg_item_layout,data){

    /**
     * Starts at 0 so the first thumbnail is highlighted, matching the first cover loaded by the
     * activity.
     */
    private var currentChecked :Int? = 0

    override fun convert(helper: BaseViewHolder, item: Int) {


        val bgRv = helper.getView<RoundedImageView>(R.id.bgRv)
        bgRv.setImageResource(item)
        // With currentChecked at 2, only the third row gets the main-color border.
        if (currentChecked==null||!(currentChecked!!.equals(helper.layoutPosition))){
            bgRv.setBorderColor(mContext.resources.getColor(android.R.color.transparent))
        }else {
            bgRv.borderColor = mContext.resources.getColor(R.color.main_color)
        }

    }

    fun  setBgStyleChecked(position : Int){
        // Clicking the already-checked position again skips the full refresh.
        if(currentChecked==null || !currentChecked!!.equals(position)){
            currentChecked = position

            notifyDataSetChanged()
        }
    }

}
