/*
 * Fills new_index_type5_item_layout cells with a novel's cover, name, grade, type, author and
 * finished marker. An item with an empty novelId leaves the holder as it already was.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean

class NormalItemAdapter(data: MutableList<IndexTabBean.Lists.DicType.Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.new_index_type5_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel) {
        // Only items with a non-empty novelId reach the setters. For example, a novelId of ""
        // skips every one of them.
        if (!TextUtils.isEmpty(item.novelId)) {
            Glide.with(mContext).load(item.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).placeholder(R.mipmap.default_cover_ic)).into(helper.getView<ImageView>(R.id.category_bottom_iv))
            helper.setText(R.id.category_bottom_book_name, item.novelName)
            helper.setText(R.id.tv_grade, item.grade.toString() + "")
            helper.setVisible(R.id.tv_grade, true)
            helper.setText(R.id.tv_type, item.typeName)
            // tv_brief receives the author field.
            helper.setText(R.id.tv_brief, item.author)
            // Copying isEnd to a local lets the null check smart-cast it to Boolean for setGone.
            val isEnd = item.isEnd
            if (isEnd != null) {
                // setGone shows isFinishTv when isEnd is true and removes it from the layout when
                // it is false. A null isEnd leaves its visibility untouched.
                helper.setGone(R.id.isFinishTv, isEnd)
            }
        }

    }
}
