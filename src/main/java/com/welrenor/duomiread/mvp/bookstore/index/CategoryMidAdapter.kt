/*
 * Binds novels into category_mid_item_layout and picks, per item, between a book cell and a
 * see-more tile. The choice rests only on whether novelId is empty. Both branches set the grade
 * visibility, the image and the title, so a recycled holder takes the look of whichever branch
 * runs last.
 */
package com.welrenor.duomiread.mvp.bookstore.index

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean

class CategoryMidAdapter(data: MutableList<IndexTabBean.Lists.DicType.Novel>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<IndexTabBean.Lists.DicType.Novel>(recyclerView, R.layout.category_mid_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: IndexTabBean.Lists.DicType.Novel) {
        // TextUtils.isEmpty is true for null and for an empty string. For example, an item whose
        // novelId is null becomes the see-more tile whatever its other fields hold.
        if (!TextUtils.isEmpty(item.novelId)) {
            Glide.with(mContext).load(item.imgUrl).apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp3))).placeholder(R.mipmap.default_cover_ic)).into(helper.getView<ImageView>(R.id.category_bottom_iv))
            helper.setText(R.id.category_bottom_book_name, item.novelName)
            // Appending an empty string leaves the text unchanged; the label is simply the string
            // form of grade.
            helper.setText(R.id.tv_grade, item.grade.toString() + "")
            // The grade is shown again here because a holder last used for the see-more tile had
            // it hidden.
            helper.setVisible(R.id.tv_grade, true)
        } else {
            helper.setVisible(R.id.tv_grade, false)
            // A fixed drawable replaces the cover, and this branch makes no Glide request.
            helper.setImageResource(R.id.category_bottom_iv, R.drawable.read_more)
            helper.setText(R.id.category_bottom_book_name, "查看更多>")
        }

    }
}
