/*
 * Binds each novel row of a category detail list, with the cover loaded through
 * ImageLoadUtils.loadImage instead of Glide directly and the novel name put into nameTv.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CategoryDetailBean

class CategoryRightAdapter(data: MutableList<CategoryDetailBean.Novel>?, recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<CategoryDetailBean.Novel>(recyclerView, R.layout.category_right_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: CategoryDetailBean.Novel) {
        ImageLoadUtils.loadImage(mContext,
                item.imgUrl,
                helper.getView(R.id.cover))
        helper.setText(R.id.nameTv, item.novelName)
    }
}
