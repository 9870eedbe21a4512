/*
 * Refreshes the centered carousel book's author, title and two-line description on each scroll,
 * after storing the layout manager's current position in the shared IntRef as the list index.
 */
package com.welrenor.duomiread.mvp.bookstore.index.normal

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.zennorex.appbase.snap.CarouselLayoutManager
import com.welrenor.duomiread.model.bean.IndexTabBean

import kotlin.jvm.internal.Ref

class CarouselScrollListener(val position: Ref.IntRef, val manager: CarouselLayoutManager, val novelList: ArrayList<IndexTabBean.Lists.DicType.Novel>?, val tvAuthor: Ref.ObjectRef<TextView>, val tvNovel: Ref.ObjectRef<TextView>, val tvNovelDep: Ref.ObjectRef<TextView>, val tvNovelDep1: Ref.ObjectRef<TextView>) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        position.element = manager.currentPosition
        // novelList and the item's description must be non-null here.
        val item = novelList!![position.element]
        tvAuthor.element.text = item.author

        tvNovel.element.text = item.novelName
        // The description is shown on two lines
        if (item.description!!.contains("\r\n")) {
            // The first CRLF-separated part fills line one and the second part fills line two; any
            // later parts are dropped.
            val split = item.description!!.split("\r\n")
            tvNovelDep.element.text = split[0]
            tvNovelDep1.element.text = split[1]
        } else {
            // For example, a 50-char description puts chars 0–19 on line one and chars 20–34 plus
            // an ellipsis on line two.
            if (item.description!!.length > 36) {
                tvNovelDep.element.text = item.description!!.substring(0, 20)
                tvNovelDep1.element.text = item.description!!.substring(20, 35) + "……"
            } else {
                // Descriptions of up to 36 chars are split at 20 without truncation: 30 chars give
                // 20 and 10, and 12 chars give 12 and an empty second line.
                val cut = minOf(20, item.description!!.length)
                tvNovelDep.element.text = item.description!!.substring(0, cut)
                tvNovelDep1.element.text = item.description!!.substring(cut, item.description!!.length)
            }
        }
    }

}
