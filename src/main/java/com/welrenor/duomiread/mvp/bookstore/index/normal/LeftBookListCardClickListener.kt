/*
 * On a click, enlarges the left card and shrinks the right one, then has the adapter redraw the
 * view holder from its left data and left list id. The description and work-count text are taken
 * from the item's first slider.
 */
package com.welrenor.duomiread.mvp.bookstore.index.normal

import android.support.v7.widget.CardView
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean

class LeftBookListCardClickListener(private val adapter: NormalAdapter, val card_left_big: CardView, val card_left_small: CardView, val card_right_big: CardView, val card_right_small: CardView, val helper: BaseViewHolder, val item: IndexTabBean.Lists.DicType) : View.OnClickListener {
    override fun onClick(view: View?) {
        card_left_big.visibility = View.VISIBLE
        card_left_small.visibility = View.GONE
        card_right_big.visibility = View.GONE
        card_right_small.visibility = View.VISIBLE
        adapter.showView(adapter.leftData, helper, adapter.leftBookListId)
        // Assumes sliders is non-null with at least one entry.
        helper.setText(R.id.tv_bookDesp, item.sliders!![0].homeReferrals)
        helper.setText(R.id.tv_total, "共 " + item.sliders!![0].bookTotal + " 部作品")
    }

}
