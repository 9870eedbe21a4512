package com.welrenor.duomiread.mvp.bookshelf.index

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.PopupItemBean

class BookShelfPopupAdapter(data: MutableList<PopupItemBean>?) :
    BaseQuickAdapter<PopupItemBean, BaseViewHolder>(R.layout.bookshelf_popup_item, data) {

    override fun convert(helper: BaseViewHolder, item: PopupItemBean) {
        helper.setText(R.id.popupTv,item.name)
        // Without an img the icon is cleared (resource 0), so a recycled row shows none.
        helper.setImageResource(R.id.popupIv,item.img ?: 0)
    }


}
