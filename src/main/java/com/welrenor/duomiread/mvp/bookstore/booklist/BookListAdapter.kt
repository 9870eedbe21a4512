package com.welrenor.duomiread.mvp.bookstore.booklist

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NovelBean

/**
 * Binds NovelBean rows into the same item layout the recommended-novel list uses, loading the
 * rounded cover through ImageLoadUtils and filling title, author, type and description. The
 * finished badge is set only when isEnd is non-null. The view count is left untouched.
 */
class BookListAdapter(data: MutableList<NovelBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<NovelBean>(recyclerView,R.layout.new_index_type_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: NovelBean) {
        ImageLoadUtils.loadImageWithRound(mContext,item.imgUrl,helper.getView(R.id.imgIv))
        helper.setText(R.id.titleTv,item.novelName)
        helper.setText(R.id.authorTv,item.author)
        helper.setText(R.id.typeTv,item.typeName)
        helper.setText(R.id.contentTv,item.description)
        if (item.isEnd != null)  helper.setGone(R.id.isFinishTv,item.isEnd!!)
    }
}
