/*
 * Supplies the marquee with one view per notice. Each call inflates item_index_notice afresh
 * without a parent and writes the notice's Msg into its notice TextView; the inflater is built
 * once from the constructor's context.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.gongwen.marqueen.MarqueeFactory
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean

/**
 * 提现页滚动公告：每条 ExchangeNoticeBean 显示它的 msg
 */
class ExchangeNoticeHolderView constructor(mContext: Context?) :
    MarqueeFactory<View, ExchangeNoticeBean>(mContext) {

    private val inflater = LayoutInflater.from(mContext)

    override fun generateMarqueeItemView(data: ExchangeNoticeBean): View {
        val view: View = inflater.inflate(R.layout.item_index_notice, null)
        view.findViewById<TextView>(R.id.notice).text = data.Msg
        return view
    }
}
