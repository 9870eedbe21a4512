/*
 * Shows each CustomBean as a grid cell with an image and a checkbox. Loaded images are kept in a
 * map keyed by URL, so rebinding a row reuses them instead of loading again. convert shows a
 * cached drawable at once; otherwise it starts a Glide load whose result is always cached but only
 * shown if the row's icon still carries the same URL tag. The checkbox mirrors isState, and it
 * shows the type name only while unchecked.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CustomBean

/**
 * @function 私人订制适配器
 *
 */
class CustomAdapter(data: MutableList<CustomBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<CustomBean>(recyclerView,R.layout.custom_item_layout,data) {
    /**
     * Nothing in this class removes entries, so the map holds one drawable for each distinct URL
     * loaded while the adapter lives.
     */
    val hashMap = HashMap<String,Drawable>()

    fun setImageDrawable(imageUrl:String,drawable: Drawable){
        // The first drawable stored for a URL is kept; a later load of the same URL, for example
        // by two rows sharing one image, does not replace it.
        if (!hashMap.keys.contains(imageUrl)){
            hashMap[imageUrl] = drawable
        }

    }

    fun isImageLoadDrawable(imageUrl:String):Boolean{
        return hashMap.keys.contains(imageUrl)
    }

    fun getImageDrawable(imageUrl:String):Drawable{
        // convert calls this only after isImageLoadDrawable returns true; a URL with no entry
        // throws.
        return hashMap[imageUrl] ?: throw NullPointerException()
    }

    override fun convert(helper: BaseViewHolder, item: CustomBean) {
        // The row's icon remembers which image it is to show, so a late load for an earlier item
        // of a recycled row is only cached.
        helper.getView<View>(R.id.iconIv).tag = item.imgUrl
        if (isImageLoadDrawable(item.imgUrl)){
            helper.setImageDrawable(R.id.iconIv,getImageDrawable(item.imgUrl))
        }else{
            Glide.with(mContext)
                    .asDrawable()
                    .load(item.imgUrl)
                    .into(object : SimpleTarget<Drawable>(){
                        override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                            setImageDrawable(item.imgUrl,drawable)
                            if (helper.getView<View>(R.id.iconIv).tag == item.imgUrl) helper.setImageDrawable(R.id.iconIv,drawable)
                        }
                    })
        }

        // A checked cell shows no text, and an unchecked one shows its typeName.
        val checkBox = helper.getView<CheckBox>(R.id.checkbox)
        checkBox.isChecked = item.isState
        checkBox.text = if (item.isState) "" else item.typeName

    }
}
