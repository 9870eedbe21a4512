/*
 * Binds each margin item to a popup row by showing its image view and loading the item's drawable
 * into it.
 */
package com.welrenor.duomiread.mvp.read

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.MarginItemBean

class ReadBootomPopupAdapter(data: List<MarginItemBean>?)
    : BaseQuickAdapter<MarginItemBean, BaseViewHolder>(R.layout.read_margin_popup_item,data){
    override fun convert(helper: BaseViewHolder, item: MarginItemBean) {

        helper.setGone(R.id.imgIv,true)
        // Throws if img is null, so every item passed in must carry an image resource.
        helper.setImageResource(R.id.imgIv,item.img!!)
    }

}
