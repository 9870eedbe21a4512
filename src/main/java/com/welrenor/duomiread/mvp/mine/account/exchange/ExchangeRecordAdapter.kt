/*
 * Binds one withdrawal record to each row of item_exchange_layout. Each row shows a status badge
 * whose text, colour and background depend on status, plus an arrival line, the creation time, the
 * cash amount and the bean count.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Html
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ExchangeRecordBean

class ExchangeRecordAdapter(data: MutableList<ExchangeRecordBean>?,recyclerView: RecyclerView):
    BaseRecyclerViewAdapter<ExchangeRecordBean>(recyclerView,R.layout.item_exchange_layout,data) {
    /**
     * Called for each bound row. Values set here replace what a recycled view showed, except where
     * the status branch leaves a view untouched.
     */
    override fun convert(helper: BaseViewHolder, item: ExchangeRecordBean) {
   item.apply {
       // Status "1" is processing, "2" is done and "3" is failed. Any other value sets neither
       // tv_state nor tv_info. A recycled row may have shown a failed record, so the info line is
       // shown again first.
       helper.setVisible(R.id.tv_info,true)
       when(status){
             "1"->{
                 helper.setText(R.id.tv_state,"处理中")
                 helper.setTextColor(R.id.tv_state, Color.parseColor("#FF7F4C"))
                 helper.setBackgroundRes(R.id.tv_state,R.drawable.yj_ffefe8_10)
                 // Html.fromHtml renders the font tag, so only the arrival time is drawn in the
                 // badge's colour. The words around it keep the default colour.
                 helper.setText(R.id.tv_info,Html.fromHtml("预计 <font color=\"#FF7F4C\">"+item.arrivalTime+"</font> 到账"))
             }
             "2"->{
                 helper.setText(R.id.tv_state,"已处理")
                 helper.setTextColor(R.id.tv_state, Color.parseColor("#b2b2b2"))
                 helper.setText(R.id.tv_info,item.arrivalTime+" 已到账")
                 helper.setBackgroundRes(R.id.tv_state,R.drawable.yj_edeef0_10)
             }
             "3"->{
                 helper.setTextColor(R.id.tv_state, Color.parseColor("#E64340"))
                 helper.setText(R.id.tv_state,"提现失败")
                 helper.setBackgroundRes(R.id.tv_state,R.drawable.yj_edeef0_10)
                 helper.setVisible(R.id.tv_info,false)
             }
       }

       // These three fields are set for every status, including unrecognised ones. amount gets a 元
       // suffix and number a 书豆 prefix, both by string concatenation.
       helper.setText(R.id.tv_time_always,item.createTime)
       helper.setText(R.id.tv_tips_count,"微信红包 "+item.amount+"元")
       helper.setText(R.id.tv_reader_beans,"书豆 "+item.number)
   }
    }
}
