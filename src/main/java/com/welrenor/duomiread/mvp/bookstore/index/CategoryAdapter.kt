/*
 * Binds IndexCategoryBean items into item_category cells through the shared
 * BaseRecyclerViewAdapter, with convert filling one holder per call.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexCategoryBean

/**
 * Shows each category's icon and name; recyclerView is passed straight to the base adapter.
 */
class CategoryAdapter(data: MutableList<IndexCategoryBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<IndexCategoryBean>(recyclerView, R.layout.item_category, data) {
    /**
     * Both the icon and the name are rewritten on every bind, so a recycled cell is fully
     * overwritten by the new category.
     */
    override fun convert(helper: BaseViewHolder, item: IndexCategoryBean) {
        val view = helper.getView<ImageView>(R.id.iv_category)
        // Image loading is delegated to ImageLoadUtils.loadImageNoHolder, using the mContext
        // supplied by the base adapter.
        ImageLoadUtils.loadImageNoHolder(mContext,item.imgUrl,view)
        helper.setText(R.id.tv_category_name,item.name)
    }

}
