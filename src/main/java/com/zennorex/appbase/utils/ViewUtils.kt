/*
 * Gives one click listener to several views at once, skipping null entries.
 */
package com.zennorex.appbase.utils

import android.view.View

/**
 * View 工具
 */
object ViewUtils {

    /**
     * 多个 View 设置同一个点击监听
     */
    fun setOnClickListeners(listener: View.OnClickListener, vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(listener)
        }
    }
}
