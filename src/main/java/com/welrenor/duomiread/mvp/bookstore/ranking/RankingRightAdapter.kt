/*
 * Fills one row of a ranking list from a SexRankingBean. The shown rank comes from the row's
 * layout position rather than from the item. The first three rows each get their own badge
 * background and every later row shares a fourth. Cover, name, author, type and description are
 * copied straight from the item.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SexRankingBean

class RankingRightAdapter(data: MutableList<SexRankingBean>?,recyclerView: RecyclerView) :
    BaseRecyclerViewAdapter<SexRankingBean>(recyclerView,R.layout.ranking_right_item_layout,data){

    override fun convert(helper: BaseViewHolder, item: SexRankingBean) {
        val mRankTv=helper.getView<TextView>(R.id.rankTv)
        // The rank is one-based, so the row at layout position 0 shows "1" and position 3 shows
        // "4" on the shared badge.
        mRankTv.setText("${helper.layoutPosition+1}")
       when(helper.layoutPosition){
           0->mRankTv.setBackgroundResource(R.mipmap.ranking_1_ic)
           1->mRankTv.setBackgroundResource(R.mipmap.ranking_2_ic)
           2->mRankTv.setBackgroundResource(R.mipmap.ranking_3_ic)
           else->mRankTv.setBackgroundResource(R.mipmap.ranking_4_ic)
       }
        ImageLoadUtils.loadImage(mContext,item.imgUrl,helper.getView(R.id.iv_book_logo))
        helper.setText(R.id.tv_book_name,item.novelName)
        helper.setText(R.id.tv_book_author,item.author)
        helper.setText(R.id.tv_book_tab,item.typeName)
        helper.setText(R.id.tv_book_desc,item.description)
    }
}
