/*
 * Marks one text-size row as checked by showing its background image. Every row except the one at
 * currentChecked hides the image, and setTextSizeChecked moves the mark and redraws the whole
 * list.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.welrenor.duomiread.R

class TextSizeAdapter(data: List<Int>?, recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<Int>(recyclerView, R.layout.item_text_size_layout, data) {

    /**
     * Layout position of the checked row; it starts on the first row.
     */
    private var currentChecked: Int? = 0

    override fun convert(helper: BaseViewHolder, item: Int) {
        val bgRv = helper.getView<RoundedImageView>(R.id.bgRv)
        if (currentChecked != helper.layoutPosition
                || currentChecked == null) {
            bgRv.visibility = View.GONE
        } else {
            bgRv.visibility = View.VISIBLE
        }
    }

    fun setTextSizeChecked(position: Int) {
        currentChecked = position
        notifyDataSetChanged()
    }
}
