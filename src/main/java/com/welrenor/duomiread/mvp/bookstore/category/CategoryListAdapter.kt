/*
 * Binds each NewCategoryBean row: a Glide cover with rounded corners that falls back to a default
 * image on error, the category name, and a one-line summary of its labels.
 */
package com.welrenor.duomiread.mvp.bookstore.category

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.CustomLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.NewCategoryBean

class CategoryListAdapter(data: MutableList<NewCategoryBean>?, recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<NewCategoryBean>(recyclerView, R.layout.category_item_layout, data){

    override fun convert(helper: BaseViewHolder, item: NewCategoryBean) {
                    Glide.with(mContext)
                            .load(item.imgUrl)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.sx_dp10)))
                                    .error(R.mipmap.default_cover_ic1))
                            .into(helper.getView<ImageView>(R.id.cover))

                    // Labels are joined with " | ". With more than three, only the first three are
                    // kept and "..." follows, so [a,b,c,d] gives "a | b | c | ...". Otherwise the
                    // trailing separator is cut, so [a,b] builds "a | b | " and becomes "a | b".
                    // No labels leave the string empty.
                    var detailStr = ""
                    if (item.label!!.isNotEmpty()) {
                        if (item.label!!.size > 3) {
                            val list = item.label!!.subList(0, 3)
                            for (s in list) {
                                detailStr += "$s | "
                            }
                            detailStr += "..."
                        } else {
                            for (s in item.label!!) {
                                detailStr += "$s | "
                            }
                            // The list is non-empty in this branch, so at least one
                            // three-character separator exists to remove.
                            detailStr = detailStr.substring(0, detailStr.length - 3)
                        }
                    }

        helper.setText(R.id.nameTv, item.typeName)
        helper.setText(R.id.detailTv, detailStr)
        CustomLog.d(detailStr)
    }

}
