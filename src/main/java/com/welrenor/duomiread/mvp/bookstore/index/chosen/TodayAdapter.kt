/*
 * Binds novel rows of two layouts in a multi-type list: view type 0 shows the cover, finished
 * label, name, author, category and description, and type 1 shows only the cover and name. The
 * base adapter picks the layout from each item's type, and convert fills it from the same item.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen

import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean

class TodayAdapter(recyclerView: RecyclerView,
                   data: List<BaseMultipleItem>?) : BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView, data) {


    /**
     * Type 0 and type 1 must match the itemType values that convert switches on, or rows get a
     * layout the binding does not expect.
     */
    init {
        addItemType(0, R.layout.today_item_type1_layout)
        addItemType(1, R.layout.today_item_type2_layout)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {

        // Every item must be a Novel, since this cast throws ClassCastException for any other
        // BaseMultipleItem.
        val novel = item as IndexTabBean.Lists.DicType.Novel

        // An itemType other than 0 or 1 binds nothing, so a recycled row would keep its old
        // contents.
        when (novel.itemType) {

            0 ->{

                ImageLoadUtils.loadImage(context = mContext, imgUrl = novel.imgUrl,imageView = helper.getView(R.id.novelImgIv))

                // True shows the finished label; a null isEnd leaves its visibility as the
                // recycled view had it.
                novel.isEnd?.let { helper.setGone(R.id.isFinishTv, it) }
                helper.setText(R.id.novelNameTv,novel.novelName)
                helper.setText(R.id.booksTv,novel.author)
                helper.setText(R.id.classifyTv,novel.typeName)
                helper.setText(R.id.contentTv,novel.description)
            }

            1 ->{
                ImageLoadUtils.loadImage(context = mContext, imgUrl = novel.imgUrl,imageView = helper.getView(R.id.novelImgIv))
                helper.setText(R.id.novelNameTv,novel.novelName)
            }
        }
    }
}
