/*
 * Binds similar novels as a cover plus title, with Glide rounding the cover by the sx_dp3
 * dimension.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SimiPopuBean

/**
 * 相似
 */
class SimAdapter(data: MutableList<SimiPopuBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<SimiPopuBean>(recyclerView,R.layout.sim_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: SimiPopuBean) {
        Glide.with(mContext).load(item.imgUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3)))
                .placeholder(R.mipmap.default_cover_ic)).into(helper.getView(R.id.imgIv)!!)
        helper.setText(R.id.titleTv,item.novelName)
    }
}
