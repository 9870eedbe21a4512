/*
 * Binds bookshelf records to grid cells in bookshelf_item_layout. A record with an empty novelId
 * is drawn as an add slot. Any other record gets its BookView, cover, name, reading label,
 * progress bar and a badge for purchase or update. Because holders are recycled, each branch sets
 * every visibility it depends on.
 */
package com.welrenor.duomiread.mvp.bookshelf.index

import android.support.v7.widget.RecyclerView
import android.widget.ProgressBar

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShelfListBean
import com.welrenor.duomiread.widget.BookView

class BookShelfAdapter(
    data: MutableList<ShelfListBean.Record>?,
    recyclerView: RecyclerView,
    listener: BookView.OpenBookAnimEndListener
) : BaseRecyclerViewAdapter<ShelfListBean.Record>(
    recyclerView,
    R.layout.bookshelf_item_layout, data
) {

    var listener: BookView.OpenBookAnimEndListener

    init {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ShelfListBean.Record) {
        // Add slot: the name and progress texts become invisible, the cover is removed (setGone
        // with false) and the add frame is shown.
        if (item.novelId.isNullOrEmpty()) {
            helper.setVisible(R.id.process_tv, false)
            helper.setVisible(R.id.name_tv, false)
            helper.setGone(R.id.coverCv, false)
            helper.setGone(R.id.addFl, true)
            return
        }
        helper.getView<BookView>(R.id.book_view).setRecord(item)
        helper.getView<BookView>(R.id.book_view).setOpenBookAnimEndListener(listener)
        ImageLoadUtils.loadImage(mContext, item.imgUrl, helper.getView(R.id.cover_iv))
        helper.setText(R.id.name_tv, item.novelName)
        // The four exact 0 and 100 percent forms get fixed labels; any other value, such as
        // "37.5%", is shown as is.
        helper.setText(R.id.process_tv, when (item.billRow) {
            "0%" -> "未阅读"
            "100%" -> "已读完"
            "0.00%" -> "未阅读"
            "100.00%" -> "已读完"
            else -> item.billRow
        })
        // billRow is a percentage text; drop the trailing "%" before parsing
        helper.getView<ProgressBar>(R.id.progressPb).progress =
            item.billRow!!.substring(0, item.billRow!!.length - 1).toFloat().toInt()
        // The badge shows when the book is purchased or isUpdate is 1; if both hold, the purchase
        // icon is set last and wins.
        val isUpdate: Int? = item.isUpdate
        if (item.isPurchase != true && (isUpdate == null || isUpdate != 1)) {
            helper.setVisible(R.id.isBuy, false)
        } else {
            helper.setVisible(R.id.isBuy, true)
            if (isUpdate != null && isUpdate == 1) {
                helper.setImageResource(R.id.isBuy, R.drawable.book_has_new)
            }
            if (item.isPurchase == true) {
                helper.setImageResource(R.id.isBuy, R.drawable.book_has_buy)
            }
        }
        // Restores the book layout, undoing what an add slot bound earlier to this recycled holder
        // hid.
        helper.setVisible(R.id.process_tv, true)
        helper.setVisible(R.id.name_tv, true)
        helper.setGone(R.id.coverCv, true)
        helper.setGone(R.id.addFl, false)
    }
}
