/*
 * Binds one spending entry to each row: a currency icon chosen by the type given at construction,
 * plus the entry's remark, its amount and its formatted time.
 */
package com.welrenor.duomiread.mvp.mine.account.expenses

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShoppingBean
import java.text.SimpleDateFormat

class ExpensesAdapter(private val type:Int?,data: MutableList<ShoppingBean.Title>?,recyclerView: RecyclerView):
    BaseRecyclerViewAdapter<ShoppingBean.Title>(recyclerView,R.layout.shopping_item_layout,data){
    override fun convert(helper: BaseViewHolder, item: ShoppingBean.Title) {
        //1-书币,2-书豆,3-券
        if(type!=null&&type==1){
            helper.setImageResource(R.id.sbLogoIv,R.mipmap.currency_gold)
        }else   if(type!=null&&type==2){
            helper.setImageResource(R.id.sbLogoIv,R.mipmap.currency_beans)
        }else   if(type!=null&&type==3){
            helper.setImageResource(R.id.sbLogoIv,R.mipmap.currency_coupon)
        }

        helper.setText(R.id.tipsTv,item.remarks+"")
        helper.setText(R.id.shubiTv,item.payCoin?.toString())
        // createTime is multiplied by 1000 before formatting, so it is read as seconds; for
        // example, 60 becomes 60000 ms. A null createTime passes null on to TimeUtils.
        helper.setText(R.id.payTimeTv,   TimeUtils.milliseconds2String(item.createTime?.times(1000), SimpleDateFormat("MM月dd日 HH:mm")))
    }
}
