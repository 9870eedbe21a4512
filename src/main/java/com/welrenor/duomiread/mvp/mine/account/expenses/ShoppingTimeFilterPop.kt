/*
 * A new PopupWindow and its rows are built on every showPop call, so nothing is kept between
 * showings. The list drops down below the given anchor, and a null context returns before anything
 * is shown, so the callback never runs.
 */
package com.welrenor.duomiread.mvp.mine.account.expenses

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 消费记录的时间筛选：全部（""）或最近 6 个月（"yyyy-MM"），选中后回调并关闭
 */
object ShoppingTimeFilterPop {

    interface OnCallBack {
        fun onTimeSelect(time: String?)
    }

    fun showPop(context: Context?, callBack: OnCallBack, anchor: TextView) {
        if (context == null) return
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // Being focusable, together with the background set below, lets a touch outside the popup
        // dismiss it without calling back.
        val pop = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val month = Calendar.getInstance()
        val times = mutableListOf("" to "全部")
        for (i in 0 until 6) {
            val time = SimpleDateFormat("yyyy-MM").format(month.time)
            times.add(time to time)
            // Steps the calendar back one month per pass, so six passes give this month and the
            // five before it. Starting in February gives February and January of this year, then
            // December back to September of the prior year, with Calendar handling the rollover.
            month.add(Calendar.MONTH, -1)
        }
        for ((time, label) in times) {
            list.addView(TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#333333"))
                setPadding(40, 24, 40, 24)
                setOnClickListener {
                    // Dismissing before the callback means the popup is already gone when the
                    // caller reacts.
                    pop.dismiss()
                    callBack.onTimeSelect(time)
                }
            })
        }
        pop.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        pop.showAsDropDown(anchor)
    }
}
