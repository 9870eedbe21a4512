/*
 * Binds novel rows for a ranking list. Each row gets a cover loaded with Glide, with rounded
 * corners and a default cover on error. It also gets the title, author, type and description
 * texts, plus a rank badge for the first five entries. The owning screen chooses the badge set
 * through isBoy. The rank is the row's position minus the header views, so a banner header above
 * the list does not shift the numbering.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils.loadImageNoPlace
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.CustomLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean

class RankingAdapter(data: MutableList<IndexTypeBean.Novel>?, recyclerView: RecyclerView, private val isBoy: Boolean) :
    BaseRecyclerViewAdapter<IndexTypeBean.Novel>(
        recyclerView,
        R.layout.new_index_type3_item_layout,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: IndexTypeBean.Novel) {
        item.apply {
            // The corner radius is the sx_dp3 dimension, converted to pixels.
            Glide.with(mContext).load(imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).error(R.mipmap.default_cover_ic)).into(helper.getView<ImageView>(R.id.imageView))
            // The finished label is changed only when isEnd is non-null: true makes it visible and
            // false sets it to GONE.
            isEnd?.let {
                helper.setGone(R.id.isFinishTv, it)
            }
            helper.setText(R.id.nameTv, novelName)
            helper.setText(R.id.authorTv, author)
            helper.setText(R.id.typeTv, typeName)
            helper.setText(R.id.contextTv, description)
        }
        CustomLog.d("helper.adapterPosition" + helper.adapterPosition)
        // Only the top three badges differ between the two branches; ranks 4 and 5 use book_rank4
        // and book_rank5 in both.
        if (isBoy) {
            // Example: with one header, adapter position 1 gives rank index 0 and the first badge.
            // Position 6 gives index 5, which falls to the else branch and loads null into the
            // badge view.
            when (helper.adapterPosition - headerLayoutCount) {
                0 -> loadImageNoPlace(mContext, R.drawable.ranking_list_b1, helper.getView(R.id.iv_ranking))
                1 -> loadImageNoPlace(mContext, R.drawable.ranking_list_b2, helper.getView(R.id.iv_ranking))
                2 -> loadImageNoPlace(mContext, R.drawable.ranking_list_b3, helper.getView(R.id.iv_ranking))
                3 -> loadImageNoPlace(mContext, R.drawable.book_rank4, helper.getView(R.id.iv_ranking))
                4 -> loadImageNoPlace(mContext, R.drawable.book_rank5, helper.getView(R.id.iv_ranking))
                else -> loadImageNoPlace(mContext, null, helper.getView(R.id.iv_ranking))
            }
        } else {

            when (helper.layoutPosition - headerLayoutCount) {
                0 -> loadImageNoPlace(mContext, R.drawable.book_rank1, helper.getView(R.id.iv_ranking))
                1 -> loadImageNoPlace(mContext, R.drawable.book_rank2, helper.getView(R.id.iv_ranking))
                2 -> loadImageNoPlace(mContext, R.drawable.book_rank3, helper.getView(R.id.iv_ranking))
                3 -> loadImageNoPlace(mContext, R.drawable.book_rank4, helper.getView(R.id.iv_ranking))
                4 -> loadImageNoPlace(mContext, R.drawable.book_rank5, helper.getView(R.id.iv_ranking))
                else -> loadImageNoPlace(mContext, null, helper.getView(R.id.iv_ranking))
            }
        }

    }

}
