/*
 * Binds records to cells in bookshelf_item_top_layout. A record with a novelId gets its BookView,
 * cover and a recommended tag, while one without removes the book view and hides the tag.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.widget.BookView

class BookShelfTopAdapter(
    data: MutableList<ShelfListBean.Record>?,
    recyclerView: RecyclerView,
    listener: BookView.OpenBookAnimEndListener
) : BaseRecyclerViewAdapter<ShelfListBean.Record>(
    recyclerView,
    R.layout.bookshelf_item_top_layout, data
) {

    var listener: BookView.OpenBookAnimEndListener

    init {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ShelfListBean.Record) {
        // A record without novelId shows no book, so a recycled holder does not keep the
        // previous book's cover, record and listener on screen.
        if (item.novelId.isNullOrEmpty()) {
            helper.setGone(R.id.book_view, false)
            helper.setVisible(R.id.tv_recommended, false)
            return
        }
        // Needed because an earlier empty record may have removed the book view from this recycled
        // holder.
        helper.setGone(R.id.book_view, true)
        helper.getView<BookView>(R.id.book_view).setRecord(item)
        helper.getView<BookView>(R.id.book_view).setOpenBookAnimEndListener(listener)
        ImageLoadUtils.loadImage(mContext, item.imgUrl, helper.getView(R.id.cover_iv))
        // The tag is visible only when isRecommended is non-null and equals 1; null or any other
        // value makes it invisible.
        helper.setVisible(R.id.tv_recommended,(item.isRecommended!=null && item.isRecommended.equals(1)))
    }
}
