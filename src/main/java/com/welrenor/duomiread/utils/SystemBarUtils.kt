package com.welrenor.duomiread.utils

import android.app.Activity
import android.view.View

/**
 * 阅读页的状态栏与导航栏。"Stable" keeps the layout where it is while a bar hides, so the page
 * does not jump when the bars come and go.
 */
object SystemBarUtils {

    fun hideStableStatusBar(activity: Activity) = addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN)

    fun showUnStableStatusBar(activity: Activity) = clearFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN)

    fun hideStableNavBar(activity: Activity) = addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

    fun showUnStableNavBar(activity: Activity) = clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

    private fun addFlags(activity: Activity, flags: Int) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or flags
    }

    private fun clearFlags(activity: Activity, flags: Int) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility and flags.inv()
    }
}
