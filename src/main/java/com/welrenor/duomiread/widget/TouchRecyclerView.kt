/*
 * Re-decides on each touch event whether the parent may intercept, and only then lets RecyclerView
 * handle the event itself.
 */
package com.welrenor.duomiread.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 嵌套在竖直列表里的横向轮播：横向拖动时不让父列表拦截触摸，竖直拖动时交还父列表
 */
class TouchRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RecyclerView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // Claiming the gesture on down keeps the parent from taking it before any
                // direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Ties count as horizontal. For example, 10px across and 10px down keeps the
                // parent out, while 5px across and 12px down lets it intercept.
                val horizontal = Math.abs(ev.x - downX) >= Math.abs(ev.y - downY)
                parent?.requestDisallowInterceptTouchEvent(horizontal)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
