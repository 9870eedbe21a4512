/*
 * Binds each SignDayBean to a row whose text is its name and whose image is its bgRes, selected
 * when isChecked. updateData renames every day from a list of the same size, marks the first num
 * days checked, then redraws all rows.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignDayBean

class SignAdapter(data: List<SignDayBean>?, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<SignDayBean>(recyclerView, R.layout.sign_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: SignDayBean) {
        helper.setText(R.id.signRewardTv,item.name)
        val img=helper.getView<ImageView>(R.id.signIv)
        img.setImageResource(item.bgRes)
        img.isSelected=item.isChecked
    }

    /**
     * 更新数据
     */
    fun updateData(num: Int, names: List<String>) {
        // A size mismatch leaves every item unchanged and skips the redraw.
        if (names.size!=data.size){
            return
        }
        var i=0
        data.forEach {
            it.name=names[i]
            // The same test as i < num: with num 3 and seven days, indexes 0 to 2 become checked,
            // and num 0 or below checks none. Days already checked are never cleared here.
            if (i<=num-1){
                it.isChecked=true
            }
            i++
        }
        notifyDataSetChanged()
    }
}
