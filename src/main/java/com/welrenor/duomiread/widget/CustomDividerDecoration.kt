/*
 * Reserves room after each item except the last and draws the divider drawable in it.
 * getItemOffsets and onDraw use the same intrinsic size and the same last-item test. So each drawn
 * divider fills exactly the gap that was reserved for it.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 列表分割线：在相邻两项之间画一个 drawable（横向列表画竖线，竖向列表画横线）
 */
class CustomDividerDecoration(context: Context, private val orientation: Int, @DrawableRes divider: Int) : RecyclerView.ItemDecoration() {
    /**
     * The !! throws at construction if the drawable resource cannot be loaded.
     */
    private val divider: Drawable = ContextCompat.getDrawable(context, divider)!!

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last item gets no divider after it
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) return
        if (orientation == RecyclerView.HORIZONTAL) {
            // Horizontal lists get a gap the drawable's width on the right; vertical lists a gap
            // its height below.
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        } else {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // state.itemCount is the whole adapter count, so only the real last item is skipped,
            // not the last visible child.
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            if (orientation == RecyclerView.HORIZONTAL) {
                val left = child.right
                // Centres the divider on the child: a 100 px child and 20 px divider give top =
                // child.top + 40.
                val top = child.top + (child.height - divider.intrinsicHeight) / 2
                divider.setBounds(left, top, left + divider.intrinsicWidth, top + divider.intrinsicHeight)
            } else {
                val top = child.bottom
                // In vertical lists the divider spans the child's full width.
                divider.setBounds(child.left, top, child.right, top + divider.intrinsicHeight)
            }
            divider.draw(c)
        }
    }
}
