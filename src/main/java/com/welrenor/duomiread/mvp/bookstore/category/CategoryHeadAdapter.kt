package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CategoryDetailBean

class CategoryHeadAdapter(
    data: MutableList<CategoryDetailBean.Son>?,
    recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<CategoryDetailBean.Son>(recyclerView, R.layout.category_son_item_layout, data) {

    /**
     * The cover is Glide's target, so a recycled row's earlier load is cancelled; on failure the
     * cover is left empty and no placeholder is used.
     */
    override fun convert(helper: BaseViewHolder, item: CategoryDetailBean.Son) {
        Glide.with(mContext).asDrawable()
                .load(item.imgUrl)
                .into(helper.getView<ImageView>(R.id.cover))
        helper.setText(R.id.nameTv, item.typeName)
    }

}
