/*
 * Shows the reading background swatches; each item is a drawable resource id. The swatch at the
 * position equal to the chosen PageStyle's ordinal gets a main-colour border. The list order must
 * therefore match the order in which PageStyle declares its values.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.widget.page.PageStyle

class ReadBgAdapter(data: MutableList<Int>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<Int>(recyclerView, R.layout.bg_item_layout, data) {

    /**
     * Adapter position to border. Null means no swatch is bordered.
     */
    private var currentChecked: Int? = 0

    override fun convert(helper: BaseViewHolder, item: Int) {
        val bgRv = helper.getView<RoundedImageView>(R.id.bgRv)
        bgRv.setImageResource(item)
        val position = helper.layoutPosition
        if (currentChecked != null && currentChecked == position) {
            bgRv.setBorderColor(mContext.resources.getColor(R.color.main_color))
        } else {
            bgRv.setBorderColor(mContext.resources.getColor(android.R.color.transparent))
        }
    }

    fun setPageStyleChecked(pageStyle: PageStyle?) {
        // A null style gives null, so every border becomes transparent. For example, the style
        // with ordinal 2 borders the third swatch.
        currentChecked = pageStyle?.ordinal
        notifyDataSetChanged()
    }
}
