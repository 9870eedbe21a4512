/*
 * Lists report reasons and marks a single one as selected. It compares each row's layout position
 * with checkId, which sets the check view's selected state and darkens the title, while other rows
 * stay grey.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R

/**
 * 举报原因
 */
class ReportAdapter(data: ArrayList<String>, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<String>(recyclerView, R.layout.item_report, data) {


    /**
     * -1 matches no bound row, so nothing is selected until setCheckId is called.
     */
    private var checkId = -1

    fun setCheckId(checkId: Int) {
        this.checkId = checkId
        // Every row is redrawn so that the old selection is cleared as well as the new one being
        // marked.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.titleTv, item)

        if (helper.layoutPosition == checkId) {
            val checkTv = helper.getView<TextView>(R.id.checkTv)
            checkTv.isSelected = true
            helper.setTextColor(R.id.titleTv, mContext.resources.getColor(R.color.color_2E3138))
        } else {
            val checkTv = helper.getView<TextView>(R.id.checkTv)
            checkTv.isSelected = false
            helper.setTextColor(R.id.titleTv, mContext.resources.getColor(R.color.color_B2B2B2))
        }
    }
}
