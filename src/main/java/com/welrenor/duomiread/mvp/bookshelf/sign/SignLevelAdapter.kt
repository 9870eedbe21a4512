/*
 * Binds SignLevelBean items to level tabs: each row's TextView shows the name and background, and
 * its selected state follows isChecked; setGradle marks the first gradle items as checked and then
 * redraws the whole list.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignLevelBean

class SignLevelAdapter(data: List<SignLevelBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<SignLevelBean>(recyclerView, R.layout.sign_level_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: SignLevelBean) {
        val titleTv = helper.getView<TextView>(R.id.titleTv)
        titleTv.text = item.name
        titleTv.setBackgroundResource(item.bgRes)
        if (item.isChecked) {
            titleTv.isSelected = true
        } else {
            titleTv.isSelected = false
        }
    }

    /**
     * Only sets flags and never clears them; gradle 3 checks items 0, 1 and 2, and gradle 0 or
     * less checks none.
     */
    fun setGradle(gradle:Int) {
        var i = 0
        data.forEach {
            if (i <= gradle - 1) {
                it.isChecked = true
            }
            i++
        }
        notifyDataSetChanged()
    }
}
