/*
 * Backs the side chapter list of the reading screen with a list of TxtChapter. getView colours the
 * highlighted row main_color, chapters whose isStatus is true title_color and the rest sub_color3.
 * It shows the isFree marker only where isStatus is false. setNewData, setPosition and
 * reversePosition each trigger a redraw.
 */
package com.welrenor.duomiread.mvp.read

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.widget.page.TxtChapter

/**
 * 阅读页侧栏目录（ListView）：未购章节标出付费，当前章节高亮
 */
class ListViewAdapter(private val activity: ReadActivity) : BaseAdapter() {

    private var mData: MutableList<TxtChapter> = ArrayList()

    /**
     * 高亮的行
     */
    var currentPositon = 0
        private set

    fun getmData(): MutableList<TxtChapter> = mData

    fun setNewData(data: MutableList<TxtChapter>?) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        mData = data ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setPosition(position: Int) {
        currentPositon = position
        notifyDataSetChanged()
    }

    /**
     * 目录倒序后高亮跟着换到对应的行
     */
    fun reversePosition() {
        // Mirrors the index: with 10 chapters, row 2 becomes 10 - 2 - 1 = 7. The same chapter
        // stays highlighted only if mData has been reversed with its size unchanged.
        currentPositon = mData.size - currentPositon - 1
        notifyDataSetChanged()
    }

    override fun getCount() = mData.size

    override fun getItem(position: Int) = mData[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses the recycled row when ListView offers one. Colour and marker are set again below,
        // so nothing carries over from the row's previous chapter.
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.catalog_item_layout, parent, false)
        val item = mData[position]
        val titleTv = view.findViewById<TextView>(R.id.titleName)
        titleTv.text = item.title
        titleTv.setTextColor(activity.resources.getColor(when {
            // The highlight test comes first, so the current chapter gets main_color whatever its
            // isStatus.
            position == currentPositon -> R.color.main_color
            item.isStatus -> R.color.title_color
            else -> R.color.sub_color3
        }))
        view.findViewById<View>(R.id.isFree).visibility = if (item.isStatus) View.INVISIBLE else View.VISIBLE
        return view
    }
}
