package com.welrenor.duomiread.mvp.bookstore.category

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CategoryDetailBean

class CategoryHeadAdapter(
    data: MutableList<CategoryDetailBean.Son>?,
    recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<CategoryDetailBean.Son>(recyclerView, R.layout.category_son_item_layout, data) {

    /**
     * The drawable is set on the cover only once Glide has it ready; on failure nothing is set and
     * no placeholder is used.
     */
    override fun convert(helper: BaseViewHolder, item: CategoryDetailBean.Son) {
        Glide.with(mContext).asDrawable()
                .load(item.imgUrl)
                .into(object : SimpleTarget<Drawable>(){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        helper.setImageDrawable(R.id.cover, resource)
                    }
                })
        helper.setText(R.id.nameTv, item.typeName)
    }

}
