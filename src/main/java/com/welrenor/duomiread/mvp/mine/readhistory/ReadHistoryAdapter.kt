/*
 * Binds reading-history records to list rows that show the cover, title, novel name, a
 * shelf-status button and a time. The adapter switches every row between a normal mode and a
 * delete mode that swaps the status button for a check view. The status button passes the record's
 * novel ID to the constructor's listener, and setState flips the mode and redraws the whole list.
 */
package com.welrenor.duomiread.mvp.mine.readhistory

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShelfListBean

class ReadHistoryAdapter(data: MutableList<ShelfListBean.Record>?,recyclerView: RecyclerView,private val listener: (String) -> Unit) :
    BaseRecyclerViewAdapter<ShelfListBean.Record>(recyclerView,R.layout.readhiostory_item_layout,data) {

    /**
     * Delete-mode flag; it starts false, so rows first show the shelf button and hide the check
     * view.
     */
    private var isDelState = false

    override fun convert(helper: BaseViewHolder, item: ShelfListBean.Record) {
        ImageLoadUtils.loadImageWithRound(mContext,item.imgUrl,helper.getView<ImageView>(R.id.iconIv))
        helper.setText(R.id.titleTv,"${item.titlesName}")
        helper.setText(R.id.tv_book_author,item.novelName)
        // recordType 2 gets the greyed already-on-shelf look; any other value gets the white-text
        // button that offers to add the book.
        if (item.recordType!=2){
            helper.setBackgroundRes(R.id.tv_book_state,R.drawable.yj_mainc_13_z)
            helper.setText(R.id.tv_book_state,"加入书架")
            helper.setTextColor(R.id.tv_book_state, mContext.resources.getColor(R.color.color_white))
        }else{
            helper.setBackgroundRes(R.id.tv_book_state,R.drawable.yj_edeef0_13_z)
            helper.setText(R.id.tv_book_state,"已在书架")
            helper.setTextColor(R.id.tv_book_state, mContext.resources.getColor(R.color.color_b2b2b2))
        }
        val stateTv= helper.getView<TextView>(R.id.tv_book_state)
        stateTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Checked again at click time, so taps on type-2 rows do nothing; every other row
                // needs a non-null novelId here.
                if(item.recordType!=2){
                    listener(item.novelId!!)
                }
            }

        })
        val checkTv = helper.getView<TextView>(R.id.checkTv)
        checkTv.isSelected = item.isCheck
        // setGone(id, true) shows the view and false hides it, so delete mode shows checkTv and
        // hides the shelf button.
        if(isDelState){
            // createTime is multiplied by 1000 before formatting, e.g. 90 becomes 90000 ms.
            helper.setText(R.id.textTime, TimeUtils.milliseconds2String(if (item.createTime != null) item.createTime!!*1000 else null, TimeUtils.DEFAULT_SDF3))
            helper.setGone(R.id.checkTv,true)
            helper.setGone(R.id.tv_book_state,false)
        }else{
            helper.setText(R.id.textTime, "${TimeUtils.milliseconds2String(if (item.createTime != null) item.createTime!!*1000 else null, TimeUtils.DEFAULT_SDF3) }   ")
            helper.setGone(R.id.tv_book_state,true)
            helper.setGone(R.id.checkTv,false)
        }
    }

    fun setState(delState: Boolean){
        isDelState = delState
        notifyDataSetChanged()
    }
    fun getState():Boolean{
        return isDelState
    }

    override fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        super.setOnItemClickListener(listener)
    }
}
