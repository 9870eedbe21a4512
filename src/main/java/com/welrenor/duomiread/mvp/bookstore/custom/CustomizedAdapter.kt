/*
 * Binds each preference category to a grid cell. Each cell shows the category name and a checkbox
 * with its default button drawable removed. Items with state 1 are shown checked with imgUrl1, and
 * all others unchecked with imgUrl. The activity changes state and calls notifyDataSetChanged so
 * that convert runs again. A separate URL-to-Drawable map offers add-once, lookup and get methods.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CustomizedModel

class CustomizedAdapter(data: MutableList<CustomizedModel>?, recyclerView: RecyclerView)
    :BaseRecyclerViewAdapter<CustomizedModel>(recyclerView, R.layout.customized_item, data) {

    override fun convert(helper: BaseViewHolder?, item: CustomizedModel?) {
        helper?.setText(R.id.customized_text, item?.typeName)

        // A transparent button drawable hides the checkbox's default tick box.
        helper?.getView<CheckBox>(R.id.customized_checkbox)?.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))

        if (item != null) {
            if (item.state != null && item.state == 1) {
                helper?.setChecked(R.id.customized_checkbox, item.state == 1)
                // The !! throws if the item's image URL is null.
                ImageLoadUtils.loadImageNoHolder(mContext, item.imgUrl1!!, helper?.getView<ImageView>(R.id.customized_iamge))
            } else {
                helper?.setChecked(R.id.customized_checkbox, item.state == 1)

                ImageLoadUtils.loadImageNoHolder(mContext, item.imgUrl!!, helper?.getView<ImageView>(R.id.customized_iamge))
            }
        }
    }

    /**
     * Keyed by image URL; setImageDrawable keeps the first drawable stored for a URL, and
     * getImageDrawable throws for a missing key, so isImageLoadDrawable should be checked first.
     */
    val hashMap = HashMap<String, Drawable>()

    fun setImageDrawable(imageUrl: String, drawable: Drawable) {
        if (!hashMap.keys.contains(imageUrl)) {
            hashMap.put(imageUrl, drawable)
        }
    }
    fun isImageLoadDrawable(imageUrl: String): Boolean {
        return hashMap.keys.contains(imageUrl)
    }

    fun getImageDrawable(imageUrl: String): Drawable {
        return hashMap[imageUrl]!!
    }

}
