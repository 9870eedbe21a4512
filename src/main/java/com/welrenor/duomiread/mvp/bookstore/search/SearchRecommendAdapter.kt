/*
 * Lists recommended novels by name as buttons in a RecyclerView. setData replaces the list and
 * refreshes every row at once. Each bound row reports its novel and position to the registered
 * click callback, and a click does nothing until a callback is set. A null list yields an empty
 * view.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SearchRecommendBean
import mehdi.sakout.fancybuttons.FancyButton

class SearchRecommendAdapter(private var data: MutableList<SearchRecommendBean>?) : RecyclerView.Adapter<SearchRecommendAdapter.SearchRecommendViewHolder>() {

    private var listener: ((SearchRecommendBean?, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchRecommendViewHolder {
        return SearchRecommendViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_recommend_item_layout, parent, false))
    }

    fun setData(data: MutableList<SearchRecommendBean>?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchRecommendViewHolder, position: Int) {
        holder.bindTo(data?.get(position)?.novelName)
        holder.itemView.setOnClickListener {
            // The position is captured when the row is bound, while the novel is read from the
            // current list at click time.
            listener?.invoke(data?.get(position), position)
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setonItemClickListener(listener: (SearchRecommendBean?, Int) -> Unit) {
        this.listener = listener
    }

    class SearchRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameTv: FancyButton = itemView.findViewById(R.id.nameTv)
        internal fun bindTo(str: String?) {
            nameTv.setText(str)
        }
    }
}
