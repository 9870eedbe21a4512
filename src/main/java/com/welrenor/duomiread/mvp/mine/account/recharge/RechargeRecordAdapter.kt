/*
 * Fills one recharge row per bill: the payment-method title from payState, the amount with a "¥ "
 * prefix, and the creation time as a date-time string.
 */
package com.welrenor.duomiread.mvp.mine.account.recharge

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.RechargeRecordBean
import java.text.SimpleDateFormat

class RechargeRecordAdapter(data : List<RechargeRecordBean.Bill>?, recyclerView : RecyclerView) :BaseRecyclerViewAdapter<RechargeRecordBean.Bill>(recyclerView,R.layout.rechargerecord_item_layout,data){
    override fun convert(helper: BaseViewHolder, item: RechargeRecordBean.Bill) {
        // Only "1" and "2" have a title. Any other payState clears payTitleTv, which a recycled row
        // may have filled.
        when(item.payState){
            "1" -> helper.setText(R.id.payTitleTv,"微信支付")
            "2" -> helper.setText(R.id.payTitleTv,"支付宝支付")
            else -> helper.setText(R.id.payTitleTv,"")
        }
        helper.setText(R.id.shubiTv,"¥ "+item.totalMoney)
        // createTime is treated as seconds and scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000; a null createTime is passed on as null.
        helper.setText(R.id.payTimeTv,TimeUtils.milliseconds2String(if(item.createTime!=null){
            item.createTime * 1000
        }else{
            null
        },SimpleDateFormat("yyyy-MM-dd HH:mm:ss")))
    }
}
