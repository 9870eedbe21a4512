/*
 * Converts dp to pixels, rounding half up by adding 0.5 before truncating, e.g. 10 dp at density
 * 2.75 gives 28.
 */
package com.zennorex.appbase.utils

import android.content.Context

/**
 * 单位转换
 */
object ConvertUtils {

    fun dp2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
