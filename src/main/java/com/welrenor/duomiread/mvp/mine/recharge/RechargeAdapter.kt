/*
 * Binds recharge products to grid cells and marks one cell as selected: setSelected stores a
 * layout position and redraws the list, and convert highlights the cell whose position matches.
 */
package com.welrenor.duomiread.mvp.mine.recharge

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.TextView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ProductsBean

class RechargeAdapter(data: MutableList<ProductsBean.Product>?,recyclerView: RecyclerView) : BaseRecyclerViewAdapter<ProductsBean.Product>(recyclerView,R.layout.mine_recharge_item_layout,data) {

    /**
     * Selected layout position; -1 matches no row, so nothing is highlighted until setSelected is
     * called.
     */
    private var position = -1

    override fun convert(helper: BaseViewHolder, item: ProductsBean.Product) {
        val titleTv = helper.getView<TextView>(R.id.name1Tv)
        // hint3 is wrapped in a font tag so it renders in that colour right after hint1.
        titleTv.text = Html.fromHtml(item.hint1 +"<font color=\"#FFB999\">" + item.hint3 + "</font>")

        helper.setText(R.id.name2Tv,"¥ "+item.price)
        helper.setText(R.id.name3Tv,item.hint2)
        helper.setVisible(R.id.recomondIv,"1"==item.isRecommend)

        helper.getView<View>(R.id.typeFl).isSelected = this.position == helper.layoutPosition
    }

    fun setSelected(position: Int){
        this.position = position
        notifyDataSetChanged()
    }
}
