/*
 * Binds the boutique list: each section row gets a background image, a title and its own
 * horizontal list of novels backed by the nested BookAdapter. Tapping a novel in that inner list
 * opens BookDetailActivity with the novel's id. Navigation is handled here, while BookAdapter only
 * draws covers and names.
 */
package com.welrenor.duomiread.mvp.bookstore.boutique

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity

class BoutiqueAdapter(data: MutableList<IndexTabBean.Lists.DicType>?, recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType>(recyclerView, R.layout.boutique_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType) {
        ImageLoadUtils.loadImage(mContext,item.imgUrl,helper.getView<ImageView>(R.id.bgIv))
        helper.setText(R.id.titleTv,item.nmae)


        // A new inner adapter, layout manager and click listener are built every time a row is
        // bound, including when a recycled view is rebound to another section.
        val bookAdapter=BookAdapter(helper.getView<RecyclerView>(R.id.recyclerViewBook), item.novelList)
        helper.getView<RecyclerView>(R.id.recyclerViewBook).setHasFixedSize(true)
        val manager= LinearLayoutManager(helper.getView<RecyclerView>(R.id.recyclerViewBook).context)
        // Horizontal orientation lets a section's novels scroll sideways inside the vertical outer
        // list.
        manager.orientation= LinearLayoutManager.HORIZONTAL
        helper.getView<RecyclerView>(R.id.recyclerViewBook).layoutManager=manager
        helper.getView<RecyclerView>(R.id.recyclerViewBook).adapter=bookAdapter
        // The adapter passed in is the inner BookAdapter, whose data holds Novel items, so the
        // cast picks the tapped book and its novelId.
        bookAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            BookDetailActivity.startActivity(mContext, (adapter.data[position] as IndexTabBean.Lists.DicType.Novel).novelId)
        })
    }

    class BookAdapter(recyclerView: RecyclerView,data: MutableList<IndexTabBean.Lists.DicType.Novel>?) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.boutique_book_item_layout, data) {
        /**
         * Because item is nullable here, the ?. calls keep a null entry from throwing in this
         * method.
         */
        override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel?) {
            ImageLoadUtils.loadImage(mContext,item?.imgUrl,helper.getView<ImageView>(R.id.coverIv))
            helper.setText(R.id.titleTv,item?.novelName)

        }
    }
}
