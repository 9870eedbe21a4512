/*
 * Checks every touch at the activity level for a swipe from the left edge. A down press within
 * 20dp of the left edge records its x position, and a release more than a third of the window
 * width to the right of it finishes the activity.
 */
package com.zennorex.appbase.base

import android.view.MotionEvent

/**
 * 侧滑返回：从屏幕左边缘向右滑过屏幕宽度的三分之一时关闭页面，setSwipeBackEnable(false) 关闭此功能
 */
abstract class BaseSwipeBackActivity : BaseKeyBoardActivity() {

    private var swipeBackEnable = true
    /** 按下时在左边缘内的 x 坐标，不在边缘内为 -1 */
    private var edgeDownX = -1f

    override fun setSwipeBackEnable(enable: Boolean) {
        swipeBackEnable = enable
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (swipeBackEnable) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN ->
                    edgeDownX = if (ev.x < EDGE_DP * resources.displayMetrics.density) ev.x else -1f
                // Only the release position is compared. In a 1080px window, a down press at x=10
                // and a release at x=400 passes, because 390 is more than 360.
                MotionEvent.ACTION_UP -> if (edgeDownX >= 0 && ev.x - edgeDownX > window.decorView.width / 3f) {
                    edgeDownX = -1f
                    // 子 View 收到取消而不是抬起，不会当作一次点击
                    ev.action = MotionEvent.ACTION_CANCEL
                    super.dispatchTouchEvent(ev)
                    finish()
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val EDGE_DP = 20
    }
}
