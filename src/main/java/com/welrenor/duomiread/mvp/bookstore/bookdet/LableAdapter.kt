/*
 * Shows each tag string as a FancyButton whose border and text take a color picked at random from
 * CommonConstants.ranColor.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.graphics.Color
import android.support.v7.widget.RecyclerView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants

import java.util.Random

import mehdi.sakout.fancybuttons.FancyButton

/**
 * 标签，随机颜色
 */
class LableAdapter(data: MutableList<String>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<String>(recyclerView,R.layout.lable_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // The view lookup is treated as nullable, so every use goes through safe calls and a
        // missing view skips the styling.
        val fancyButton = helper.getView<FancyButton>(R.id.titleTv)
        fancyButton?.setText(item)
        // One index is drawn per bind so that border and text match. Because it is random, a row
        // rebound on scroll can change color.
        val i = Random().nextInt(CommonConstants.ranColor.size)
        fancyButton?.borderColor = Color.parseColor(CommonConstants.ranColor.get(i))
        fancyButton?.setTextColor(Color.parseColor(CommonConstants.ranColor.get(i)))
    }
}
