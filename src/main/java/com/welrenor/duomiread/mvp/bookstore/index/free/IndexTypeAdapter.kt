/*
 * Binds each Novel to one list row: a cover loaded through Glide with rounded corners and a
 * fallback image, a finished label, and the name, author, category and description texts.
 */
package com.welrenor.duomiread.mvp.bookstore.index.free

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean

class IndexTypeAdapter(data: List<IndexTypeBean.Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<IndexTypeBean.Novel>(recyclerView, R.layout.new_index_type_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: IndexTypeBean.Novel) {
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(mContext)
                .load(item.imgUrl)
        // getDimensionPixelSize converts the dimension to whole pixels for the current density, so
        // the corner radius keeps its visual size across screens.
        val radius = mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3)
        // If the cover URL fails to load, the default cover drawable is shown in its place.
        requestBuilder
                .apply(RequestOptions.bitmapTransform(RoundedCorners(radius))
                        .error(R.mipmap.default_cover_ic))
                .into(helper.getView<ImageView>(R.id.novelImgIv))
        // True shows the finished label; a null isEnd leaves the recycled view's visibility as it
        // was.
        item.isEnd?.let { helper.setGone(R.id.isFinishTv, it) }
        // All four texts are set on every bind, so a recycled row never keeps another novel's
        // text.
        helper.setText(R.id.novelNameTv, item.novelName)
        helper.setText(R.id.booksTv, item.author)
        helper.setText(R.id.classifyTv, item.typeName)
        helper.setText(R.id.contentTv, item.description)
    }
}
