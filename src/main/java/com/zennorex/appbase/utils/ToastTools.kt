/*
 * Shows toasts from anywhere once init has stored the application context. A call before init
 * throws, because context is lateinit.
 */
package com.zennorex.appbase.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast

/**
 * Toast 工具，init 后任何地方都可显示
 */
object ToastTools {

    private lateinit var context: Context

    fun init(context: Context) {
        // The application context outlives any activity, so no activity is kept alive.
        this.context = context.applicationContext
    }

    fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 在屏幕顶部显示标题和内容
     */
    fun shotTopToast(title: String, content: String, msgId: Int, duration: Int, listener: View.OnClickListener) {
        // Title and content share one toast, split by a newline, shown at the top across the full
        // width.
        val toast = Toast.makeText(context, "$title\n$content", duration)
        toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
        toast.show()
    }
}
