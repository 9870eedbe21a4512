/*
 * Binds one book list entry into a card showing its title, referral text, up to three cover
 * images, view and share counts, and how many novels it holds. BookListCenterActivity feeds it
 * every entry after the first four of the list it receives.
 */
package com.welrenor.duomiread.mvp.bookstore.recommend

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BookListDetailsBean

class BookListBottomAdapter(data: MutableList<BookListDetailsBean>?,recyclerView: RecyclerView) : BaseRecyclerViewAdapter<BookListDetailsBean>(recyclerView,R.layout.item_booklist_center_bottom,data){
    override fun convert(helper: BaseViewHolder, item: BookListDetailsBean) {
        helper.setText(R.id.tv_booklist_title,item.bookList?.title)
        helper.setText(R.id.tv_booklist_desc,item.bookList?.homeReferrals)
        // A list of fewer than three books shows the placeholder on the covers it cannot fill.
        ImageLoadUtils.loadImageWithRound(mContext,item?.novels?.getOrNull(0)?.imgUrl,helper.getView(R.id.iv_book1))
        ImageLoadUtils.loadImageWithRound(mContext,item?.novels?.getOrNull(1)?.imgUrl,helper.getView(R.id.iv_book2))
        ImageLoadUtils.loadImageWithRound(mContext,item?.novels?.getOrNull(2)?.imgUrl,helper.getView(R.id.iv_book3))
        // The count is put through a string template with a "次" suffix, so a view count of 12
        // shows as "12次", and the share count below works the same way.
        helper.setText(R.id.tv_seen,"${item.bookList?.viewCount}次")
        helper.setText(R.id.tv_share,"${item.bookList?.shareCount}次")
        // The total uses the full size of novels, not just the three covers, so a list of five
        // novels shows "共5部".
        helper.setText(R.id.tv_book_count,"共${item.novels!!.size}部")
    }
}
