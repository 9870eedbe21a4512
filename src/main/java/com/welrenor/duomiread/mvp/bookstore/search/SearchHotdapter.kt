/*
 * Lists hot search entries as coloured buttons in a RecyclerView. The caller supplies the list
 * through the constructor or setData and registers a click callback. Binding passes each entry's
 * name to the view holder and attaches a click handler that reports the entry and its position. A
 * null list counts as zero items.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.HotBean
import mehdi.sakout.fancybuttons.FancyButton
import java.util.Random

class SearchHotdapter(private var data: MutableList<HotBean.HotTypeBean?>?) : RecyclerView.Adapter<SearchHotdapter.SearchHotViewHolder>() {

    private var listener: ((HotBean.HotTypeBean?, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHotViewHolder {
        return SearchHotViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_hot_item_layout, parent, false))
    }

    fun setData(data: MutableList<HotBean.HotTypeBean?>?) {
        // Only swaps the list reference, so the caller has to trigger a redraw itself.
        this.data = data
    }

    override fun onBindViewHolder(holder: SearchHotViewHolder, position: Int) {
        holder.bindTo(data?.get(position)?.name)
        holder.itemView.setOnClickListener {
            // The entry is looked up again when the click happens, so it comes from whatever list
            // is held at that moment.
            listener?.invoke(data?.get(position), position)
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setonItemClickListener(listener: (HotBean.HotTypeBean?, Int) -> Unit) {
        this.listener = listener
    }

    class SearchHotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameTv: FancyButton = itemView.findViewById(R.id.nameTv)
        internal fun bindTo(str: String?) {
            // One random index picks both the border and text colour, so the two always match, and
            // the colour can change each time the row is rebound.
            val colorIndex = Random().nextInt(CommonConstants.ranColor.size)
            nameTv.setText(str)
            nameTv.setBorderColor(Color.parseColor(CommonConstants.ranColor[colorIndex]))
            nameTv.setTextColor(Color.parseColor(CommonConstants.ranColor[colorIndex]))
        }
    }
}
