/*
 * Fills each VIP list row with a MineBean's title and image. The img field is passed straight to
 * setImageResource as a drawable resource id.
 */
package com.welrenor.duomiread.mvp.mine.vip

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.MineBean

class VipAdapter(data: MutableList<MineBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<MineBean>(recyclerView, R.layout.vip_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: MineBean) {
        helper.setText(R.id.titleTv, item.title)
        helper.setImageResource(R.id.imgIv, item.img)
    }
}
