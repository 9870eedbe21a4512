/*
 * A placeholder view exactly as tall as the system status bar, for the top of pages laid out
 * underneath it.
 */
package com.zennorex.appbase.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zennorex.appbase.utils.StatusBarUtil

/**
 * 状态栏占位：高度为系统状态栏的高度，放在延伸到状态栏下的页面顶部
 */
class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The system dimension is looked up by name. If it is missing, the view is 0 high,
        // whatever height the parent offered.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), if (id > 0) resources.getDimensionPixelSize(id) else 0)
    }

    /**
     * 状态栏文字、图标用深色
     */
    fun setStatusBarDark(activity: Activity) {
        StatusBarUtil.setStatusBarDarkTheme(activity, true)
    }
}
