/*
 * Binds each MineBean to a row of mine_item_layout, showing its title and its image.
 */
package com.welrenor.duomiread.mvp.mine

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.MineBean

class MineAdapter(data: MutableList<MineBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<MineBean>(recyclerView, R.layout.mine_item_layout, data) {
    /**
     * Runs once per bound row; item.img goes to setImageResource, so it must be a drawable
     * resource id.
     */
    override fun convert(helper: BaseViewHolder, item: MineBean) {
        helper.setText(R.id.titleTv, item.title)
                .setImageResource(R.id.imgIv, item.img)
    }
}
