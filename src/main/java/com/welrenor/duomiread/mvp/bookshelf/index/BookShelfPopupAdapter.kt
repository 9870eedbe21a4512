package com.welrenor.duomiread.mvp.bookshelf.index

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.PopupItemBean

class BookShelfPopupAdapter(data: MutableList<PopupItemBean>?) :
    BaseQuickAdapter<PopupItemBean, BaseViewHolder>(R.layout.bookshelf_popup_item, data) {

    override fun convert(helper: BaseViewHolder, item: PopupItemBean) {
        helper.setText(R.id.popupTv,item.name)
        // Without an img the icon is left unchanged, so a recycled row keeps its previous image.
        if (item.img != null)
        helper.setImageResource(R.id.popupIv,item.img!!)
    }


}
