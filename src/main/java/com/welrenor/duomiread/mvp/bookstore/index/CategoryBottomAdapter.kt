/*
 * Renders novels as cover-and-title cells in category_bottom_item_layout, loading each cover
 * through Glide with rounded corners.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean

class CategoryBottomAdapter(data: MutableList<IndexTabBean.Lists.DicType.Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.category_bottom_item_layout, data) {
    /**
     * No field is checked, so every item gets a cover request and a title, whatever its other
     * fields hold.
     */
    override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel) {
        // default_cover_ic is the placeholder while the cover loads, and the corner radius is the
        // sx_dp3 dimension converted to pixels.
        Glide.with(mContext).load(item.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).placeholder(R.mipmap.default_cover_ic)).into(helper.getView<ImageView>(R.id.category_bottom_iv))
        helper.setText(R.id.category_bottom_book_name, item.novelName)
    }
}
