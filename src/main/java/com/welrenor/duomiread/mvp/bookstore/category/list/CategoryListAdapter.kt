/*
 * Binds each NovelBean to a booklist_item_layout row: the cover is loaded from imgUrl into iconIv,
 * and the name, author, type name and description go into their text views.
 */
package com.welrenor.duomiread.mvp.bookstore.category.list

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NovelBean

/**
 * @function 分类列表适配器
 *
 */
class CategoryListAdapter(data: MutableList<NovelBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<NovelBean>(recyclerView,R.layout.booklist_item_layout,data) {

    /**
     * Every field is set on each bind, so a recycled row keeps nothing from the book it showed
     * before.
     */
    override fun convert(helper: BaseViewHolder, item: NovelBean) {
        ImageLoadUtils.loadImage(mContext,item.imgUrl,helper.getView(R.id.iconIv))
        helper.setText(R.id.titleTv,item.novelName)
        helper.setText(R.id.nameTv,item.author)
        helper.setText(R.id.typeTv,item.typeName)
        helper.setText(R.id.contentTv,item.description)
    }
}
