/*
 * Binds each recommended novel into a RecyclerView row. The cover is loaded through Glide with
 * corners rounded by the sx_dp3 dimension, and falls back to a default cover when loading fails.
 * Title, author, type, description and view count come straight from the item.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.GuestLikeBean

/**
 * 大家还在看
 */
class GuessLikeAdapter(data: MutableList<GuestLikeBean.GuestLikeNovel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<GuestLikeBean.GuestLikeNovel>(recyclerView,R.layout.new_index_type_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: GuestLikeBean.GuestLikeNovel) {
        Glide.with(mContext).load(item.imgUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3)))
                        .error(R.mipmap.default_cover_ic)).into(helper.getView(R.id.imgIv)!!)
        // The finished badge is only touched when isEnd is known. When it is null, a recycled row
        // keeps whatever badge visibility its previous item left behind.
        if (item.isEnd != null)  helper.setGone(R.id.isFinishTv,item.isEnd!!)
        helper.setText(R.id.titleTv,item.novelName)
        helper.setText(R.id.authorTv,item.author)
        helper.setText(R.id.typeTv,item.typeName)
        helper.setText(R.id.contentTv,item.description)
        // The item layout is shared with BookListAdapter, which never sets clickTv, so it is made
        // visible here before the count is written.
        helper.setVisible(R.id.clickTv,true)
        helper.setText(R.id.clickTv,item.viewCount)
    }
}
