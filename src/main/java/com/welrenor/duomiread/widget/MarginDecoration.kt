/*
 * Grid spacing: from an item's adapter position it finds the column and sets the item's offsets.
 */
package com.welrenor.duomiread.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格间距：spanCount 列，格子之间 spacing 像素；includeEdge 为 true 时四周边缘也留 spacing
 */
class MarginDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION, for a view being removed, gets no offsets.
        if (position < 0) return
        val column = position % spanCount
        // 每列分到的左右间距之和相同，列宽才一致
        if (includeEdge) {
            // With spanCount 3 and spacing 30, left/right are 30/10, 20/20, 10/30: each sums to
            // 40.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Same grid: 0/20, 10/10, 20/0, each summing to 20.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
