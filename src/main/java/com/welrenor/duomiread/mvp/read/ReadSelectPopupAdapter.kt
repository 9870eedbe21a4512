/*
 * Binds each select-popup item to a row, putting its name in the title text and its img resource
 * in the image view.
 */
package com.welrenor.duomiread.mvp.read

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ReadSelectPopupItemBean

class ReadSelectPopupAdapter(data:MutableList<ReadSelectPopupItemBean>?)
    : BaseQuickAdapter<ReadSelectPopupItemBean, BaseViewHolder>(R.layout.read_select_popup_item,data){
    override fun convert(helper: BaseViewHolder, item: ReadSelectPopupItemBean) {
        helper.setText(R.id.titleTv,item.name)
        helper.setImageResource(R.id.imgIv,item.img)
    }

}
