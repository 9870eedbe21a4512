/*
 * Turns each notice string into a marquee row: the MarqueeFactory base calls
 * generateMarqueeItemView per item, and each call inflates a fresh item_index_notice layout.
 */
package com.eltelix.hcstreet.mvp.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.gongwen.marqueen.MarqueeFactory
import com.welrenor.duomiread.R

class IndexNoticeHolderView constructor(mContext: Context?) :
    MarqueeFactory<View, String>(mContext) {

    private val inflater = LayoutInflater.from(mContext)

    override fun generateMarqueeItemView(data: String): View {
        val view:View = inflater.inflate(R.layout.item_index_notice,null)
        (view.findViewById<View>(R.id.notice) as TextView).text = data
        return view
    }
}
