/*
 * Backs an AdapterView with a fixed array of strings. Each row reuses convertView when given and
 * otherwise inflates data_select_item, and the position itself serves as the item id. The
 * singleLine flag is applied on every bind rather than once at inflation.
 */
package com.welrenor.duomiread.mvp.mine.editinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.welrenor.duomiread.R

/**
 * 底部选择弹窗（DialogPlus）的选项：每项一行文字，singleLine 时不折行
 */
class DataSelectAdapter(private val context: Context, private val singleLine: Boolean, private val items: Array<String>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.data_select_item, parent, false)
        val textView = view.findViewById<TextView>(R.id.itemTv)!!
        textView.setSingleLine(singleLine)
        textView.text = items[position]
        return view
    }
}
