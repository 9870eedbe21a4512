/*
 * Binds VIP product rows in a RecyclerView, marking one row as selected and showing either a coin
 * price or a money price. The selected position and the coin balance are adapter state that is
 * read on every bind. setMaxCoin should therefore be called before rows are bound or refreshed.
 */
package com.welrenor.duomiread.mvp.mine.vip

import android.support.v7.widget.RecyclerView
import android.view.View

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.VipProductsBean

class OpenVipAdapter(data: MutableList<VipProductsBean.Product>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<VipProductsBean.Product>(recyclerView, R.layout.vip_product_item_layout, data) {

    /**
     * Adapter position of the selected product; it starts at the first row.
     */
    private var currentProducts: Int = 0
    private var coinCount = 0

    override fun convert(helper: BaseViewHolder, item: VipProductsBean.Product) {
        helper.setText(R.id.productTv, item.name)
        helper.setText(R.id.remarkTv, item.remark)
        helper.getView<View>(R.id.productFl).isSelected = currentProducts == helper.layoutPosition
        if ("1" == item.isRecommend) {
            helper.setGone(R.id.recomondIv, true)
        } else {
            helper.setGone(R.id.recomondIv, false)
        }
        // The coin price is used only when the balance is strictly greater than the price. With
        // 100 coins, a 100-coin product still shows its fee amount.
        if (coinCount > item.coinNumber) {
            helper.setText(R.id.descTv2, "${item.coinNumber}")
            helper.setGone(R.id.iv_coin, true)
        } else {
            helper.setText(R.id.descTv2, "¥  ${item.feeAmount}")
            helper.setGone(R.id.iv_coin, false)
        }
    }

    fun setCurrentProducts(position: Int) {
        currentProducts = position
        notifyDataSetChanged()
    }


    /**
     * Unlike setCurrentProducts, this does not refresh the list. Rows already on screen keep their
     * old price until they are bound again.
     */
    fun setMaxCoin(count: Int) {
        coinCount = count
    }
}
